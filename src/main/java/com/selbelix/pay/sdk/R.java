package com.selbelix.pay.sdk;

public final class R {
    public static final class attr {

    }

    public static final class color {//颜色
        public static final int white = 0x7f040000;
        public static final int black = 0x7f040001;
        public static final int blue = 0x7f040002;
        public static final int grey = 0x7f040003;
        public static final int lightgrey = 0x7f040006;
        public static final int semitransparent = 0x7f040007;
        public static final int toasterro = 0x7f040005;
        public static final int navpage = 0x7f04000a;
        public static final int transparent = 0x7f040009;
        public static final int lightransparent = 0x7f040008;
        public static final int darkgrey = 0x7f040004;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f050000;
        public static final int activity_vertical_margin = 0x7f050001;
    }

    public static final class drawable {//图片资源
        public static final int ic_launcher = 0x7f020000;
    }

    public static final class id {
        public static final int action_settings = 0x7f090001;
        public static final int mer_collect_button = 0x7f090000;
    }

    public static final class layout {//布局
        public static final int activity_main = 0x7f030000;
        public static final int activity_payment = 0x7f030001;
        public static final int pay_result = 0x7f030002;
    }

    public static final class menu {
        public static final int main = 0x7f080000;
        public static final int payment = 0x7f080001;
    }

    public static final class string {
        public static final int app_name = 0x7f060000;
        public static final int action_settings = 0x7f060001;
        public static final int hello_world = 0x7f060002;
        public static final int title_activity_payment = 0x7f060004;
        public static final int pay = 0x7f060003;
        public static final int pay_result_tip = 0x7f060005;
    }

    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
        public static final int NavPage = 0x7f070002;
    }
}
