package com.pelnotor.xh_handwriting;

public final class R {
    public static final class attr {
        public static final int is_can_scale = 0x7f0100f8;
    }
    public static final class color {
        public static final int drag_point_color = 0x7f0c004b;
    }
    public static final class dimen {
        public static final int hw_dp_10 = 0x7f06031f;
        public static final int hw_dp_11 = 0x7f060320;
        public static final int hw_dp_12 = 0x7f060321;
        public static final int hw_dp_14 = 0x7f060322;
        public static final int hw_dp_15 = 0x7f060323;
        public static final int hw_dp_16 = 0x7f060324;
        public static final int hw_dp_18 = 0x7f060325;
        public static final int hw_dp_19 = 0x7f060326;
        public static final int hw_dp_2 = 0x7f060327;
        public static final int hw_dp_20 = 0x7f060328;
        public static final int hw_dp_21 = 0x7f060329;
        public static final int hw_dp_22 = 0x7f06032a;
        public static final int hw_dp_24 = 0x7f06032b;
        public static final int hw_dp_25 = 0x7f06032c;
        public static final int hw_dp_26 = 0x7f06032d;
        public static final int hw_dp_27 = 0x7f06032e;
        public static final int hw_dp_28 = 0x7f06032f;
        public static final int hw_dp_3 = 0x7f060330;
        public static final int hw_dp_30 = 0x7f060331;
        public static final int hw_dp_4 = 0x7f060332;
        public static final int hw_dp_5 = 0x7f060333;
        public static final int hw_dp_500 = 0x7f060334;
        public static final int hw_dp_6 = 0x7f060335;
        public static final int hw_dp_7 = 0x7f060336;
        public static final int hw_dp_8 = 0x7f060337;
        public static final int hw_drag_point_diameter = 0x7f060338;
        public static final int hw_img_btn_diameter = 0x7f060339;
    }
    public static final class drawable {
        public static final int cancel_sel_image_selector = 0x7f02008f;
        public static final int drag_point_shape = 0x7f0200ae;
        public static final int sure_sel_image_selector = 0x7f02011c;
    }
    public static final class id {
        public static final int cancel_iv = 0x7f0d0287;
        public static final int controller_rl = 0x7f0d0286;
        public static final int drag_point_iv = 0x7f0d0229;
        public static final int geometry_rl = 0x7f0d0289;
        public static final int save_iv = 0x7f0d0288;
    }
    public static final class layout {
        public static final int item_drag_point_view = 0x7f04009a;
        public static final int layout_floating_shape_view = 0x7f0400b6;
    }
    public static final class mipmap {
        public static final int cancel_sel_image_normal = 0x7f03007d;
        public static final int cancel_sel_image_pressed = 0x7f03007e;
        public static final int sure_sel_image_normal = 0x7f030118;
        public static final int sure_sel_image_pressed = 0x7f030119;
    }
    public static final class string {
        public static final int app_name = 0x7f080024;
    }
    public static final class style {
        public static final int drag_point_style = 0x7f070174;
    }
    public static final class styleable {
        public static final int HandWritingView_is_can_scale = 0x00000000;
        public static final int[] HandWritingView = { 0x7f0100f8 };
    }
}
