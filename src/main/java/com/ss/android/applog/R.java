package com.ss.android.applog;

/**
 * 资源id
 */
public final class R {

    private R() { }

    public static final class string {

        private string() { }

        public static final int app_name = 2131820784;

        public static final int hours_ago = 2131821304;

        public static final int just_now = 2131821411;

        public static final int minutes_ago = 2131821532;
    }
}
