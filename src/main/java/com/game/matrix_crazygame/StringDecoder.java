package com.game.matrix_crazygame;

/**
 * The app's hidden strings are handed to decode(); it decodes nothing and gives them back as they are.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String s) {
        return s;
    }
}
