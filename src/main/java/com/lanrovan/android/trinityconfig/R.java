package com.lanrovan.android.trinityconfig;

public final class R {
    private R() {}

    public static final class array {
        public static final int carrier = 0x7f03000f;

        private array() {}
    }

    public static final class attr {
        public static final int tool_bar_background = 0x7f0401ab;

        private attr() {}
    }

    public static final class color {
        public static final int colorAccent = 0x7f0600bb;
        public static final int colorPrimary = 0x7f0600bc;
        public static final int colorPrimaryDark = 0x7f0600bd;

        private color() {}
    }

    public static final class drawable {
        public static final int console_hammer = 0x7f0802b9;
        public static final int console_shape_hammer = 0x7f0802ba;

        private drawable() {}
    }

    public static final class id {
        public static final int cancel = 0x7f0900bd;
        public static final int codeView = 0x7f0900fd;
        public static final int content = 0x7f090111;
        public static final int enter = 0x7f09016e;
        public static final int title = 0x7f0904fd;
        public static final int tv_extend = 0x7f0905a0;
        public static final int tv_name = 0x7f0905b0;

        private id() {}
    }

    public static final class layout {
        public static final int activity_console_list = 0x7f0b0026;
        public static final int activity_console_main = 0x7f0b0027;
        public static final int activity_console_text = 0x7f0b0028;
        public static final int console_list_item_1 = 0x7f0b0093;
        public static final int console_list_item_2 = 0x7f0b0094;
        public static final int layout_set_debug_url = 0x7f0b011e;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0d0001;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 0x7f0f0037;
        public static final int wac_auth_error = 0x7f0f0352;
        public static final int wac_offline_error = 0x7f0f0353;
        public static final int wac_parse_error = 0x7f0f0354;
        public static final int wac_service_error = 0x7f0f0355;
        public static final int wac_timeout_error = 0x7f0f0356;
        public static final int wac_volley_error = 0x7f0f0357;

        private string() {}
    }

    public static final class style {
        public static final int LanrovanBlueTheme = 0x7f100159;
        public static final int LanrovanDefaultTheme = 0x7f10015a;
        public static final int LanrovanWhiteTheme = 0x7f10015b;

        private style() {}
    }
}
