/*
 * A builder-style Glide wrapper: get makes a fresh loader, url stores the address, and show loads
 * it into the view using the view's own context.
 */
package com.daltedex.module_pixelpaint.framework.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class ImageLoader {
    private String url;

    private ImageLoader() {
    }

    public static ImageLoader get() {
        return new ImageLoader();
    }

    public ImageLoader url(String url) {
        this.url = url;
        return this;
    }

    public void show(ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}
