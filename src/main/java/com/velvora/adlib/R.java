package com.velvora.adlib;

public final class R {
    public static final class anim {
        public static final int activity_toleftin_anim = 0x7f05000a;
        public static final int activity_toleftout_anim = 0x7f05000b;
        public static final int activity_torightin_anim = 0x7f05000c;
        public static final int activity_torightout_anim = 0x7f05000d;
        public static final int push_down_out = 0x7f050023;
        public static final int push_up_in = 0x7f050024;
    }
    public static final class attr {
        public static final int sriv_left_top_corner_radius = 0x7f010175;
        public static final int sriv_right_top_corner_radius = 0x7f010176;
        public static final int sriv_left_bottom_corner_radius = 0x7f010177;
        public static final int sriv_right_bottom_corner_radius = 0x7f010178;
        public static final int sriv_border_width = 0x7f010179;
        public static final int sriv_border_color = 0x7f01017a;
        public static final int sriv_oval = 0x7f01017b;
        public static final int text_color_value = 0x7f010065;
        public static final int tpoFilterValue = 0x7f01006b;
        public static final int textColorValue = 0x7f010064;
        public static final int topDateValue = 0x7f01006a;
        public static final int mainbackground = 0x7f01002c;
        public static final int settingbackground = 0x7f01005f;
        public static final int wordFilterBtnSelectorValue = 0x7f010079;
        public static final int wordAgendaBtnValue = 0x7f010078;

        public static final int postDetailBottomBgColorValue = 0x7f010046;
        public static final int postDetailInputBgColorValue = 0x7f010047;
        public static final int postDetailTopicTitleBgValue = 0x7f010048;
        public static final int whiteListSelectorValue = 0x7f010074;
        public static final int whiteListSelectorValue_all = 0x7f010075;
        public static final int whiteListSelectorValue_bottom = 0x7f010076;
        public static final int whiteListSelectorValue_top = 0x7f010077;
        public static final int listViewHeaderValue = 0x7f010023;
        public static final int tvExamNumValue = 0x7f01006d;
        public static final int tvTimeHintValue = 0x7f01006e;

        public static final int mainBgValue = 0x7f010029;
        public static final int myAttentionSeatValue = 0x7f010032;
        public static final int mySeatHeadBgValue = 0x7f010035;
        public static final int myProfleSetBgValue = 0x7f010033;
        public static final int noFavoriteBgValue = 0x7f010037;
        public static final int oralItemPageLineValue = 0x7f01003b;
        public static final int oralListViewItemBgValue = 0x7f01003c;
        public static final int readingContentBgValue = 0x7f01004b;
        public static final int titleBarBgValue = 0x7f010067;
        public static final int modelVoiceBgValue = 0x7f01002e;
        public static final int setBgValue = 0x7f01005c;
        public static final int noNetworkImgValue = 0x7f010039;
        public static final int paragraphTextBgValue = 0x7f01003e;
        public static final int aboutBgValue = 0x7f010001;
        public static final int personChatTBColorValue = 0x7f010044;
        public static final int personChatBgValue1 = 0x7f010041;
        public static final int personChatBgValue2 = 0x7f010042;
        public static final int personChatLeftBgValue = 0x7f010043;
        public static final int popupOralSpeackValue = 0x7f010045;
        public static final int noMessageBgValue = 0x7f010038;
        public static final int reviewDetailBgValue = 0x7f010050;
        public static final int llSectionBarBgValue = 0x7f010028;
        public static final int listeningPlayBgValue = 0x7f010026;
        public static final int taskNameColorValue = 0x7f010063;
        public static final int progressViewValue = 0x7f01004a;
        public static final int listenDownloadHeadLineColorValue = 0x7f010024;
        public static final int listenDownloadHeadTextColorValue = 0x7f010025;
        public static final int downloadManageHeadBgColorValue = 0x7f01000c;
        public static final int downloadManageListTextColorValue = 0x7f01000d;
        public static final int replyListSelectorValue = 0x7f01004d;
        public static final int titleDividerValue = 0x7f010068;
        public static final int reportHeadBgValue = 0x7f01004f;
        public static final int paragraphTextviewBgValue = 0x7f01003f;
        public static final int paragraphTextviewValue = 0x7f010040;

        public static final int CommunityHeadTextColorValue = 0x7f010000;
        public static final int arrangeTextBgValue = 0x7f010005;
        public static final int settingValue = 0x7f01005e;
        public static final int setLineValue = 0x7f01005d;
        public static final int profileTextColorValue = 0x7f010049;
        public static final int easyMainTopBgValue = 0x7f010010;
        public static final int easyMainBottomBgValue = 0x7f01000f;
        public static final int listviewItemBgValue = 0x7f010027;
        public static final int seekBarSetValue = 0x7f01005b;
        public static final int aboutReaxtorValue = 0x7f010004;
        public static final int aboutKekongjianValue = 0x7f010003;
        public static final int backImgValue = 0x7f010006;
        public static final int msgInputHintColorValue = 0x7f010031;
        public static final int msgContentValue = 0x7f01002f;
        public static final int seatHeadBgValue = 0x7f010051;
        public static final int mySeatDivideValue = 0x7f010034;
        public static final int pageDivideValue = 0x7f01003d;
        public static final int warnDialogBgValue = 0x7f01006f;
        public static final int warnDialogFillBtnSelectorValue = 0x7f010070;
        public static final int warnDialogLeftBtnSelectorValue = 0x7f010071;
        public static final int warnDialogRightBtnSelectorValue = 0x7f010072;
        public static final int seatListBgValue = 0x7f010052;
        public static final int seatListDivideValue = 0x7f010053;
        public static final int communityCommentValue = 0x7f010008;
        public static final int communityZanValue = 0x7f010009;
        public static final int shapeProfilePhotoSelectorValue = 0x7f010060;
        public static final int seatPageBgValue = 0x7f010054;
        public static final int feedbackInputValue = 0x7f010016;
        public static final int feedbackInputTextValue = 0x7f010014;
        public static final int feedbackInputTextValueEnable = 0x7f010015;
        public static final int speackFirstBgValue = 0x7f010061;
        public static final int listUpArrowValue = 0x7f010022;
        public static final int replySendSelectorValue = 0x7f01004e;
        public static final int msgInputBgValue = 0x7f010030;
        public static final int dialogBtnImgValue = 0x7f01000a;
        public static final int transparentListSelectorValue = 0x7f01006c;
        public static final int seatTimeBgValue = 0x7f010055;
        public static final int seatTimeTextValue = 0x7f010056;
        public static final int sectionBarTextLeftBgValue = 0x7f010057;
        public static final int sectionBarTextMiddleBgValue = 0x7f010058;
        public static final int sectionBarTextRightBgValue = 0x7f010059;
        public static final int sectionBarTextValue = 0x7f01005a;
        public static final int replyInputBgValue = 0x7f01004c;
        public static final int mainTabBgValue = 0x7f01002a;
        public static final int btn_post_gallery = 0x7f010007;
        public static final int grayBgValue = 0x7f010017;
        public static final int mainTabTextColorValue = 0x7f01002b;
        public static final int speakHistoryBgValue = 0x7f010062;
        public static final int wordFilterWordValue = 0x7f01007c;
        public static final int wordFilterInColorValue = 0x7f01007a;
        public static final int wordFilterOutColorValue = 0x7f01007b;
        public static final int mySpeakItemDescValue = 0x7f010036;
        public static final int noPostBgValue = 0x7f01003a;
        public static final int greExpCollectItemTextValue = 0x7f010019;
        public static final int greExpDetailGrayValue = 0x7f01001a;
        public static final int greCollectValue = 0x7f010018;
        public static final int greWriteNameValue = 0x7f01001e;
        public static final int greWriteBgValue = 0x7f01001c;
        public static final int greWriteTimeValue = 0x7f01001f;
        public static final int greWriteContentBgValue = 0x7f01001d;
        public static final int aboutInfoBgValue = 0x7f010002;
        public static final int miJiMainBottonBgValue = 0x7f01002d;
        public static final int epoShadeTopValue = 0x7f010012;
        public static final int epoShadeBottomValue = 0x7f010011;
        public static final int epoTraitColorValue = 0x7f010013;
        public static final int greSpeackViewpagerBgValue = 0x7f01001b;
        public static final int titleTextValue = 0x7f010069;
        public static final int dialogPostBgValue = 0x7f01000b;
    }
    public static final class color {
        public static final int divider_color = 0x7f0d0085;
        public static final int item_color = 0x7f0d0091;
        public static final int blood_oxygen_bg_color = 0x7f0d000e;
        public static final int night_bg_color = 0x7f0d00cf;
        public static final int post_share_checked_color = 0x7f0d00d2;
        public static final int white = 0x7f0d00fb;
        public static final int white_50 = 0x7f0d00fe;
        public static final int white_80 = 0x7f0d0100;
        public static final int bg_color = 0x7f0d000c;
        public static final int six_item = 0x7f0d00e8;
        public static final int pink = 0x7f0d00d1;
        public static final int seat_summary_top_bg_color = 0x7f0d00e1;
        public static final int yellow = 0x7f0d0101;
        public static final int seat_is_not_full_color = 0x7f0d00e0;
        public static final int has_seat_button_color = 0x7f0d008b;
        public static final int chat_name_i = 0x7f0d001a;
        public static final int chat_select_self = 0x7f0d001b;
        public static final int chat_time_display = 0x7f0d001c;
        public static final int six_line = 0x7f0d00ea;
        public static final int six_red = 0x7f0d00ec;
        public static final int btn_normal_text_color = 0x7f0d0016;
        public static final int easycolor = 0x7f0d0086;
        public static final int default_color = 0x7f0d0080;
        public static final int blue = 0x7f0d000f;
        public static final int deep_blue = 0x7f0d007f;
        public static final int red = 0x7f0d00dd;
        public static final int green = 0x7f0d008a;
        public static final int gray = 0x7f0d0089;
        public static final int dack_gray = 0x7f0d007e;
        public static final int have_strengthen_color = 0x7f0d008c;
        public static final int no_strengthen_color = 0x7f0d00d0;

        public static final int black = 0x7f0d000d;
        public static final int night = 0x7f0d00ce;

        public static final int color_html = 0x7f0d007b;
        public static final int color_html_night = 0x7f0d007c;

        public static final int text_gray = 0x7f0d00f6;
        public static final int text_black = 0x7f0d00f5;

        public static final int main_theme_color = 0x7f0d00bf;

        public static final int color_444856 = 0x7f0d002a;
        public static final int color_bbbbbb = 0x7f0d005b;

        public static final int main_theme_7Fcolor = 0x7f0d00be;
        public static final int six_purple = 0x7f0d00eb;
        public static final int six_blue = 0x7f0d00e6;
        public static final int six_yellow = 0x7f0d00ed;
        public static final int six_dgreen = 0x7f0d00e7;
        public static final int six_lgreen = 0x7f0d00e9;

        public static final int color_f2ffffff = 0x7f0d006d;
        public static final int color_7FFFFFFF = 0x7f0d003d;
        public static final int color_7F9a9daa = 0x7f0d003b;
        public static final int color_9a9daa = 0x7f0d004a;
        public static final int color_292c37 = 0x7f0d0021;
        public static final int color_7F666666 = 0x7f0d0038;
        public static final int color_eeeeee = 0x7f0d0068;
        public static final int color_9a9daa5 = 0x7f0d004b;

        public static final int color_606060 = 0x7f0d002e;

        public static final int color_dfdcd7 = 0x7f0d0063;
        public static final int color_f2292c37 = 0x7f0d0069;
        public static final int color_373a44 = 0x7f0d0026;
        public static final int color_666666 = 0x7f0d0031;
        public static final int color_dadada = 0x7f0d0062;
        public static final int color_cccccc = 0x7f0d005f;
        public static final int color_f8f8f8 = 0x7f0d0072;
        public static final int color_ffffff = 0x7f0d0078;
        public static final int color_e8e8e8 = 0x7f0d0065;

        public static final int color_7E7E88 = 0x7f0d0036;
        public static final int color_474a54 = 0x7f0d002b;
        public static final int color_757780 = 0x7f0d0035;
        public static final int color_969696 = 0x7f0d0045;

        public static final int transparent = 0x7f0d00f7;
        public static final int view_pager_bg = 0x7f0d00f8;
        public static final int color_bfbfbf = 0x7f0d005c;
        public static final int color_6c6e76 = 0x7f0d0033;
        public static final int color_8e8e96 = 0x7f0d0041;
        public static final int color_949494 = 0x7f0d0043;
        public static final int color_929299 = 0x7f0d0042;

        public static final int color_ebebeb = 0x7f0d0066;
        public static final int color_f7f8fa = 0x7f0d0071;
        public static final int color_D4B049 = 0x7f0d0050;
        public static final int color_a3a3a3 = 0x7f0d0057;

        public static final int color_f4f4f4 = 0x7f0d006f;
        public static final int color_2E2C39 = 0x7f0d0022;
        public static final int color_d0d0d0 = 0x7f0d0060;
        public static final int color_30323a = 0x7f0d0023;
        public static final int color_a8a9ae = 0x7f0d0058;

        public static final int color_f5f5f5 = 0x7f0d0070;
        public static final int color_f2f5f5f5 = 0x7f0d006c;
        public static final int color_f45825 = 0x7f0d006e;
        public static final int color_333333 = 0x7f0d0025;
        public static final int color_888888 = 0x7f0d0040;
        public static final int color_aaaaaa = 0x7f0d0059;
        public static final int color_c3c3c3 = 0x7f0d005d;
        public static final int color_my_community_item = 0x7f0d007d;

        public static final int chat_view_bg = 0x7f0d001d;
        public static final int color_31343D = 0x7f0d0024;
        public static final int color_dfdfdf = 0x7f0d0064;
        public static final int color_ededed = 0x7f0d0067;
        public static final int color_f2f2f2 = 0x7f0d006a;

        public static final int read_gray_899D9D9D = 0x7f0d00db;
        public static final int summary_divider_color = 0x7f0d00ee;
        public static final int webview_bg_day_color = 0x7f0d00f9;
        public static final int webview_bg_night_color = 0x7f0d00fa;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f09001d;
        public static final int activity_vertical_margin = 0x7f090055;
        public static final int profile_height = 0x7f090005;
        public static final int profile_head_height = 0x7f090004;
        public static final int profile_head_circle_height = 0x7f090003;
        public static final int title_height = 0x7f090006;

        public static final int home_dailog_width_300 = 0x7f090002;
        public static final int home_dailog_height_425 = 0x7f090001;
        public static final int read_125dp = 0x7f0900ad;
        public static final int read_20dp = 0x7f0900b2;
        public static final int read_1dp = 0x7f0900b1;
        public static final int read_35dp = 0x7f0900b6;
        public static final int read_30dp = 0x7f0900b5;

        public static final int ad_close_margin_5dp = 0x7f090059;
        public static final int ad_close_width_42dp = 0x7f09005a;

        public static final int ad_center_alert_width = 0x7f090057;
        public static final int ad_center_alert_height = 0x7f090056;

        public static final int ad_right_side_top_185dp = 0x7f09005b;
        public static final int ad_center_close_width_48dp = 0x7f090058;

        public static final int large_size = 0x7f09009e;
        public static final int middle_size = 0x7f0900a3;
        public static final int normal_size = 0x7f0900a5;
        public static final int else_size = 0x7f090063;
        public static final int little_size = 0x7f0900a1;

        public static final int title_size = 0x7f0900c1;
    }
    public static final class drawable {
        public static final int ad_close_icon = 0x7f020054;
        public static final int ad_default = 0x7f020055;

        public static final int bg_read_btn = 0x7f02006a;
        public static final int bg_single_dialog = 0x7f02006e;
        public static final int progress_small = 0x7f02035c;

        public static final int xlistview_arrow = 0x7f020499;
        public static final int xlistview_arrow_night = 0x7f02049a;
        public static final int home_course_dialog_close = 0x7f020128;
        public static final int warn_dialog_bg = 0x7f02045f;
        public static final int warn_dialog_fill_btn_selector = 0x7f020460;
        public static final int warn_dialog_left_btn_selector = 0x7f020461;
        public static final int warn_dialog_right_btn_selector = 0x7f020463;
        public static final int course_list_big_default;
        public static final int course_tips;

        public static final int head_1 = 0x7f020114;
        public static final int head_2 = 0x7f02011c;
        public static final int head_3 = 0x7f02011d;
        public static final int head_4 = 0x7f02011e;
        public static final int head_5 = 0x7f02011f;
        public static final int head_6 = 0x7f020120;
        public static final int head_7 = 0x7f020121;
        public static final int head_8 = 0x7f020122;
        public static final int head_9 = 0x7f020123;
        public static final int head_10 = 0x7f020115;
        public static final int head_11 = 0x7f020116;
        public static final int head_12 = 0x7f020117;
        public static final int head_13 = 0x7f020118;
        public static final int head_14 = 0x7f020119;
        public static final int head_15 = 0x7f02011a;
        public static final int head_16 = 0x7f02011b;

        public static final int no_network = 0x7f020308;
        public static final int no_network_refresh = 0x7f02030a;

        public static final int no_network_night = 0x7f020309;

        public static final int load_normal = 0x7f0202da;

        public static final int ssdk_auth_title_back = 0x7f0203bc;
        public static final int ssdk_back_arr = 0x7f0203bd;
        public static final int ssdk_logo = 0x7f0203be;
        public static final int ssdk_oks_classic_alipay = 0x7f0203bf;
        public static final int ssdk_oks_classic_bluetooth = 0x7f0203c0;
        public static final int ssdk_oks_classic_check_checked = 0x7f0203c1;
        public static final int ssdk_oks_classic_check_default = 0x7f0203c2;
        public static final int ssdk_oks_classic_douban = 0x7f0203c3;
        public static final int ssdk_oks_classic_dropbox = 0x7f0203c4;
        public static final int ssdk_oks_classic_email = 0x7f0203c5;
        public static final int ssdk_oks_classic_evernote = 0x7f0203c6;
        public static final int ssdk_oks_classic_facebook = 0x7f0203c7;
        public static final int ssdk_oks_classic_facebookmessenger = 0x7f0203c8;
        public static final int ssdk_oks_classic_flickr = 0x7f0203c9;
        public static final int ssdk_oks_classic_foursquare = 0x7f0203ca;
        public static final int ssdk_oks_classic_googleplus = 0x7f0203cb;
        public static final int ssdk_oks_classic_instagram = 0x7f0203cc;
        public static final int ssdk_oks_classic_instapaper = 0x7f0203cd;
        public static final int ssdk_oks_classic_kaixin = 0x7f0203ce;
        public static final int ssdk_oks_classic_kakaostory = 0x7f0203cf;
        public static final int ssdk_oks_classic_kakaotalk = 0x7f0203d0;
        public static final int ssdk_oks_classic_laiwang = 0x7f0203d1;
        public static final int ssdk_oks_classic_laiwangmoments = 0x7f0203d2;
        public static final int ssdk_oks_classic_line = 0x7f0203d3;
        public static final int ssdk_oks_classic_linkedin = 0x7f0203d4;
        public static final int ssdk_oks_classic_mingdao = 0x7f0203d5;
        public static final int ssdk_oks_classic_pinterest = 0x7f0203d6;
        public static final int ssdk_oks_classic_platform_cell_back = 0x7f0203d7;
        public static final int ssdk_oks_classic_pocket = 0x7f0203d8;
        public static final int ssdk_oks_classic_progressbar = 0x7f0203d9;
        public static final int ssdk_oks_classic_qq = 0x7f0203da;
        public static final int ssdk_oks_classic_qzone = 0x7f0203db;
        public static final int ssdk_oks_classic_renren = 0x7f0203dc;
        public static final int ssdk_oks_classic_shortmessage = 0x7f0203dd;
        public static final int ssdk_oks_classic_sinaweibo = 0x7f0203de;
        public static final int ssdk_oks_classic_tencentweibo = 0x7f0203df;
        public static final int ssdk_oks_classic_tumblr = 0x7f0203e0;
        public static final int ssdk_oks_classic_twitter = 0x7f0203e1;
        public static final int ssdk_oks_classic_vkontakte = 0x7f0203e2;
        public static final int ssdk_oks_classic_wechat = 0x7f0203e3;
        public static final int ssdk_oks_classic_wechatfavorite = 0x7f0203e4;
        public static final int ssdk_oks_classic_wechatmoments = 0x7f0203e5;
        public static final int ssdk_oks_classic_whatsapp = 0x7f0203e6;
        public static final int ssdk_oks_classic_yixin = 0x7f0203e7;
        public static final int ssdk_oks_classic_yixinmoments = 0x7f0203e8;
        public static final int ssdk_oks_classic_youdao = 0x7f0203e9;
        public static final int ssdk_oks_ptr_ptr = 0x7f0203ea;
        public static final int ssdk_title_div = 0x7f0203eb;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 0x7f0204a0;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 0x7f0204a1;

        static {
            course_list_big_default = 0x7f0200d9;
            course_tips = 0x7f0200e3;
        }
    }
    public static final class id {
        public static final int getui_notification_bg = 0x7f0e018c;
        public static final int getui_notification_icon = 0x7f0e018d;
        public static final int getui_notification_date = 0x7f0e018e;
        public static final int getui_notification_icon2 = 0x7f0e018f;
        public static final int getui_notification_style1 = 0x7f0e0190;
        public static final int getui_notification_style1_title = 0x7f0e0191;
        public static final int getui_notification_style1_content = 0x7f0e0192;
        public static final int getui_notification_style2 = 0x7f0e0193;
        public static final int getui_notification__style2_title = 0x7f0e0194;
        public static final int getui_notification_style3 = 0x7f0e0195;
        public static final int getui_notification_style3_content = 0x7f0e0196;
        public static final int getui_notification_style4 = 0x7f0e0197;
        public static final int getui_notification_download_content = 0x7f0e0198;
        public static final int getui_notification_download_progressbar = 0x7f0e0199;
        public static final int getui_bigview_expanded = 0x7f0e019a;
        public static final int getui_bigview_banner = 0x7f0e019b;
        public static final int getui_headsup_banner = 0x7f0e019d;
        public static final int getui_notification_headsup = 0x7f0e019c;
        public static final int getui_time_headsup = 0x7f0e01a1;
        public static final int getui_title_headsup = 0x7f0e01a0;
        public static final int getui_icon_headsup = 0x7f0e019f;
        public static final int getui_message_headsup = 0x7f0e01a2;
        public static final int getui_big_text_headsup = 0x7f0e01a4;
        public static final int getui_big_imageView_headsup = 0x7f0e01a3;
        public static final int getui_big_imageView_headsup2 = 0x7f0e019e;
        public static final int getui_big_default_Content = 0x7f0e01a5;
        public static final int getui_big_defaultView = 0x7f0e01a6;
        public static final int getui_big_notification_icon = 0x7f0e01a7;
        public static final int getui_big_notification_date = 0x7f0e01a8;
        public static final int getui_big_notification_icon2 = 0x7f0e01a9;
        public static final int getui_big_notification = 0x7f0e01aa;
        public static final int getui_big_notification_title = 0x7f0e01ab;
        public static final int getui_big_notification_title_center = 0x7f0e01ac;
        public static final int getui_big_notification_content = 0x7f0e01ad;
        public static final int getui_big_bigview_defaultView = 0x7f0e01ae;
        public static final int getui_big_bigtext_defaultView = 0x7f0e01af;

        public static final int m_background = 0x7f0e01b2;

        public static final int app_logo = 0x7f0e01b4;
        public static final int app_name_title = 0x7f0e01b3;
        public static final int app_logo_province = 0x7f0e01b5;
        public static final int app_name = 0x7f0e01b6;
        public static final int app_version = 0x7f0e01b7;
        public static final int app_size = 0x7f0e01b8;
        public static final int app_need_size = 0x7f0e01b9;
        public static final int app_progress = 0x7f0e01ba;

        public static final int click_upload = 0x7f0e01bb;
        public static final int upload_status = 0x7f0e01bc;
        public static final int update = 0x7f0e01bd;
        public static final int update_msg = 0x7f0e01be;
        public static final int update_msg1 = 0x7f0e01bf;
        public static final int update_msg2 = 0x7f0e01c0;
        public static final int down_click_linearLayout = 0x7f0e01c1;
        public static final int manage_app = 0x7f0e01c3;
        public static final int other_operation = 0x7f0e01c2;
        public static final int wifi_download = 0x7f0e01c4;
        public static final int next_time = 0x7f0e01c5;
        public static final int click_down = 0x7f0e01c6;
        public static final int click_down_img = 0x7f0e01c7;
        public static final int maybe = 0x7f0e01c8;
        public static final int maybe_list = 0x7f0e01c9;
        public static final int recommend_lin1 = 0x7f0e01ca;
        public static final int recommend_logo1 = 0x7f0e01cb;
        public static final int rec_install1 = 0x7f0e01cc;
        public static final int recommend_pro1 = 0x7f0e01cd;
        public static final int status1 = 0x7f0e01ce;
        public static final int recommend1 = 0x7f0e01cf;
        public static final int recommend_lin2 = 0x7f0e01d0;
        public static final int recommend_logo2 = 0x7f0e01d1;
        public static final int rec_install2 = 0x7f0e01d2;
        public static final int recommend_pro2 = 0x7f0e01d3;
        public static final int status2 = 0x7f0e01d4;
        public static final int recommend2 = 0x7f0e01d5;
        public static final int recommend_lin3 = 0x7f0e01d6;
        public static final int recommend_logo3 = 0x7f0e01d7;
        public static final int rec_install3 = 0x7f0e01d8;
        public static final int recommend_pro3 = 0x7f0e01d9;
        public static final int status3 = 0x7f0e01da;
        public static final int recommend3 = 0x7f0e01db;
        public static final int recommend_lin4 = 0x7f0e01dc;
        public static final int recommend_logo4 = 0x7f0e01dd;
        public static final int rec_install4 = 0x7f0e01de;
        public static final int recommend_pro4 = 0x7f0e01df;
        public static final int status4 = 0x7f0e01e0;
        public static final int recommend4 = 0x7f0e01e1;

        public static final int setup_layout = 0x7f0e0465;
        public static final int downlaod_progress_horizontal = 0x7f0e0464;
        public static final int download_app_name = 0x7f0e0462;
        public static final int download_app_version = 0x7f0e0463;
        public static final int setup_app_name = 0x7f0e0466;
        public static final int setup_app_version = 0x7f0e0467;
        public static final int setup_message = 0x7f0e0468;
        public static final int setup_icon = 0x7f0e0469;
        public static final int setup_text = 0x7f0e046a;

        public static final int download_layout = 0x7f0e045e;
        public static final int status = 0x7f0e045f;
        public static final int status_img = 0x7f0e0460;
        public static final int status_txt = 0x7f0e0461;

        public static final int notification_background = 0x7f0e0451;
        public static final int notification_layout = 0x7f0e0452;
        public static final int notification_icon = 0x7f0e0453;
        public static final int notification_right = 0x7f0e0454;
        public static final int notification_right_left = 0x7f0e0455;
        public static final int notification_right_top_left = 0x7f0e0456;
        public static final int notification_name = 0x7f0e0457;
        public static final int notification_version = 0x7f0e0458;
        public static final int notification_fullsize = 0x7f0e045a;
        public static final int notification_diffsize = 0x7f0e045b;
        public static final int notification_update_icon = 0x7f0e045c;
        public static final int notification_update_text = 0x7f0e045d;
        public static final int notification_right_under_left = 0x7f0e0459;

        public static final int xlistview_header_content = 0x7f0e04ce;
        public static final int xlistview_header_text = 0x7f0e04cf;
        public static final int xlistview_header_hint_textview = 0x7f0e04d0;
        public static final int xlistview_header_time = 0x7f0e04d1;
        public static final int xlistview_header_arrow = 0x7f0e04d2;
        public static final int xlistview_footer_hint_textview = 0x7f0e04cd;
        public static final int xlistview_footer_progressbar = 0x7f0e04cc;
        public static final int xlistview_footer_content = 0x7f0e04cb;

        public static final int xlistview_header_progressbar = 0x7f0e04d3;

        public static final int tv_content = 0x7f0e0272;
        public static final int ll_layout1 = 0x7f0e0273;
        public static final int ll_layout2 = 0x7f0e0276;
        public static final int btn_no = 0x7f0e0274;
        public static final int btn_yes = 0x7f0e0275;
        public static final int close = 0x7f0e01e2;
        public static final int btn_know = 0x7f0e0277;
        public static final int iv_close = 0x7f0e027d;
        public static final int iv_enter = 0x7f0e02e4;

        public static final int tv_followNum = 0x7f0e02e5;

        public static final int btn_refresh = 0x7f0e0446;

        public static final int iv_ad_img;
        public static final int iv_ad_close;
        public static final int iv_right_side_ad;

        static {
            iv_ad_close = 0x7f0e0270;
            iv_ad_img = 0x7f0e026f;
            iv_right_side_ad = 0x7f0e0271;
        }
    }
    public static final class layout {
        public static final int increment_popup_dialog = 0x7f040060;
        public static final int xlistview_footer = 0x7f040168;
        public static final int xlistview_header = 0x7f040169;
        public static final int loading_layout = 0x7f040124;

        public static final int no_network_layout = 0x7f04012b;
        public static final int no_network_layout_center = 0x7f04012c;

        public static final int notification_inc = 0x7f04012e;
        public static final int getui_notification = 0x7f04005e;

        public static final int layout_app_dialog = 0x7f04009e;
        public static final int layout_home_course_dialog = 0x7f0400bf;

        public static final int layout_rob_warn_dialog = 0x7f0400f9;

        public static final int layout_ad_center_dialog;
        public static final int layout_ad_right_side;

        static {
            layout_ad_center_dialog = 0x7f04009c;
            layout_ad_right_side = 0x7f04009d;
        }
    }
    public static final class string {
        public static final int app_name = 0x7f080075;

        public static final int cancel = 0x7f08007f;
        public static final int confirm = 0x7f0800aa;
        public static final int easy = 0x7f0800b8;

        public static final int title = 0x7f08029f;
        public static final int hello_world = 0x7f0800e2;
        public static final int action_settings = 0x7f080072;

        public static final int load_net_data_failure  = 0x7f080190;
        public static final int reg_no  = 0x7f08021e;
        public static final int reg_yes  = 0x7f080224;
        public static final int rob_success_hint  = 0x7f08023c;
        public static final int refresh_dialog_content  = 0x7f080214;
        public static final int refresh_verify_code  = 0x7f080215;
        public static final int ok  = 0x7f0801ca;
        public static final int nightmode  = 0x7f0801c0;
        public static final int know  = 0x7f080176;

        public static final int ssdk_yixinmoments = 0x7f080064;
        public static final int ssdk_website = 0x7f080059;
        public static final int ssdk_shortmessage = 0x7f080050;
        public static final int ssdk_sohusuishenkan = 0x7f080053;
        public static final int ssdk_sohumicroblog = 0x7f080052;
        public static final int ssdk_qq = 0x7f080048;
        public static final int ssdk_qzone = 0x7f08004a;
        public static final int ssdk_share_to_qq = 0x7f08004d;
        public static final int ssdk_share_to_qzone = 0x7f08004e;
        public static final int ssdk_neteasemicroblog = 0x7f080038;
        public static final int ssdk_renren = 0x7f08004b;
        public static final int ssdk_kaixin = 0x7f08002b;
        public static final int ssdk_sinaweibo = 0x7f080051;
        public static final int ssdk_tencentweibo = 0x7f080054;
        public static final int ssdk_facebook = 0x7f08001c;
        public static final int ssdk_douban = 0x7f080018;
        public static final int ssdk_linkedin = 0x7f080035;
        public static final int ssdk_dropbox = 0x7f080019;
        public static final int ssdk_evernote = 0x7f08001b;
        public static final int ssdk_youdao = 0x7f080065;
        public static final int ssdk_pinterest = 0x7f080045;
        public static final int ssdk_flickr = 0x7f08001f;
        public static final int ssdk_tumblr = 0x7f080055;
        public static final int ssdk_foursquare = 0x7f080020;
        public static final int ssdk_wechat = 0x7f08005a;
        public static final int ssdk_wechatmoments = 0x7f08005d;
        public static final int ssdk_wechatfavorite = 0x7f08005c;
        public static final int ssdk_alipay = 0x7f080015;
        public static final int ssdk_googleplus = 0x7f080022;
        public static final int ssdk_bluetooth = 0x7f080017;
        public static final int ssdk_instagram = 0x7f080023;
        public static final int ssdk_laiwang = 0x7f080030;
        public static final int ssdk_laiwangmoments = 0x7f080032;
        public static final int ssdk_oks_share = 0x7f080040;
        public static final int ssdk_instapaper = 0x7f080026;
        public static final int ssdk_instapager_login_html = 0x7f080249;
        public static final int ssdk_pocket = 0x7f080047;
        public static final int ssdk_email = 0x7f08001a;
        public static final int ssdk_share_to_qzone_default = 0x7f08004f;
        public static final int ssdk_qq_client_inavailable = 0x7f080049;
        public static final int ssdk_wechat_client_inavailable = 0x7f08005b;

        public static final int ssdk_use_login_button = 0x7f080057;

        public static final int ssdk_alipay_client_inavailable = 0x7f080016;
        public static final int ssdk_baidutieba = 0x7f080247;
        public static final int ssdk_baidutieba_client_inavailable = 0x7f080248;
        public static final int ssdk_facebookmessenger = 0x7f08001d;
        public static final int ssdk_facebookmessenger_client_inavailable = 0x7f08001e;
        public static final int ssdk_google_plus_client_inavailable = 0x7f080021;
        public static final int ssdk_instagram_client_inavailable = 0x7f080024;
        public static final int ssdk_instapager_email_or_password_incorrect = 0x7f080025;
        public static final int ssdk_instapaper_email = 0x7f080027;
        public static final int ssdk_instapaper_login = 0x7f080028;
        public static final int ssdk_instapaper_logining = 0x7f080029;
        public static final int ssdk_instapaper_pwd = 0x7f08002a;
        public static final int ssdk_kakaostory = 0x7f08002c;
        public static final int ssdk_kakaostory_client_inavailable = 0x7f08002d;
        public static final int ssdk_kakaotalk = 0x7f08002e;
        public static final int ssdk_kakaotalk_client_inavailable = 0x7f08002f;
        public static final int ssdk_laiwang_client_inavailable = 0x7f080031;
        public static final int ssdk_line = 0x7f080033;
        public static final int ssdk_line_client_inavailable = 0x7f080034;
        public static final int ssdk_mingdao = 0x7f080036;
        public static final int ssdk_mingdao_share_content = 0x7f080037;
        public static final int ssdk_oks_cancel = 0x7f080039;
        public static final int ssdk_oks_confirm = 0x7f08003a;
        public static final int ssdk_oks_contacts = 0x7f08003b;
        public static final int ssdk_oks_multi_share = 0x7f08003c;
        public static final int ssdk_oks_pull_to_refresh = 0x7f08003d;
        public static final int ssdk_oks_refreshing = 0x7f08003e;
        public static final int ssdk_oks_release_to_refresh = 0x7f08003f;
        public static final int ssdk_oks_share_canceled = 0x7f080041;
        public static final int ssdk_oks_share_completed = 0x7f080042;
        public static final int ssdk_oks_share_failed = 0x7f080043;
        public static final int ssdk_oks_sharing = 0x7f080044;
        public static final int ssdk_pinterest_client_inavailable = 0x7f080046;
        public static final int ssdk_share_to_baidutieba = 0x7f08024a;
        public static final int ssdk_share_to_mingdao = 0x7f08004c;
        public static final int ssdk_twitter = 0x7f080056;
        public static final int ssdk_vkontakte = 0x7f080058;
        public static final int ssdk_weibo_oauth_regiseter = 0x7f08005e;
        public static final int ssdk_weibo_upload_content = 0x7f08005f;
        public static final int ssdk_whatsapp = 0x7f080060;
        public static final int ssdk_whatsapp_client_inavailable = 0x7f080061;
        public static final int ssdk_yixin = 0x7f080062;
        public static final int ssdk_yixin_client_inavailable = 0x7f080063;

        public static final int xlistview_footer_hint_normal = 0x7f0802ff;
        public static final int xlistview_footer_hint_ready = 0x7f080300;
        public static final int xlistview_header_hint_loading = 0x7f080301;
        public static final int xlistview_header_hint_normal = 0x7f080302;
        public static final int xlistview_header_hint_ready = 0x7f080303;
        public static final int xlistview_header_last_time = 0x7f080304;
    }
    public static final class style {
        public static final int navigation_title_style = 0x7f0a0169;
        public static final int customDialog = 0x7f0a0162;
        public static final int robProgressDialog = 0x7f0a016d;

        public static final int exitStyle = 0x7f0a0164;
        public static final int nightTheme = 0x7f0a016a;
        public static final int normalTheme = 0x7f0a016b;
    }
    public static final class styleable {
        public static final int[] SelectableRoundedImageView = {
                0x0101011d, 0x7f010175, 0x7f010176, 0x7f010177,
                0x7f010178, 0x7f010179, 0x7f01017a, 0x7f01017b
        };
        public static final int SelectableRoundedImageView_android_scaleType = 0;
        public static final int SelectableRoundedImageView_sriv_border_color = 6;
        public static final int SelectableRoundedImageView_sriv_border_width = 5;
        public static final int SelectableRoundedImageView_sriv_left_bottom_corner_radius = 3;
        public static final int SelectableRoundedImageView_sriv_left_top_corner_radius = 1;
        public static final int SelectableRoundedImageView_sriv_oval = 7;
        public static final int SelectableRoundedImageView_sriv_right_bottom_corner_radius = 4;
        public static final int SelectableRoundedImageView_sriv_right_top_corner_radius = 2;
    }
}
