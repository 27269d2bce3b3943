package com.obledor.goat;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static final int api_url = 2130771968;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int app_icon = 2130837504;
        public static final int fun_error_page = 2130837505;
        public static final int fun_error_page_bg = 2130837506;
        public static final int fun_top_bg = 2130837507;
        public static final int fun_top_button_default = 2130837508;
        public static final int ic_launcher = 2130837509;
        public static final int load_image = 2130837510;
        public static final int qk_game_load01 = 2130837511;
        public static final int qk_game_load02 = 2130837512;
        public static final int qk_game_load03 = 2130837513;
        public static final int qk_game_load04 = 2130837514;
        public static final int qk_game_load05 = 2130837515;
        public static final int qk_game_load06 = 2130837516;
        public static final int qk_game_load07 = 2130837517;
        public static final int qk_game_load08 = 2130837518;
        public static final int qk_game_loadbg = 2130837519;
        public static final int qk_game_loading = 2130837520;
        public static final int ty_jump = 2130837521;
    }

    public static final class id {
        private id() {
        }

        public static final int fun_error_page_back_game_btn = 2130903040;
        public static final int fun_error_page_btn = 2130903041;
        public static final int fun_error_page_head_relativelayout = 2130903042;
        public static final int fun_error_page_hint_msg_tv = 2130903043;
        public static final int fun_error_page_linearlayout = 2130903044;
        public static final int qk_img_loading = 2130903045;
    }

    public static final class layout {
        private layout() {
        }

        public static final int fun_error_page = 2130968576;
        public static final int qk_game_view_loading = 2130968577;
        public static final int splash_activity = 2130968578;
    }

    public static final class string {
        private string() {
        }

        public static final int ZENVOVO_CHANNEL_TEST = 2131034112;
        public static final int ZENVOVO_LOGIN_FLAG_TEST = 2131034113;
        public static final int ZENVOVO_NOT_LOGIN_FLAG_TEST = 2131034114;
        public static final int app_name = 2131034115;
        public static final int appsflyer_dev_key = 2131034116;
        public static final int audioSettingStr = 2131034117;
        public static final int audioStr = 2131034118;
        public static final int buglyAPPID = 2131034119;
        public static final int ensureExit = 2131034120;
        public static final int facebook_app_id = 2131034121;
        public static final int facebook_client_token = 2131034122;
        public static final int fb_login_protocol_scheme = 2131034123;
        public static final int zenvovo_checknetwork = 2131034124;
        public static final int zenvovo_delaypay = 2131034125;
        public static final int zenvovo_getorderfail = 2131034126;
        public static final int zenvovo_networkerror = 2131034127;
        public static final int zenvovo_pay_maxnum_error = 2131034128;
        public static final int zenvovo_startpay = 2131034129;
        public static final int zenvovo_submitfail = 2131034130;
        public static final int zenvovo_tip = 2131034131;
        public static final int game_view_content_description = 2131034132;
        public static final int goat_adjust_secret = 2131034133;
        public static final int goat_adjust_token = 2131034134;
        public static final int goat_firebase_client_id = 2131034135;
        public static final int jumpVideo = 2131034136;
        public static final int permission1 = 2131034137;
        public static final int permission2 = 2131034138;
        public static final int permission3 = 2131034139;
        public static final int permission4 = 2131034140;
        public static final int permission5 = 2131034141;
        public static final int permission6 = 2131034142;
        public static final int permission7 = 2131034143;
        public static final int pushText10 = 2131034144;
        public static final int pushText8 = 2131034145;
        public static final int pushText9 = 2131034146;
        public static final int settingTip = 2131034147;
        public static final int storageSettingStr = 2131034148;
        public static final int storageStr = 2131034149;
        public static final int tmp_kakao_scheme = 2131034150;
        public static final int tmp_kakaolink_host = 2131034151;
    }

    public static final class style {
        private style() {
        }

        public static final int BaseUnityTheme = 2131099648;
        public static final int UnityThemeSelector = 2131099649;
        public static final int UnityThemeSelector_Translucent = 2131099650;
        public static final int qk_game_style_loading = 2131099651;
    }
}
