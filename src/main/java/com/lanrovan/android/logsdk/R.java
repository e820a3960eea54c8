package com.lanrovan.android.logsdk;

public final class R {
    private R() {
    }
    public static final class attr {
        private attr() {
        }
        public static final int tool_bar_background = 0x7f0401ab;
    }
    public static final class id {
        private id() {
        }
        public static final int cancel = 0x7f0900bd;
        public static final int content = 0x7f090111;
        public static final int enter = 0x7f09016e;
    }
    public static final class string {
        private string() {
        }
        public static final int app_name = 0x7f0f0037;
        public static final int wac_auth_error = 0x7f0f0352;
        public static final int wac_offline_error = 0x7f0f0353;
        public static final int wac_parse_error = 0x7f0f0354;
        public static final int wac_service_error = 0x7f0f0355;
        public static final int wac_timeout_error = 0x7f0f0356;
        public static final int wac_volley_error = 0x7f0f0357;
    }
    public static final class style {
        private style() {
        }
        public static final int LanrovanBlueTheme = 0x7f100159;
        public static final int LanrovanDefaultTheme = 0x7f10015a;
        public static final int LanrovanWhiteTheme = 0x7f10015b;
    }
    public static final class array {
        private array() {
        }
        public static final int carrier = 0x7f03000f;
    }
    public static final class mipmap {
        private mipmap() {
        }
        public static final int ic_launcher = 0x7f0d0001;
    }
    public static final class color {
        private color() {
        }
        public static final int colorAccent = 0x7f0600bb;
        public static final int colorPrimary = 0x7f0600bc;
        public static final int colorPrimaryDark = 0x7f0600bd;
    }
    public static final class layout {
        private layout() {
        }
        public static final int layout_set_debug_url = 0x7f0b011e;
    }
}
