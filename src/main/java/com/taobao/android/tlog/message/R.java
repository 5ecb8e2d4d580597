package com.taobao.android.tlog.message;

public final class R {
    private R() {
    }

    public static final class bool {

        public final static int tbrest_test = 2130968583;
        public static final int alihaprotocol_test = 2130968581;

        private bool() {
        }
    }
}
