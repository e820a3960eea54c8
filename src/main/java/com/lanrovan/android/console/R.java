package com.lanrovan.android.console;

public final class R {
    private R() {
    }

    public static final class layout {
        private layout() {
        }

        public static final int activity_console_list = 0x7f0b0026;
        public static final int activity_console_main = 0x7f0b0027;
        public static final int activity_console_text = 0x7f0b0028;
        public static final int console_list_item_1 = 0x7f0b0093;
        public static final int console_list_item_2 = 0x7f0b0094;
    }

    ;

    public static final class id {
        private id() {
        }

        public static final int codeView = 0x7f0900fd;
        public static final int title = 0x7f0904fd;
        public static final int tv_extend = 0x7f0905a0;
        public static final int tv_name = 0x7f0905b0;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int console_hammer = 0x7f0802b9;
        public static final int console_shape_hammer = 0x7f0802ba;
    }
}
