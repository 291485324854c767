package com.zalnerex.service;

public final class R {

    public static final class color {
        public static final int color_black = 2131492903;
        public static final int color_exittext = 2131492909;
        public static final int color_white = 2131492918;
    }

    public static final class drawable {
        public static final int control_dialog_bg = 2130837655;
        public static final int control_dialog_btn = 2130837656;
        public static final int exit_dialog_bg = 2130837683;
        public static final int exit_dialog_cancel_selector = 2130837684;
        public static final int exit_dialog_ok_selector = 2130837685;
    }

    public static final class id {
        public static final int bt_exit_dialog_cancel = 2131558871;
        public static final int bt_exit_dialog_ok = 2131558870;
        public static final int control_dialog_content_tv = 2131558723;
        public static final int control_dialog_exit_btn = 2131558726;
        public static final int control_dialog_iv = 2131558720;
        public static final int control_dialog_sure_btn = 2131558725;
        public static final int control_dialog_title_tv = 2131558722;
        public static final int iv_exit_dialog_ico = 2131558866;
        public static final int iv_exit_dialog_line = 2131558868;
        public static final int ll_exit_top = 2131558865;
        public static final int tv_exit_dialog_content = 2131558869;
        public static final int tv_exit_dialog_title = 2131558867;
        public static final int update_dialog_bottom_ll = 2131558724;
        public static final int update_dialog_center_ll = 2131558721;
    }

    public static final class layout {
        public static final int control_dialog_view = 2130968643;
        public static final int exit_dialog = 2130968698;
    }

    public static final class mipmap {
        public static final int exit_dialog_cancel = 2130903176;
        public static final int exit_dialog_cancel_sel = 2130903177;
        public static final int exit_dialog_ico_about = 2130903178;
        public static final int exit_dialog_ok = 2130903179;
        public static final int exit_dialog_ok_sel = 2130903180;
        public static final int exit_dialog_tips_line = 2130903181;
        public static final int ic_control_diglog_forbid = 2130903207;
        public static final int ic_control_diglog_night = 2130903208;
    }

    public static final class string {
        public static final int app_name = 2131230756;
        public static final int str_btn_cancel = 2131230966;
        public static final int str_btn_ok = 2131230967;
        public static final int str_tv_exit_title = 2131230968;
        public static final int str_tv_exit_toast_content = 2131230969;
    }

    public static final class style {
        public static final int XmDialog = 2131165552;
    }
}
