/*
 * Holds named int constants in twelve nested static holder classes, so other code can write a
 * symbolic name instead of a literal number. Within each holder every plain int value shares the
 * same upper 16 bits, and no two holders share an upper half. The one overlap is the int arrays in
 * StyleableRes, which are built from AttrRes values. So the upper half of a value tells which
 * holder it came from: for example 0x7f09 for StringRes and 0x7f08 for IdRes. StyleableRes also
 * pairs each array with small index constants that pick one element out of it. None of the holders
 * has methods or per-instance state; callers only read static fields.
 */
package com.app.resources;

/**
 * The outer class declares nothing of its own, so callers reach values through the nested holders,
 * as in ResourceIds.StringRes.app_name. Every plain int field below is static final and set from a
 * literal, which makes it a constant variable in Java. Its value is copied into each calling class
 * when that class is compiled. Changing a number here therefore does not reach callers that were
 * compiled earlier until they are rebuilt as well.
 */
public final class ResourceIds {
	/**
	 * Holds 159 text entries. Their values fill 0x7f090000 (pushmsg_center_no_more_msg) through
	 * 0x7f09009e (UMUpdateCheck) with no gap, and each value is used once. The listing is not in
	 * value order, so neighbours in the source are usually not neighbours in number. For example,
	 * UMAppUpdate (0x7f090099) is followed by UMBreak_Network (0x7f090091). Several names here
	 * also exist in other holders with different values, so the holder named at the call site
	 * decides which number is used.
	 */
	public static final class StringRes {
		/**
		 * The fourteen UM-prefixed entries fill the block 0x7f090091 to 0x7f09009e, and no other
		 * entry falls inside it. UMBreak_Network is the lowest and UMUpdateCheck the highest.
		 * Their listing order, which starts with UMAppUpdate at 0x7f090099, does not follow their
		 * values.
		 */
		public static final int UMAppUpdate = 0x7f090099;
		public static final int UMBreak_Network = 0x7f090091;
		public static final int UMDialog_InstallAPK = 0x7f09009d;
		public static final int UMGprsCondition = 0x7f090097;
		public static final int UMIgnore = 0x7f09009b;
		public static final int UMNewVersion = 0x7f090093;
		public static final int UMNotNow = 0x7f09009a;
		public static final int UMTargetSize = 0x7f090096;
		public static final int UMToast_IsUpdating = 0x7f09009c;
		public static final int UMUpdateCheck = 0x7f09009e;
		public static final int UMUpdateContent = 0x7f090094;
		public static final int UMUpdateNow = 0x7f090098;
		public static final int UMUpdateSize = 0x7f090095;
		public static final int UMUpdateTitle = 0x7f090092;
		/**
		 * IdRes also declares action_settings, with the value 0x7f080296. Both fields are plain
		 * int, so the compiler cannot tell them apart. A reference through the wrong holder
		 * compiles and silently yields the other number.
		 */
		public static final int action_settings = 0x7f090016;
		/**
		 * app_name through datadb_path form one unbroken run, 0x7f090015 to 0x7f09001b. In value
		 * order they are app_name, action_settings, hello_world, title, content, cancel and
		 * datadb_path. That differs from the alphabetical order of the listing.
		 */
		public static final int app_name = 0x7f090015;
		public static final int cancel = 0x7f09001a;
		/**
		 * com_facebook_loading sits at 0x7f090090, one below UMBreak_Network. That places it just
		 * outside the block of UM-prefixed entries.
		 */
		public static final int com_facebook_loading = 0x7f090090;
		public static final int content = 0x7f090019;
		public static final int datadb_path = 0x7f09001b;
		/**
		 * desc_shrinkup, desc_spread, gl_wait and home_area take the consecutive values 0x7f09003f
		 * through 0x7f090042. The from_bottom pull-to-refresh labels begin right after them at
		 * 0x7f090043.
		 */
		public static final int desc_shrinkup = 0x7f09003f;
		public static final int desc_spread = 0x7f090040;
		/**
		 * The footer pair is listed first, but the header hints come first in value.
		 * header_hint_refresh_normal, _ready and _loading are 0x7f090033 to 0x7f090035 in that
		 * order. footer_hint_load_normal and _ready follow at 0x7f090036 and 0x7f090037.
		 */
		public static final int footer_hint_load_normal = 0x7f090036;
		public static final int footer_hint_load_ready = 0x7f090037;
		public static final int gl_wait = 0x7f090041;
		public static final int home_area = 0x7f090042;
		public static final int header_hint_refresh_loading = 0x7f090035;
		public static final int header_hint_refresh_normal = 0x7f090033;
		public static final int header_hint_refresh_ready = 0x7f090034;
		public static final int hello_world = 0x7f090017;
		/**
		 * The six personal_info entries run 0x7f09002d to 0x7f090032. In value order they are
		 * phone, email, plane, qq, address and zipcode, which does not match their alphabetical
		 * listing. Example: personal_info_address is listed first but holds 0x7f090031, the fifth
		 * value of the run.
		 */
		public static final int personal_info_address = 0x7f090031;
		public static final int personal_info_email = 0x7f09002e;
		public static final int personal_info_phone = 0x7f09002d;
		public static final int personal_info_plane = 0x7f09002f;
		public static final int personal_info_qq = 0x7f090030;
		public static final int personal_info_zipcode = 0x7f090032;
		/**
		 * The picture entries fall into two runs: 0x7f090007 to 0x7f090008 (load_image_failed,
		 * image_loading) and 0x7f090011 to 0x7f090014 (save_succeed, save_fail, next_album,
		 * previous_album). The pull_to_refresh header and footer hints fill 0x7f090009 to
		 * 0x7f090010 between them.
		 */
		public static final int picture_image_loading = 0x7f090008;
		public static final int picture_load_image_failed = 0x7f090007;
		public static final int picture_next_album = 0x7f090013;
		public static final int picture_previous_album = 0x7f090014;
		public static final int picture_save_fail = 0x7f090012;
		public static final int picture_save_succeed = 0x7f090011;
		/**
		 * The pull_to_refresh_ strings fall into three separate blocks. This first one runs
		 * 0x7f090009 to 0x7f090010, in the order header_hint_normal, header_hint_normal2,
		 * header_hint_ready, header_hint_loading, header_last_time, footer_hint_ready,
		 * no_more_data and network_error. The listing shows only part of that order.
		 */
		public static final int pull_to_refresh_header_hint_loading = 0x7f09000c;
		public static final int pull_to_refresh_footer_hint_ready = 0x7f09000e;
		/**
		 * The from_bottom labels hold pull (0x7f090043), release (0x7f090044) and refreshing
		 * (0x7f090045). The listing puts refreshing before release, so source order and value
		 * order differ here.
		 */
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f090043;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f090045;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f090044;
		public static final int pull_to_refresh_header_hint_normal = 0x7f090009;
		public static final int pull_to_refresh_header_hint_normal2 = 0x7f09000a;
		public static final int pull_to_refresh_header_hint_ready = 0x7f09000b;
		public static final int pull_to_refresh_header_last_time = 0x7f09000d;
		public static final int pull_to_refresh_network_error = 0x7f090010;
		public static final int pull_to_refresh_no_more_data = 0x7f09000f;
		/**
		 * pull_label, release_label, refreshing_label and tap_label take 0x7f090055 to 0x7f090058
		 * in that order. This set has a tap entry that the from_bottom set lacks. It also lies
		 * apart from both other pull_to_refresh blocks.
		 */
		public static final int pull_to_refresh_pull_label = 0x7f090055;
		public static final int pull_to_refresh_refreshing_label = 0x7f090057;
		public static final int pull_to_refresh_release_label = 0x7f090056;
		public static final int pull_to_refresh_tap_label = 0x7f090058;
		/**
		 * The six pushmsg_center texts hold the lowest values in this holder, 0x7f090000 to
		 * 0x7f090005. In value order they are no_more_msg, pull_up_text, pull_down_text,
		 * pull_release_text, pull_down_update_time and load_more_ongoing_text.
		 */
		public static final int pushmsg_center_load_more_ongoing_text = 0x7f090005;
		public static final int pushmsg_center_no_more_msg = 0x7f090000;
		public static final int pushmsg_center_pull_down_text = 0x7f090002;
		public static final int pushmsg_center_pull_down_update_time = 0x7f090004;
		public static final int pushmsg_center_pull_release_text = 0x7f090003;
		public static final int pushmsg_center_pull_up_text = 0x7f090001;
		/**
		 * The sendmsg_ entries form the unbroken run 0x7f090038 to 0x7f09003e. It starts with
		 * sendmsg_title, continues with price, shoparea, rentalway, candicine and linkman, and
		 * ends with sendmsg_phonenumber. It comes directly after footer_hint_load_ready at
		 * 0x7f090037.
		 */
		public static final int sendmsg_candicine = 0x7f09003c;
		public static final int sendmsg_linkman = 0x7f09003d;
		public static final int sendmsg_phonenumber = 0x7f09003e;
		public static final int sendmsg_price = 0x7f090039;
		public static final int sendmsg_rentalway = 0x7f09003b;
		public static final int sendmsg_shoparea = 0x7f09003a;
		public static final int sendmsg_title = 0x7f090038;
		/**
		 * These five short names take 0x7f09001c to 0x7f090020 in the order shouye, shangjia,
		 * xiaoxi, wode, shezhi. DrawableRes declares the same five names with unrelated 0x7f02
		 * values. The holder written at the call site therefore decides which number is received.
		 */
		public static final int shangjia = 0x7f09001d;
		public static final int shezhi = 0x7f090020;
		/**
		 * The shops_detail_ entries run 0x7f090027 to 0x7f09002c in the order price, shoparea,
		 * housetype, floor, pay and address. personal_info_phone follows at 0x7f09002d.
		 */
		public static final int shops_detail_address = 0x7f09002c;
		public static final int shops_detail_floor = 0x7f09002a;
		public static final int shops_detail_housetype = 0x7f090029;
		public static final int shops_detail_pay = 0x7f09002b;
		public static final int shops_detail_price = 0x7f090027;
		public static final int shops_detail_shoparea = 0x7f090028;
		public static final int shouye = 0x7f09001c;
		public static final int title = 0x7f090018;
		/**
		 * The umeng_common_ strings fill 0x7f090046 to 0x7f090054 with no gap. info_exist is the
		 * lowest and icon the highest. The notification and finish texts lie between 0x7f09004b
		 * (download_notification_prefix) and 0x7f090053 (silent_download_finish).
		 */
		public static final int umeng_common_action_cancel = 0x7f09004a;
		public static final int umeng_common_action_continue = 0x7f090049;
		public static final int umeng_common_action_info_exist = 0x7f090046;
		public static final int umeng_common_action_pause = 0x7f090048;
		public static final int umeng_common_download_failed = 0x7f090050;
		public static final int umeng_common_download_finish = 0x7f090051;
		public static final int umeng_common_download_notification_prefix = 0x7f09004b;
		public static final int umeng_common_icon = 0x7f090054;
		public static final int umeng_common_info_interrupt = 0x7f090047;
		public static final int umeng_common_network_break_alert = 0x7f09004f;
		public static final int umeng_common_patch_finish = 0x7f090052;
		public static final int umeng_common_pause_notification_prefix = 0x7f09004c;
		public static final int umeng_common_start_download_notification = 0x7f09004d;
		public static final int umeng_common_start_patch_notification = 0x7f09004e;
		public static final int umeng_common_silent_download_finish= 0x7f090053;
		/**
		 * umeng_example_home_btn_plus is the only entry inside the umeng_socialize_ span
		 * 0x7f090059 to 0x7f09008f that lacks that prefix. It sits at 0x7f090089, between
		 * umeng_socialize_text_add_custom_platform (0x88) and umeng_socialize_text_waitting_share
		 * (0x8a).
		 */
		public static final int umeng_example_home_btn_plus = 0x7f090089;
		/**
		 * The umeng_socialize_ strings span from network_break_alert at 0x7f090059 up to share at
		 * 0x7f09008f. Their alphabetical listing does not follow their values. For example, back
		 * (0x7f09005c) is listed first but is not the lowest.
		 */
		public static final int umeng_socialize_back = 0x7f09005c;
		public static final int umeng_socialize_cancel_btn_str = 0x7f09008c;
		public static final int umeng_socialize_comment = 0x7f09005a;
		public static final int umeng_socialize_comment_detail = 0x7f09005b;
		public static final int umeng_socialize_content_hint = 0x7f09008b;
		public static final int umeng_socialize_friends = 0x7f09005e;
		public static final int umeng_socialize_img_des = 0x7f09008e;
		public static final int umeng_socialize_login = 0x7f090069;
		public static final int umeng_socialize_login_qq = 0x7f090068;
		/**
		 * The time-unit strings run in the reverse of their listing order. msg_sec is 0x7f090062,
		 * msg_min 0x7f090063 and msg_hor 0x7f090064.
		 */
		public static final int umeng_socialize_msg_hor = 0x7f090064;
		public static final int umeng_socialize_msg_min = 0x7f090063;
		public static final int umeng_socialize_msg_sec = 0x7f090062;
		public static final int umeng_socialize_near_At = 0x7f09005d;
		public static final int umeng_socialize_network_break_alert = 0x7f090059;
		public static final int umeng_socialize_send = 0x7f09005f;
		public static final int umeng_socialize_send_btn_str = 0x7f09008d;
		public static final int umeng_socialize_share = 0x7f09008f;
		public static final int umeng_socialize_share_content = 0x7f090067;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f090088;
		public static final int umeng_socialize_text_authorize = 0x7f09006b;
		public static final int umeng_socialize_text_choose_account = 0x7f09006a;
		public static final int umeng_socialize_text_comment_hint = 0x7f09006f;
		/**
		 * The eight *_key entries run 0x7f090080 to 0x7f090087. In value order they are tencent,
		 * sina, qq, qq_zone, renren, douban, weixin and weixin_circle. The alphabetical listing
		 * scatters them, and the two weixin keys, listed last, hold the two top values of the run.
		 */
		public static final int umeng_socialize_text_douban_key = 0x7f090085;
		public static final int umeng_socialize_text_friend_list = 0x7f090070;
		public static final int umeng_socialize_text_loading_message = 0x7f09007f;
		public static final int umeng_socialize_text_login_fail = 0x7f09006e;
		public static final int umeng_socialize_text_qq_key = 0x7f090082;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f090083;
		public static final int umeng_socialize_text_renren_key = 0x7f090084;
		public static final int umeng_socialize_text_sina_key = 0x7f090081;
		public static final int umeng_socialize_text_tencent_key = 0x7f090080;
		/**
		 * The four tencent_ texts are consecutive. no_connection is 0x7f090072, oauth_login_fail
		 * 0x7f090073, version_no_match 0x7f090074 and no_install 0x7f090075. In the listing,
		 * no_install appears before the other two.
		 */
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f090072;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f090075;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f090073;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f090074;
		public static final int umeng_socialize_text_ucenter = 0x7f09006d;
		public static final int umeng_socialize_text_unauthorize = 0x7f09006c;
		public static final int umeng_socialize_text_visitor = 0x7f090071;
		/**
		 * Most waitting entries run 0x7f090076 to 0x7f09007e. In value order they are waitting,
		 * weixin, weixin_circle, yixin, yixin_circle, qq, qzone, redirect and message.
		 * waitting_share is apart from them at 0x7f09008a.
		 */
		public static final int umeng_socialize_text_waitting = 0x7f090076;
		public static final int umeng_socialize_text_waitting_message = 0x7f09007e;
		public static final int umeng_socialize_text_waitting_qq = 0x7f09007b;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f09007c;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f09007d;
		public static final int umeng_socialize_text_waitting_share = 0x7f09008a;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f090077;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f090078;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f090079;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f09007a;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f090087;
		public static final int umeng_socialize_text_weixin_key = 0x7f090086;
		public static final int umeng_socialize_tip_blacklist = 0x7f090060;
		public static final int umeng_socialize_tip_loginfailed = 0x7f090061;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f090065;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f090066;
		public static final int wode = 0x7f09001f;
		public static final int xiaoxi = 0x7f09001e;
		/**
		 * The header and footer xlistview strings interleave by value: last_time 0x21, header
		 * normal 0x22, footer normal 0x23, header ready 0x24, header loading 0x25, footer ready
		 * 0x26. A footer id cannot be computed from its header id with one fixed offset. Normal
		 * differs by 1 while ready differs by 2.
		 */
		public static final int xlistview_footer_hint_normal = 0x7f090023;
		public static final int xlistview_footer_hint_ready = 0x7f090026;
		public static final int xlistview_header_hint_loading = 0x7f090025;
		public static final int xlistview_header_hint_normal = 0x7f090022;
		public static final int xlistview_header_hint_ready = 0x7f090024;
		public static final int xlistview_header_last_time = 0x7f090021;
		/**
		 * The same name in DrawableRes holds 0x7f0201f3, a different number in a different holder.
		 */
		public static final int xsearch_loading = 0x7f090006;
	}
	
	/**
	 * Holds 32 style constants filling 0x7f0a0000 to 0x7f0a001f with no gap. AppBaseTheme holds
	 * the lowest value and umeng_socialize_edit_padding the highest. Three names here also appear
	 * elsewhere: rb_home and dialog in IdRes, and SwipeBackLayout as an int[] in StyleableRes.
	 */
	public static final class StyleRes {
		public static final int ActionSheet = 0x7f0a0012;
		public static final int ActionSheetAnimation = 0x7f0a0002;
	    /**
	     * AppBaseTheme and AppTheme hold the two lowest values, 0x7f0a0000 and 0x7f0a0001.
	     * ActionSheetAnimation, declared above them, comes next at 0x7f0a0002.
	     */
	    public static final int AppBaseTheme = 0x7f0a0000;
        public static final int AppTheme = 0x7f0a0001;
        public static final int CustomCheckboxTheme = 0x7f0a000e;
        /**
         * The register and login styles cluster at 0x7f0a0004 to 0x7f0a0008. In value order they
         * are RegisterText, RegisterEdit, SeparatorLine, LoginRegButtonStyle and
         * RegisterHintListViewStyle.
         */
        public static final int LoginRegButtonStyle = 0x7f0a0007;
        public static final int MyTransparentStyle = 0x7f0a0011;
        public static final int PopupWindowAnimation = 0x7f0a000c;
        public static final int RegisterEdit = 0x7f0a0005;
        public static final int RegisterHintListViewStyle = 0x7f0a0008;
        public static final int RegisterText = 0x7f0a0004;
        public static final int SeparatorLine = 0x7f0a0006;
        public static final int ShareMenuDialogStyle = 0x7f0a000f;
        /**
         * This int shares its name with StyleableRes.SwipeBackLayout but not its type. This one is
         * 0x7f0a0010; that one is an int[] of five attribute values. Only the holder written at
         * the call site picks between them.
         */
        public static final int SwipeBackLayout = 0x7f0a0010;
        /**
         * Theme_UMDefault is declared first but Theme_UMDialog holds the lower value, 0x7f0a001b
         * against 0x7f0a001c. These two sit between the two runs of umeng_socialize_ styles.
         */
        public static final int Theme_UMDefault = 0x7f0a001c;
        public static final int Theme_UMDialog = 0x7f0a001b;
        public static final int WBSearch_List = 0x7f0a000b;
        /**
         * IdRes also has dialog, with the value 0x7f08001d. Both are plain int, so a reference
         * through the wrong holder compiles without any warning.
         */
        public static final int dialog = 0x7f0a000d;
        /**
         * IdRes.rb_home holds 0x7f080207. This style value is 0x7f0a0003, so the two are unrelated
         * numbers that share a name.
         */
        public static final int rb_home = 0x7f0a0003;
        public static final int suggestProgressStyle = 0x7f0a000a;
        public static final int ui_parent_Wrap = 0x7f0a0009;
        /**
         * The umeng_socialize_ styles take 0x7f0a0013 to 0x7f0a001a and 0x7f0a001d to 0x7f0a001f.
         * Theme_UMDialog and Theme_UMDefault at 0x1b and 0x1c split them into two runs.
         */
        public static final int umeng_socialize_action_bar_item_im = 0x7f0a0014;
        public static final int umeng_socialize_action_bar_item_tv = 0x7f0a0015;
        public static final int umeng_socialize_action_bar_itemlayout = 0x7f0a0013;
        public static final int umeng_socialize_dialog_anim_fade = 0x7f0a0019;
        public static final int umeng_socialize_dialog_animations = 0x7f0a0018;
        /**
         * ColorRes also declares umeng_socialize_divider, with the value 0x7f060029. Each holder
         * keeps its own number under this name.
         */
        public static final int umeng_socialize_divider = 0x7f0a001d;
        public static final int umeng_socialize_edit_padding = 0x7f0a001f;
        public static final int umeng_socialize_list_item = 0x7f0a001e;
        public static final int umeng_socialize_popup_dialog = 0x7f0a0017;
        public static final int umeng_socialize_popup_dialog_anim = 0x7f0a0016;
        public static final int umeng_socialize_shareboard_animation = 0x7f0a001a;
    }
	
	/**
	 * Holds a single entry, 0x7f0b0000. It is the only value in this class with the upper half
	 * 0x7f0b.
	 */
	public static final class MenuRes {
        public static final int main = 0x7f0b0000;
    }
	
	/**
	 * Holds 180 entries running 0x7f030000 to 0x7f0300b3. Unlike most holders here, listing order
	 * and value order match, each line one above the line before. Every value is written out as a
	 * literal, so inserting a name in the middle does not renumber the names after it.
	 */
	public static final class LayoutRes {
        public static final int acitivity_area = 0x7f030000;
        public static final int acticity_regist = 0x7f030001;
        public static final int acticity_shops_detail = 0x7f030002;
        public static final int activity_about = 0x7f030003;
        public static final int activity_apply = 0x7f030004;
        public static final int activity_bookonline_web = 0x7f030005;
        /**
         * The three find-password layouts are consecutive: email at 0x7f030006, phone at
         * 0x7f030007 and phone_next at 0x7f030008.
         */
        public static final int activity_findpsw_email = 0x7f030006;
        public static final int activity_findpsw_phone = 0x7f030007;
        public static final int activity_findpsw_phone_next = 0x7f030008;
        public static final int activity_help = 0x7f030009;
        public static final int activity_home = 0x7f03000a;
        public static final int activity_home_info_search = 0x7f03000b;
        public static final int activity_home_list = 0x7f03000c;
        public static final int activity_home_search_detail = 0x7f03000d;
        public static final int activity_home_shops = 0x7f03000e;
        public static final int activity_infodetail = 0x7f03000f;
        public static final int activity_infosearch = 0x7f030010;
        public static final int activity_keywords = 0x7f030011;
        public static final int activity_login = 0x7f030012;
        public static final int activity_main = 0x7f030013;
        public static final int activity_msg_detail = 0x7f030014;
        public static final int activity_nearshops = 0x7f030015;
        /**
         * The bound, change and replace phone layouts are consecutive at 0x7f030016, 0x7f030017
         * and 0x7f030018. activity_personalinfo follows at 0x7f030019.
         */
        public static final int activity_personal_bound_phone = 0x7f030016;
        public static final int activity_personal_change_phone = 0x7f030017;
        public static final int activity_personal_replace_phone = 0x7f030018;
        public static final int activity_personalinfo = 0x7f030019;
        public static final int activity_pic_detail = 0x7f03001a;
        public static final int activity_regist_phone = 0x7f03001b;
        public static final int activity_search = 0x7f03001c;
        public static final int activity_shezhi_feedback = 0x7f03001d;
        public static final int activity_shezhi_setting = 0x7f03001e;
        public static final int activity_shops = 0x7f03001f;
        public static final int activity_shops_detail_view = 0x7f030020;
        public static final int activity_shops_kinds = 0x7f030021;
        public static final int activity_shops_kindslist = 0x7f030022;
        public static final int activity_shops_map = 0x7f030023;
        public static final int activity_shops_more = 0x7f030024;
        public static final int activity_shops_search = 0x7f030025;
        public static final int activity_shops_sendmsg = 0x7f030026;
        public static final int activity_shouye_category = 0x7f030027;
        public static final int activity_sliding = 0x7f030028;
        public static final int activity_sliding_1 = 0x7f030029;
        public static final int activity_splash = 0x7f03002a;
        public static final int activity_test = 0x7f03002b;
        public static final int activity_wde_sendmsgsort = 0x7f03002c;
        public static final int activity_weather_index = 0x7f03002d;
        public static final int activity_web_test = 0x7f03002e;
        public static final int activity_weishop = 0x7f03002f;
        public static final int activity_wode_map = 0x7f030030;
        public static final int activity_wode_mysend = 0x7f030031;
        public static final int activity_wode_sendmsg = 0x7f030032;
        public static final int activity_wode_sendmsg_candicine = 0x7f030033;
        public static final int activity_wode_sendmsg_checkbox = 0x7f030034;
        public static final int activity_wode_settingpsw = 0x7f030035;
        public static final int activity_wode_shoucang = 0x7f030036;
        public static final int activity_youhui_notice = 0x7f030037;
        public static final int activity_youhui_web = 0x7f030038;
        /**
         * The six alertdialog_ layouts occupy 0x7f030039 to 0x7f03003e. The order is ju51,
         * password, phone, shop, shoucang, single. button_widget follows at 0x7f03003f.
         */
        public static final int alertdialog_ju51 = 0x7f030039;
        public static final int alertdialog_password = 0x7f03003a;
        public static final int alertdialog_phone = 0x7f03003b;
        public static final int alertdialog_shop = 0x7f03003c;
        public static final int alertdialog_shoucang = 0x7f03003d;
        public static final int alertdialog_single= 0x7f03003e;
        /**
         * Several layout names reappear in IdRes with 0x7f08 values: button_widget (0x7f080136
         * there), checkbox_meta_widget, editor_meta_widget, image_meta_widget, input_meta_widget,
         * more_widget and select_meta_widget. The popup_fenxiang, popup_shoparea, popup_shopdis,
         * popup_shopsort and weather_test_radiogroup layouts have IdRes twins as well. Each twin
         * holds a different number, so a reference through the wrong holder yields the wrong kind
         * of value.
         */
        public static final int button_widget = 0x7f03003f;
        public static final int checkbox_meta_widget = 0x7f030040;
        public static final int collapsible_textview = 0x7f030041;
        public static final int comon_group_widget = 0x7f030042;
        public static final int comon_widget = 0x7f030043;
        public static final int custom_progress_dialog = 0x7f030044;
        public static final int custom_share_board = 0x7f030045;
        public static final int custom_toast = 0x7f030046;
        public static final int detail_content_image =0x7f030047;
        public static final int detail_content_text = 0x7f030048;
        public static final int dialog_add_friends_qrcode = 0x7f030049;
        public static final int dialog_shopsort = 0x7f03004a;
        public static final int editor_meta_widget = 0x7f03004b;
        /**
         * The six frag_ layouts are consecutive from 0x7f03004c to 0x7f030051. The order is
         * catesearch, home, message, personal, setting, shops.
         */
        public static final int frag_catesearch = 0x7f03004c;
        public static final int frag_home = 0x7f03004d;
        public static final int frag_message = 0x7f03004e;
        public static final int frag_personal = 0x7f03004f;
        public static final int frag_setting = 0x7f030050;
        public static final int frag_shops = 0x7f030051;
        public static final int gl_modify_avatar =0x7f030052;
        public static final int home_titlebar = 0x7f030053;
        public static final int image_meta_widget = 0x7f030054;
        public static final int image_widget = 0x7f030055;
        public static final int input_meta_widget = 0x7f030056;
        /**
         * The item_ layouts form one run from item_activity_shops (0x7f030057) to
         * item_viewpager_sendmsg (0x7f030072), with no other prefix inside it.
         */
        public static final int item_activity_shops = 0x7f030057;
        public static final int item_area = 0x7f030058;
        public static final int item_area_search = 0x7f030059;
        public static final int item_collection_info = 0x7f03005a;
        public static final int item_collection_shops = 0x7f03005b;
        public static final int item_home_category = 0x7f03005c;
        public static final int item_home_search = 0x7f03005d;
        public static final int item_home_sort = 0x7f03005e;
        public static final int item_info_search = 0x7f03005f;
        public static final int item_info_search_suggest = 0x7f030060;
        public static final int item_infosearch_list = 0x7f030061;
        public static final int item_msg_gridview = 0x7f030062;
        public static final int item_msg_shop = 0x7f030063;
        public static final int item_msg_shop_detail = 0x7f030064;
        public static final int item_msg_sort = 0x7f030065;
        public static final int item_msg_sort_list = 0x7f030066;
        public static final int item_msg_system = 0x7f030067;
        /**
         * The item_mysend pair (0x7f030068, 0x7f030069) and the layout_mysend pair (0x7f030075,
         * 0x7f030076) both list published before unpublished, and each pair is consecutive.
         */
        public static final int item_mysend_published = 0x7f030068;
        public static final int item_mysend_unpublished = 0x7f030069;
        public static final int item_popup_shopsort1 = 0x7f03006a;
        public static final int item_search = 0x7f03006b;
        public static final int item_search_content = 0x7f03006c;
        public static final int item_search_content_second = 0x7f03006d;
        public static final int item_search_results = 0x7f03006e;
        public static final int item_sendmsg = 0x7f03006f;
        public static final int item_shop_layout = 0x7f030070;
        public static final int item_shops = 0x7f030071;
        public static final int item_viewpager_sendmsg = 0x7f030072;
        public static final int label_meta_widget = 0x7f030073;
        public static final int layout_loading = 0x7f030074;
        public static final int layout_mysend_published = 0x7f030075;
        public static final int layout_mysend_unpublished = 0x7f030076;
        public static final int layout_net = 0x7f030077;
        public static final int layout_shop_msg = 0x7f030078;
        public static final int layout_shoucang_info = 0x7f030079;
        public static final int layout_shoucang_shops = 0x7f03007a;
        public static final int layout_system_msg = 0x7f03007b;
        public static final int more_widget = 0x7f03007c;
        public static final int personal_activity = 0x7f03007d;
        /**
         * The popup_ layouts run 0x7f03007e to 0x7f030086. popup_fenxiang is first and
         * popup_shoucang_del is last.
         */
        public static final int popup_fenxiang = 0x7f03007e;
        public static final int popup_forget_password = 0x7f03007f;
        public static final int popup_info = 0x7f030080;
        public static final int popup_msg_shop = 0x7f030081;
        public static final int popup_sendmsg = 0x7f030082;
        public static final int popup_shoparea = 0x7f030083;
        public static final int popup_shopdis = 0x7f030084;
        public static final int popup_shopsort = 0x7f030085;
        public static final int popup_shoucang_del = 0x7f030086;
        public static final int public_bottom = 0x7f030087;
        public static final int public_titlebar = 0x7f030088;
        /**
         * pull_to_load_footer (0x7f030089) comes just before the four pull_to_refresh_header
         * variants. Those are plain, 2, horizontal and vertical, at 0x7f03008a to 0x7f03008d.
         */
        public static final int pull_to_load_footer = 0x7f030089;
        public static final int pull_to_refresh_header = 0x7f03008a;
        public static final int pull_to_refresh_header2 = 0x7f03008b;
        public static final int pull_to_refresh_header_horizontal = 0x7f03008c;
        public static final int pull_to_refresh_header_vertical = 0x7f03008d;
        public static final int radio_group_meta_widget = 0x7f03008e;
        public static final int radio_meta_widget = 0x7f03008f;
        /**
         * The registration layouts are consecutive: regist_email at 0x7f030090, regist_phone at
         * 0x7f030091 and regist_phone_code at 0x7f030092.
         */
        public static final int regist_email = 0x7f030090;
        public static final int regist_phone = 0x7f030091;
        public static final int regist_phone_code =0x7f030092;
        public static final int search_results_right = 0x7f030093;
        public static final int select_meta_widget = 0x7f030094;
        public static final int sendmsg_detail = 0x7f030095;
        public static final int swipeback_layout = 0x7f030096;
        /**
         * The 22 umeng_ layouts fill 0x7f030097 to 0x7f0300ac. update_dialog at 0x7f0300ad
         * directly follows umeng_update_dialog at 0x7f0300ac.
         */
        public static final int umeng_bak_at_list = 0x7f030097;
        public static final int umeng_bak_at_list_item = 0x7f030098;
        public static final int umeng_bak_platform_item_simple = 0x7f030099;
        public static final int umeng_bak_platform_selector_dialog = 0x7f03009a;
        public static final int umeng_common_download_notification = 0x7f03009b;
        public static final int umeng_socialize_at_item = 0x7f03009c;
        public static final int umeng_socialize_at_overlay =0x7f03009d;
        public static final int umeng_socialize_at_view = 0x7f03009e;
        public static final int umeng_socialize_base_alert_dialog = 0x7f03009f;
        public static final int umeng_socialize_base_alert_dialog_button = 0x7f0300a0;
        public static final int umeng_socialize_bind_select_dialog = 0x7f0300a1;
        public static final int umeng_socialize_composer_header = 0x7f0300a2;
        public static final int umeng_socialize_failed_load_page = 0x7f0300a3;
        public static final int umeng_socialize_full_alert_dialog = 0x7f0300a4;
        public static final int umeng_socialize_full_alert_dialog_item = 0x7f0300a5;
        public static final int umeng_socialize_full_curtain = 0x7f0300a6;
        public static final int umeng_socialize_oauth_dialog = 0x7f0300a7;
        public static final int umeng_socialize_post_share = 0x7f0300a8;
        public static final int umeng_socialize_shareboard_item = 0x7f0300a9;
        public static final int umeng_socialize_simple_spinner_item = 0x7f0300aa;
        public static final int umeng_socialize_titile_bar = 0x7f0300ab;
        public static final int umeng_update_dialog = 0x7f0300ac;
        public static final int update_dialog = 0x7f0300ad;
        public static final int viewpager_item = 0x7f0300ae;
        public static final int viewpager_picitem = 0x7f0300af;
        public static final int weather_sunshine_view = 0x7f0300b0;
        public static final int weather_test_radiogroup = 0x7f0300b1;
        /**
         * xscrollview_footer and xscrollview_header hold the two highest layout values, 0x7f0300b2
         * and 0x7f0300b3.
         */
        public static final int xscrollview_footer = 0x7f0300b2;
        public static final int xscrollview_header = 0x7f0300b3;
    }
	
	/**
	 * Each int[] here lists attribute values taken from AttrRes, and each plain int beside it is a
	 * position in that array. For example, PullToRefresh[PullToRefresh_ptrMode] is
	 * PullToRefresh[4], which holds 0x7f010016, the same as AttrRes.ptrMode. The arrays are not
	 * compile-time constants. Each is created once when this class is initialised, and final fixes
	 * only the reference, so every reader shares the same elements. The index ints, by contrast,
	 * are copied into callers at compile time.
	 */
	public static final class StyleableRes {
        /**
         * Has 19 elements rising in steps of one from 0x7f010012 to 0x7f010024. Each index
         * constant therefore equals its attribute's value minus 0x7f010012. For example,
         * 0x7f010024 − 0x7f010012 = 18, which matches PullToRefresh_ptrDrawableBottom. Reordering
         * or resizing this array without updating the index constants makes them select the wrong
         * attribute. An index of 19 or more throws ArrayIndexOutOfBoundsException.
         */
        public static final int[] PullToRefresh ={
        	0x7f010012 , 0x7f010013, 0x7f010014 , 0x7f010015, 0x7f010016 , 
        	0x7f010017 , 0x7f010018, 0x7f010019 , 0x7f01001a, 0x7f01001b , 
        	0x7f01001c , 0x7f01001d, 0x7f01001e , 0x7f01001f, 0x7f010020 , 
        	0x7f010021 , 0x7f010022, 0x7f010023 , 0x7f010024
        	};
        /**
         * Indices 0 through 18 each name exactly one slot of the 19-element array, and none
         * repeats. They are declared in index order, not in the alphabetical order that AttrRes
         * uses.
         */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
         * Worked check: index 13 selects 0x7f010012 + 13 = 0x7f01001f, which is
         * AttrRes.ptrScrollingWhileRefreshingEnabled.
         */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
         * Index 17 selects 0x7f010023, matching AttrRes.ptrDrawableTop. ptrDrawableBottom at 18
         * takes the last slot.
         */
        public static final int PullToRefresh_ptrDrawableTop= 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
         * Has one element, 0x7f010026, equal to AttrRes.leftPadding. SlidingListView_leftPadding =
         * 0 is therefore the only valid index into it.
         */
        public static final int[] SlidingListView ={0x7f010026 };
        public static final int SlidingListView_leftPadding = 0 ;
        /**
         * Has five elements, 0x7f01000c to 0x7f010010, each one above the last. The index equals
         * the value minus 0x7f01000c. AttrRes.SwipeBackLayoutStyle (0x7f010011) lies just past the
         * end and is not part of this array.
         */
        public static final int[] SwipeBackLayout = { 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010 };
        /**
         * Index 0 selects 0x7f01000c, which is AttrRes.edge_size. Index 1 selects 0x7f01000d,
         * which is AttrRes.edge_flag.
         */
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        /**
         * Index 4 selects the last slot, 0x7f010010, equal to AttrRes.shadow_bottom. It is the
         * largest valid index for this array.
         */
        public static final int SwipeBackLayout_shadow_bottom = 4;        
        /**
         * Has twelve elements, 0x7f010000 to 0x7f01000b, so each index equals the value minus
         * 0x7f010000. Worked: SwipeListView_swipeMode = 7 selects 0x7f010007, which is
         * AttrRes.swipeMode.
         */
        public static final int[] SwipeListView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b};
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeFrontView = 5;
        public static final int SwipeListView_swipeBackView = 6;
        public static final int SwipeListView_swipeMode = 7;
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight = 9;
        public static final int SwipeListView_swipeDrawableChecked = 10;
        public static final int SwipeListView_swipeDrawableUnchecked = 11;
        /**
         * Has a single element, 0x7f010025, equal to AttrRes.typeface. The only index declared for
         * it is WeatherTypefacedTextView_typeface = 0.
         */
        public static final int[] WeatherTypefacedTextView = { 0x7f010025 };
        public static final int WeatherTypefacedTextView_typeface = 0;
    }
	
	/**
	 * Holds 39 attribute values filling 0x7f010000 to 0x7f010026 with no gap. They split into
	 * blocks that line up with the StyleableRes arrays: swipe* at 0x00 to 0x0b, the edge and
	 * shadow attributes at 0x0c to 0x10, SwipeBackLayoutStyle alone at 0x11, ptr* at 0x12 to 0x24,
	 * typeface at 0x25 and leftPadding at 0x26. Every value except SwipeBackLayoutStyle appears in
	 * exactly one StyleableRes array.
	 */
	public static final class AttrRes{
		/**
		 * The swipe entries are listed alphabetically. Their values follow the SwipeListView index
		 * order instead, from swipeOpenOnLongPress (0x7f010000) to swipeDrawableUnchecked
		 * (0x7f01000b).
		 */
		public static final int swipeActionLeft = 0x7f010008 ;
		public static final int swipeActionRight = 0x7f010009 ;
		public static final int swipeAnimationTime = 0x7f010001 ;
		public static final int swipeBackView = 0x7f010006 ;
		public static final int swipeCloseAllItemsWhenMoveList = 0x7f010004 ;
		public static final int swipeDrawableChecked = 0x7f01000a ;
		public static final int swipeDrawableUnchecked = 0x7f01000b ;
		public static final int swipeFrontView = 0x7f010005 ;
		public static final int swipeMode = 0x7f010007 ;
		public static final int swipeOffsetLeft = 0x7f010002 ;
		public static final int swipeOffsetRight = 0x7f010003 ;
		public static final int swipeOpenOnLongPress = 0x7f010000 ;
		/**
		 * edge_flag is listed first, but edge_size holds the lower value, 0x7f01000c against
		 * 0x7f01000d. That matches their positions 0 and 1 in StyleableRes.SwipeBackLayout.
		 */
		public static final int edge_flag = 0x7f01000d ;
		public static final int edge_size = 0x7f01000c ;
		/**
		 * DrawableRes also declares shadow_bottom, shadow_left and shadow_right, with 0x7f02
		 * values. The attribute and the drawable of each name are separate numbers.
		 */
		public static final int shadow_bottom = 0x7f010010 ;
		public static final int shadow_left = 0x7f01000e ;
		public static final int shadow_right = 0x7f01000f ;
		/**
		 * Sits alone at 0x7f010011, between the SwipeBackLayout block and the PullToRefresh block.
		 * No StyleableRes array contains it, so code reaches it only by this name.
		 */
		public static final int SwipeBackLayoutStyle = 0x7f010011 ;
		/**
		 * The ptr entries are listed alphabetically, while their values follow the PullToRefresh
		 * index order. ptrAdapterViewBackground, listed first, is 0x7f010022, which is index 16 in
		 * that array.
		 */
		public static final int ptrAdapterViewBackground = 0x7f010022 ;
		public static final int ptrAnimationStyle = 0x7f01001e ;
		public static final int ptrDrawable = 0x7f010018 ;
		public static final int ptrDrawableBottom = 0x7f010024 ;
		public static final int ptrDrawableEnd = 0x7f01001a ;
		public static final int ptrDrawableStart = 0x7f010019 ;
		public static final int ptrDrawableTop= 0x7f010023 ;
		public static final int ptrHeaderBackground = 0x7f010013 ;
		public static final int ptrHeaderSubTextColor = 0x7f010015 ;
		public static final int ptrHeaderTextAppearance = 0x7f01001c ;
		public static final int ptrHeaderTextColor = 0x7f010014 ;
		public static final int ptrListViewExtrasEnabled = 0x7f010020 ;
		public static final int ptrMode = 0x7f010016 ;
		public static final int ptrOverScroll = 0x7f01001b ;
		public static final int ptrRefreshableViewBackground = 0x7f010012 ;
		public static final int ptrRotateDrawableWhilePulling = 0x7f010021 ;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01001f ;
		public static final int ptrShowIndicator = 0x7f010017 ;
		public static final int ptrSubHeaderTextAppearance = 0x7f01001d ;
		/**
		 * typeface and leftPadding hold the two highest attribute values. Each is the single
		 * element of its own StyleableRes array: WeatherTypefacedTextView and SlidingListView
		 * respectively.
		 */
		public static final int typeface = 0x7f010025 ;
		public static final int leftPadding = 0x7f010026 ;
	}
	
	/**
	 * Holds one entry, 0x7f050000. It is the only value in this class with the upper half 0x7f05.
	 */
	public static final class IntegerRes{
		public static final int host = 0x7f050000 ;
	}
	
	/**
	 * Holds 36 entries filling 0x7f070000 to 0x7f070023 with no gap. From indicator_right_padding
	 * (0x0d) onward, listing order and value order agree. The earlier entries are shuffled, and
	 * MyLetterListViewSize, though declared last, holds the lowest value.
	 */
	public static final class DimenRes{
		public static final int activity_horizontal_margin = 0x7f070001 ;
		public static final int activity_vertical_margin = 0x7f070002 ;
		/**
		 * header_height, footer_height and footer_padding are consecutive at 0x7f070003 to
		 * 0x7f070005. They come right after the two activity margins.
		 */
		public static final int header_height = 0x7f070003;
		public static final int footer_height = 0x7f070004;
		public static final int footer_padding = 0x7f070005;
		/**
		 * These three are declared in the reverse of their value order. youhui_textSize is
		 * 0x7f070008, message_margin 0x7f070007 and setting_margin 0x7f070006.
		 */
		public static final int youhui_textSize = 0x7f070008;
		public static final int message_margin = 0x7f070007;
		public static final int setting_margin = 0x7f070006;
		/**
		 * The header_footer paddings (0x7f07000b, 0x7f07000c) are declared before the indicator
		 * corner and internal values (0x7f070009, 0x7f07000a), even though they are numerically
		 * higher.
		 */
		public static final int header_footer_left_right_padding = 0x7f07000b;
		public static final int header_footer_top_bottom_padding = 0x7f07000c;
		public static final int indicator_corner_radius = 0x7f070009;
		public static final int indicator_internal_padding = 0x7f07000a;
		public static final int indicator_right_padding = 0x7f07000d;
		/**
		 * The nineteen picture dimensions run from 0x7f07000e to 0x7f070020, in listing order. The
		 * first one is spelled pciture_view_pager_margin, and callers must reference it by that
		 * exact name.
		 */
		public static final int pciture_view_pager_margin = 0x7f07000e;
		public static final int picture_action_bar_button_margin = 0x7f07000f;
		public static final int picture_action_bar_height = 0x7f070010;
		public static final int picture_reload_text_size = 0x7f070011;
		public static final int picture_album_title_text_size = 0x7f070012;
		public static final int picture_count_text_size = 0x7f070013;
		public static final int picture_album_view_margin = 0x7f070014;
		public static final int picture_album_view_margin_bottom = 0x7f070015;
		public static final int picture_album_text_margin = 0x7f070016;
		public static final int picture_album_column_margin = 0x7f070017;
		public static final int picture_album_top_margin = 0x7f070018;
		public static final int picture_album_item_title_height = 0x7f070019;
		public static final int picture_action_bar_page_index_text_size = 0x7f07001a;
		public static final int picture_user_guide_margin = 0x7f07001b;
		public static final int picture_loading_text_top_margin = 0x7f07001c;
		public static final int picture_pull_to_refresh_loading_text_size = 0x7f07001d;
		public static final int picture_pull_to_refresh_last_update_time_text_size = 0x7f07001e;
		public static final int picture_pull_to_refresh_last_update_time_top_margin = 0x7f07001f;
		public static final int picture_pull_to_refresh_footer_height = 0x7f070020;
		/**
		 * alphabet_size and the two umeng_socialize pad sizes hold the three highest dimension
		 * values, 0x7f070021 to 0x7f070023.
		 */
		public static final int alphabet_size = 0x7f070021;
		public static final int umeng_socialize_pad_window_height = 0x7f070022;
		public static final int umeng_socialize_pad_window_width = 0x7f070023;
		/**
		 * Declared last, yet it holds the lowest value in this holder, 0x7f070000.
		 */
		public static final int MyLetterListViewSize = 0x7f070000;

	}
	
	/**
	 * Holds view identifiers, every one with the upper half 0x7f08. The listing is alphabetical,
	 * so ids adjacent in number are often far apart in the source, and the reverse. Two pairs
	 * differ only by letter case: webView/webview and scrollView/scrollview. Java names are
	 * case-sensitive, so each pair is two distinct constants with different values.
	 */
	public static final class IdRes{
		/**
		 * Holds 0x7f080296, the largest value in this holder. It sits one above
		 * xscollview_header_arrow, even though it is listed first.
		 */
		public static final int action_settings = 0x7f080296 ;
		/**
		 * The nine activity_infosearch_ ids are consecutive, 0x7f080060 to 0x7f080068. In value
		 * order they are rl_edit, btn_cancel, rl_background, iv_search, view_line, ib_del,
		 * edittext_search, lv_search and ll_clean.
		 */
		public static final int activity_infosearch_btn_cancel = 0x7f080061 ;
		public static final int activity_infosearch_edittext_search = 0x7f080066 ;
		public static final int activity_infosearch_ib_del = 0x7f080065 ;
		public static final int activity_infosearch_iv_search = 0x7f080063 ;
		public static final int activity_infosearch_ll_clean = 0x7f080068 ;
		public static final int activity_infosearch_lv_search = 0x7f080067 ;
		public static final int activity_infosearch_rl_background = 0x7f080062 ;
		public static final int activity_infosearch_rl_edit = 0x7f080060 ;
		public static final int activity_infosearch_view_line = 0x7f080064 ;
		/**
		 * The keyword page ids continue that block. activity_voice_search_img is 0x7f080069,
		 * activity_keywords_title 0x7f08006a, searchContent 0x7f08006b and
		 * activity_keywords_textview_tip 0x7f08006c. The ten keywords_ ids follow them.
		 */
		public static final int activity_keywords_textview_tip = 0x7f08006c ;
		public static final int activity_keywords_title = 0x7f08006a ;
		public static final int activity_voice_search_img = 0x7f080069 ;
		public static final int alertdialog_content = 0x7f080132 ;
		public static final int alertdialog_title = 0x7f080131 ;
		/**
		 * all is one of 22 ids holding the lowest values, 0x7f080000 to 0x7f080015. The others are
		 * scrollview, mylist, pull_shop, pull_info, scroller, both, left, none, right, choice,
		 * dismiss, reveal, bottom, disabled, manualOnly, pullDownFromTop, pullFromEnd,
		 * pullFromStart, pullUpFromBottom, flip and rotate.
		 */
		public static final int all = 0x7f08000c ;
		public static final int app_container = 0x7f080169 ;
		public static final int area = 0x7f080017 ;
		public static final int area_title = 0x7f080018 ;
		public static final int areasearch = 0x7f080016 ;
		public static final int arraw_image = 0x7f080192 ;
		public static final int both = 0x7f080005 ;
		/**
		 * DrawableRes also declares bottom, with the value 0x7f020014. This id is 0x7f08000d, so
		 * the two names do not share a number.
		 */
		public static final int bottom = 0x7f08000d ;
		public static final int btn_again = 0x7f0801e0 ;
		public static final int btn_cancle = 0x7f080133 ;
		public static final int btn_exit = 0x7f0800aa ;
		public static final int btn_flush = 0x7f0801e6 ;
		public static final int btn_get = 0x7f080042 ;
		public static final int btn_getAuth = 0x7f080093 ;
		/**
		 * rl_titlebar (0x7f080020) is followed by btn_left, btn_title_left, btn_title_right,
		 * btn_right_text and btn_right at 0x21 to 0x25. The listing separates them alphabetically.
		 */
		public static final int btn_left = 0x7f080021 ;
		public static final int btn_left_search = 0x7f08004e ;
		public static final int btn_msg_chat = 0x7f08008a ;
		public static final int btn_msg_del = 0x7f08008b ;
		public static final int btn_msg_send = 0x7f08008e ;
		public static final int btn_ok = 0x7f08003c ;
		public static final int btn_password_ok = 0x7f080097 ;
		public static final int btn_personal_ok = 0x7f0801f2 ;
		public static final int btn_phone_auth = 0x7f080224 ;
		public static final int btn_phone_regist = 0x7f0800b3 ;
		public static final int btn_pre = 0x7f080043 ;
		public static final int btn_regist_email = 0x7f080221 ;
		public static final int btn_right = 0x7f080025 ;
		public static final int btn_right_text = 0x7f080024 ;
		public static final int btn_sendmsg = 0x7f0800e6 ;
		public static final int btn_title_left = 0x7f080022 ;
		public static final int btn_title_right = 0x7f080023 ;
		public static final int btn_youhui_reload = 0x7f080038 ;
		public static final int button_widget = 0x7f080136 ;
		public static final int candicine_complete_button = 0x7f080122 ;
		public static final int catalog = 0x7f08018e ;
		public static final int cate_ListBackground = 0x7f080191 ;
		public static final int cate_normal_item_content = 0x7f080193 ;
		public static final int cate_normal_item_count = 0x7f080194 ;
		public static final int check_version_item = 0x7f08016a ;
		public static final int checkbox_items = 0x7f080124 ;
		public static final int checkbox_meta_widget = 0x7f080138 ;
		public static final int choice = 0x7f080009 ;
		public static final int cityLetterListView = 0x7f08001e ;
		public static final int city_list = 0x7f08001c ;
		public static final int common_widget = 0x7f08013b ;
		public static final int cover_user_photo = 0x7f080099 ;
		/**
		 * The four share-board ids are consecutive in the order wechat, circle, favourites, sms,
		 * at 0x7f080140 to 0x7f080143. That order differs from their listing.
		 */
		public static final int custom_share_board_circle = 0x7f080141 ;
		public static final int custom_share_board_favourites = 0x7f080142 ;
		public static final int custom_share_board_sms = 0x7f080143 ;
		public static final int custom_share_board_wechat = 0x7f080140 ;
		public static final int delete_photo = 0x7f080184 ;
		public static final int desc_op_tv = 0x7f08013a ;
		public static final int desc_tv = 0x7f080139 ;
		public static final int detail_content = 0x7f0800e1 ;
		/**
		 * StyleRes also declares dialog, with the value 0x7f0a000d. This id is 0x7f08001d, and
		 * only the holder name picks one of them.
		 */
		public static final int dialog = 0x7f08001d ;
		public static final int disabled = 0x7f08000e ;
		public static final int dismiss = 0x7f08000a ;
		public static final int divider_line = 0x7f08013f ;
		public static final int dynamic_form = 0x7f08011d ;
		public static final int editor_meta_widget = 0x7f080148 ;
		public static final int edt_auth = 0x7f080041 ;
		public static final int edt_email = 0x7f08003b ;
		public static final int edt_email_password = 0x7f08021f ;
		public static final int edt_email_password_repeat = 0x7f080220 ;
		public static final int edt_email_username = 0x7f08021e ;
		public static final int edt_feedback_info = 0x7f0800b7 ;
		public static final int edt_location = 0x7f080115 ;
		public static final int edt_mobile = 0x7f080040 ;
		public static final int edt_msg = 0x7f08008f ;
		public static final int edt_password = 0x7f08003e ;
		public static final int edt_password_again = 0x7f080095 ;
		public static final int edt_password_repeat = 0x7f08003f ;
		public static final int edt_personal_info = 0x7f0801f0 ;
		public static final int edt_phone = 0x7f080092 ;
		public static final int edt_phone_auth = 0x7f0800af ;
		public static final int edt_phone_mobile = 0x7f080223 ;
		public static final int edt_phone_password = 0x7f0800b1 ;
		public static final int edt_phone_password_repeat = 0x7f0800b2 ;
		public static final int edt_phone_username = 0x7f0800b0 ;
		public static final int edt_shops_info = 0x7f0800e4 ;
		public static final int empty_searcher_text = 0x7f08014b ;
		public static final int fl_inner = 0x7f080219 ;
		public static final int flip = 0x7f080014 ;
		public static final int forget_password = 0x7f08007e ;
		public static final int frag_setting_tag_version_num = 0x7f08016e ;
		public static final int fragment_home_pull_refresh_scrollview = 0x7f08014e ;
		public static final int front = 0x7f080195 ;
		/**
		 * The six gl_modify_avatar_ ids are consecutive, 0x7f080178 to 0x7f08017d. In value order
		 * they are image, bottom, rotate_left, cancel, save and rotate_right, which does not match
		 * the listing.
		 */
		public static final int gl_modify_avatar_bottom = 0x7f080179 ;
		public static final int gl_modify_avatar_cancel = 0x7f08017b ;
		public static final int gl_modify_avatar_image = 0x7f080178 ;
		public static final int gl_modify_avatar_rotate_left = 0x7f08017a ;
		public static final int gl_modify_avatar_rotate_right = 0x7f08017d ;
		public static final int gl_modify_avatar_save = 0x7f08017c ;
		public static final int gv_home = 0x7f08014f ;
		public static final int header = 0x7f080258 ;
		public static final int home_bottom = 0x7f080047 ;
		public static final int home_edit_search = 0x7f080019 ;
		public static final int home_edit_search_layout = 0x7f080048 ;
		public static final int home_location_text = 0x7f080180 ;
		public static final int home_location_text_flag = 0x7f080181 ;
		public static final int home_location_text_layout = 0x7f08017f ;
		public static final int home_search = 0x7f080150 ;
		public static final int home_search_layout = 0x7f0800b4 ;
		public static final int home_title_content = 0x7f08017e ;
		public static final int ibtn_del = 0x7f080053 ;
		public static final int ibtn_fenxiang = 0x7f0801bd ;
		public static final int ibtn_msg_del = 0x7f0801ab ;
		public static final int ibtn_password = 0x7f080126 ;
		public static final int ibtn_shanchu = 0x7f0801bb ;
		public static final int ibtn_system_del = 0x7f0801b4 ;
		public static final int ibtn_xiugai = 0x7f0801bc ;
		public static final int image = 0x7f08028a ;
		public static final int image_meta_widget = 0x7f08011f ;
		public static final int imageview_tip = 0x7f0800ef ;
		/**
		 * DrawableRes also declares info_left and info_right, at 0x7f02007c and 0x7f02007d. These
		 * ids are 0x7f0801fe and 0x7f080200, with ll_del between them at 0x7f0801ff.
		 */
		public static final int info_left = 0x7f0801fe ;
		public static final int info_loading = 0x7f0801e4 ;
		public static final int info_right = 0x7f080200 ;
		public static final int infodetail_title = 0x7f08005e ;
		public static final int infodetail_webview = 0x7f08005f ;
		public static final int input_meta_widget = 0x7f080185 ;
		public static final int isRememberPassword = 0x7f08007d ;
		public static final int item_info_search_imageview_clock = 0x7f08019f ;
		public static final int item_info_search_suggest_title = 0x7f0801a1 ;
		public static final int item_info_search_textview_title = 0x7f0801a0 ;
		public static final int item_infosearch_list_img = 0x7f0801a2 ;
		public static final int item_infosearch_list_like = 0x7f0801a7 ;
		public static final int item_infosearch_list_likeamount = 0x7f0801a8 ;
		public static final int item_infosearch_list_ll_price = 0x7f0801a4 ;
		public static final int item_infosearch_list_price = 0x7f0801a5 ;
		public static final int item_infosearch_list_title = 0x7f0801a3 ;
		public static final int item_infosearch_list_unit = 0x7f0801a6 ;
		public static final int item_search_content_iv_img = 0x7f0801c1 ;
		public static final int item_search_content_iv_like = 0x7f0801c8 ;
		public static final int item_search_content_iv_likeamount = 0x7f0801c9 ;
		public static final int item_search_content_iv_price = 0x7f0801c4 ;
		public static final int item_search_content_iv_unit = 0x7f0801c5 ;
		public static final int item_search_content_ll_like = 0x7f0801c6 ;
		public static final int item_search_content_ll_price = 0x7f0801c3 ;
		public static final int item_search_content_ll_summary = 0x7f0801ca ;
		public static final int item_search_content_ll_title = 0x7f0801cc ;
		public static final int item_search_content_second_title = 0x7f0801ce ;
		public static final int item_search_content_shopname = 0x7f0801cd ;
		public static final int item_search_content_tv_summary = 0x7f0801cb ;
		public static final int item_search_content_tv_title = 0x7f0801c2 ;
		public static final int item_search_content_view_line = 0x7f0801c7 ;
		public static final int item_search_content_view_top = 0x7f0801c0 ;
		public static final int item_search_results_collect = 0x7f0801d4 ;
		public static final int item_search_results_ib_btn = 0x7f0801d3 ;
		public static final int item_search_results_phone = 0x7f0801d5 ;
		public static final int item_search_results_relativelayout = 0x7f0801d0 ;
		public static final int item_searchresults = 0x7f0800ea ;
		public static final int iv_address = 0x7f0800ca ;
		public static final int iv_apply = 0x7f080034 ;
		public static final int iv_detail = 0x7f080145 ;
		public static final int iv_email_verify = 0x7f0800a1 ;
		public static final int iv_home_sort = 0x7f08019d ;
		public static final int iv_img = 0x7f080196 ;
		public static final int iv_load_fail = 0x7f0801df ;
		public static final int iv_loading = 0x7f0801dd ;
		public static final int iv_message = 0x7f08020a ;
		public static final int iv_mobile_verify = 0x7f08009e ;
		public static final int iv_msg = 0x7f0801a9 ;
		public static final int iv_msg_logo = 0x7f080084 ;
		public static final int iv_msg_sort = 0x7f0801ae ;
		public static final int iv_msg_sort1 = 0x7f0800f4 ;
		public static final int iv_msg_sort2 = 0x7f0800f7 ;
		public static final int iv_msg_sort3 = 0x7f0800fa ;
		public static final int iv_msg_weidu = 0x7f0801aa ;
		public static final int iv_new = 0x7f08016d ;
		public static final int iv_personal_photo = 0x7f08015a ;
		public static final int iv_setting = 0x7f08020d ;
		public static final int iv_shop_msg = 0x7f080153 ;
		public static final int iv_shops = 0x7f0800c2 ;
		public static final int iv_shops_area = 0x7f080059 ;
		public static final int iv_shops_dis = 0x7f080176 ;
		public static final int iv_shops_img = 0x7f080186 ;
		public static final int iv_shops_kind1 = 0x7f0800d3 ;
		public static final int iv_shops_kind2 = 0x7f0800d6 ;
		public static final int iv_shops_kind3 = 0x7f0800d9 ;
		public static final int iv_shops_level_i = 0x7f08018d ;
		public static final int iv_shops_sort = 0x7f080056 ;
		public static final int iv_splash = 0x7f0800f0 ;
		public static final int iv_system_logo = 0x7f0801b0 ;
		public static final int iv_system_msg = 0x7f080156 ;
		public static final int iv_touxiang = 0x7f080159 ;
		public static final int iv_youhui_action = 0x7f08012e ;
		public static final int iv_youhui_close = 0x7f08012d ;
		public static final int iv_youhui_nocice = 0x7f08012c ;
		/**
		 * The ten keywords_ ids are consecutive in ordinal order from keywords_first (0x7f08006d)
		 * to keywords_tenth (0x7f080076). Worked: keywords_first + 4 = 0x7f080071 =
		 * keywords_fifth. Code that stepped from keywords_first by an offset would depend on this
		 * run staying unbroken.
		 */
		public static final int keywords_eighth = 0x7f080074 ;
		public static final int keywords_fifth = 0x7f080071 ;
		public static final int keywords_first = 0x7f08006d ;
		public static final int keywords_fourth = 0x7f080070 ;
		public static final int keywords_ninth = 0x7f080075 ;
		public static final int keywords_second = 0x7f08006e ;
		public static final int keywords_seventh = 0x7f080073 ;
		public static final int keywords_sixth = 0x7f080072 ;
		public static final int keywords_tenth = 0x7f080076 ;
		public static final int keywords_third = 0x7f08006f ;
		public static final int label_meta_widget_textview = 0x7f0801db ;
		public static final int left = 0x7f080006 ;
		public static final int listView = 0x7f08024a ;
		public static final int listView_searchResults = 0x7f0800ed ;
		public static final int list_searchresults = 0x7f0800eb ;
		public static final int ll_add_friends = 0x7f080163 ;
		public static final int ll_apply = 0x7f080165 ;
		public static final int ll_apply_phone = 0x7f080035 ;
		public static final int ll_cancel = 0x7f0801fc ;
		public static final int ll_container = 0x7f080046 ;
		public static final int ll_copy = 0x7f0801fd ;
		public static final int ll_del = 0x7f0801ff ;
		public static final int ll_dots = 0x7f0800ad ;
		public static final int ll_email = 0x7f0801fb ;
		public static final int ll_evaluate = 0x7f0800bb ;
		public static final int ll_fenxiang = 0x7f0801f4 ;
		public static final int ll_gallery = 0x7f080202 ;
		public static final int ll_home = 0x7f08014d ;
		/**
		 * ll_image1 and ll_image2 are consecutive at 0x7f080088 and 0x7f080089. btn_msg_chat
		 * follows at 0x7f08008a.
		 */
		public static final int ll_image1 = 0x7f080088 ;
		public static final int ll_image2 = 0x7f080089 ;
		public static final int ll_info = 0x7f080128 ;
		public static final int ll_keyboard = 0x7f080082 ;
		public static final int ll_listview = 0x7f08008c ;
		public static final int ll_load_fail = 0x7f0801de ;
		public static final int ll_loading = 0x7f0801dc ;
		public static final int ll_msend = 0x7f08015d ;
		public static final int ll_msg_sort = 0x7f0800f2 ;
		public static final int ll_msgmanager = 0x7f080162 ;
		public static final int ll_mysend = 0x7f08015e ;
		public static final int ll_mysend_menu = 0x7f0801ba ;
		public static final int ll_mysend_state = 0x7f0801b5 ;
		public static final int ll_personal_info = 0x7f08015b ;
		public static final int ll_personal_photo = 0x7f0801f9 ;
		public static final int ll_phone = 0x7f0801fa ;
		public static final int ll_pull_info = 0x7f08005a ;
		public static final int ll_pull_shop = 0x7f0801e9 ;
		public static final int ll_qiuying = 0x7f0801f8 ;
		public static final int ll_search_tv = 0x7f08004f ;
		public static final int ll_send = 0x7f08015f ;
		public static final int ll_send_msg = 0x7f080160 ;
		public static final int ll_settingpsw = 0x7f08015c ;
		public static final int ll_shenqin = 0x7f080164 ;
		public static final int ll_shop = 0x7f0800cc ;
		public static final int ll_shop_msg = 0x7f080151 ;
		public static final int ll_shoparea = 0x7f080057 ;
		public static final int ll_shopdis = 0x7f080174 ;
		public static final int ll_shops_btn = 0x7f08002c ;
		public static final int ll_shops_detail_content = 0x7f0800d0 ;
		public static final int ll_shops_detail_more = 0x7f0800cd ;
		public static final int ll_shops_detail_more_iv = 0x7f0800cf ;
		public static final int ll_shops_detail_more_tv = 0x7f0800ce ;
		public static final int ll_shops_detail_view = 0x7f0800c7 ;
		public static final int ll_shops_header = 0x7f0800c8 ;
		/**
		 * The shop kind slots repeat in groups of three: ll_shops_kindN, then iv_shops_kindN, then
		 * tv_shops_kindN. Each group starts three above the previous one. Worked for N = 3: ll =
		 * 0x7f0800d2 + 6 = 0x7f0800d8, iv = 0x7f0800d9, tv = 0x7f0800da.
		 */
		public static final int ll_shops_kind1 = 0x7f0800d2 ;
		public static final int ll_shops_kind2 = 0x7f0800d5 ;
		public static final int ll_shops_kind3 = 0x7f0800d8 ;
		public static final int ll_shopsort = 0x7f080054 ;
		public static final int ll_shoucang = 0x7f080161 ;
		public static final int ll_slide_page = 0x7f0800bf ;
		/**
		 * The message sort slots follow the same pattern: ll_sortN at 0x7f0800f3 + 3(N − 1),
		 * iv_msg_sortN one above it and tv_msg_sortN two above it. Worked for N = 2: 0x7f0800f6,
		 * 0x7f0800f7 and 0x7f0800f8.
		 */
		public static final int ll_sort1 = 0x7f0800f3 ;
		public static final int ll_sort2 = 0x7f0800f6 ;
		public static final int ll_sort3 = 0x7f0800f9 ;
		public static final int ll_system_msg = 0x7f080154 ;
		public static final int ll_system_setting = 0x7f0800bd ;
		public static final int ll_takephoto = 0x7f080201 ;
		public static final int ll_tengxun = 0x7f0801f6 ;
		public static final int ll_tv = 0x7f0800c6 ;
		public static final int ll_weixin = 0x7f0801f7 ;
		public static final int ll_wode_mysend_published = 0x7f080117 ;
		public static final int ll_wode_mysend_unpublished = 0x7f080119 ;
		public static final int ll_xinlang = 0x7f0801f5 ;
		public static final int loading = 0x7f08028b ;
		public static final int loading_progress = 0x7f08014c ;
		public static final int loading_view = 0x7f08001f ;
		public static final int login_login = 0x7f08007f ;
		public static final int login_login_button = 0x7f080080 ;
		public static final int login_password = 0x7f08007b ;
		public static final int login_title_layout = 0x7f080078 ;
		public static final int login_total_layout = 0x7f080077 ;
		public static final int login_username = 0x7f08007a ;
		public static final int lv_category = 0x7f0800e8 ;
		public static final int lv_home_info_search = 0x7f08004c ;
		public static final int lv_my_sort = 0x7f0800fc ;
		public static final int lv_shoparea = 0x7f080203 ;
		public static final int lv_shopdis = 0x7f080204 ;
		public static final int lv_shops_kindslist = 0x7f0800dd ;
		public static final int lv_shops_search = 0x7f0800e2 ;
		public static final int lv_shopsort1 = 0x7f080146 ;
		public static final int lv_shopsort2 = 0x7f080147 ;
		public static final int manualOnly = 0x7f08000f ;
		public static final int mapView = 0x7f0800df ;
		public static final int map_title = 0x7f0800de ;
		public static final int message_send_text = 0x7f080225 ;
		public static final int more_meta_widget = 0x7f0801ee ;
		public static final int more_widget = 0x7f0801ec ;
		public static final int my_publish_post_layout = 0x7f08009a ;
		public static final int mylist = 0x7f080001 ;
		public static final int nearshops_title = 0x7f080090 ;
		public static final int new_code_btn = 0x7f080226 ;
		public static final int new_feature_item = 0x7f08016f ;
		public static final int none = 0x7f080007 ;
		public static final int popup_fenxiang = 0x7f0801f3 ;
		public static final int popup_shoparea = 0x7f08005d ;
		public static final int popup_shopdis = 0x7f080177 ;
		public static final int popup_shopsort = 0x7f08005c ;
		public static final int preview_image = 0x7f080120 ;
		public static final int preview_photo = 0x7f080183 ;
		public static final int progress_bar = 0x7f080149 ;
		public static final int progress_bar_parent = 0x7f080263 ;
		public static final int progress_dialog_content = 0x7f08013d ;
		public static final int pullDownFromTop = 0x7f080010 ;
		public static final int pullFromEnd = 0x7f080011 ;
		public static final int pullFromStart = 0x7f080012 ;
		public static final int pullUpFromBottom = 0x7f080013 ;
		public static final int pull_info = 0x7f080003 ;
		public static final int pull_published_list = 0x7f0801e1 ;
		public static final int pull_refresh_list = 0x7f08005b ;
		public static final int pull_refresh_list_info = 0x7f0801e8 ;
		public static final int pull_refresh_list_shop = 0x7f0801ea ;
		public static final int pull_refresh_scrollview = 0x7f080029 ;
		public static final int pull_shop = 0x7f080002 ;
		public static final int pull_shop_list = 0x7f0801e7 ;
		public static final int pull_system_list = 0x7f0801eb ;
		/**
		 * The pull-to-load footer ids run 0x7f08020e to 0x7f080210 in the order content,
		 * progressbar, hint_textview. The header ids continue from 0x7f080211.
		 */
		public static final int pull_to_load_footer_content = 0x7f08020e ;
		public static final int pull_to_load_footer_hint_textview = 0x7f080210 ;
		public static final int pull_to_load_footer_progressbar = 0x7f08020f ;
		/**
		 * The pull_to_refresh header ids run 0x7f080211 to 0x7f08021d. In value order they are
		 * header_content, header_text, header_hint_textview, last_update_time_text, header_time,
		 * header_arrow, header_progressbar, header_loading_bady, fl_inner, image, progress, text
		 * and sub_text.
		 */
		public static final int pull_to_refresh_header_arrow = 0x7f080216 ;
		public static final int pull_to_refresh_header_content = 0x7f080211 ;
		public static final int pull_to_refresh_header_hint_textview = 0x7f080213 ;
		public static final int pull_to_refresh_header_loading_bady = 0x7f080218 ;
		public static final int pull_to_refresh_header_progressbar = 0x7f080217 ;
		public static final int pull_to_refresh_header_text = 0x7f080212 ;
		public static final int pull_to_refresh_header_time = 0x7f080215 ;
		public static final int pull_to_refresh_image = 0x7f08021a ;
		public static final int pull_to_refresh_last_update_time_text = 0x7f080214 ;
		public static final int pull_to_refresh_progress = 0x7f08021b ;
		public static final int pull_to_refresh_sub_text = 0x7f08021d ;
		public static final int pull_to_refresh_text = 0x7f08021c ;
		public static final int pull_unpublished_list = 0x7f0801e3 ;
		/**
		 * The rb_ ids are not a clean run. The order is rb_group 0x7f080206, rb_home 0x207,
		 * rb_shops 0x208, rb_message 0x209, iv_message 0x20a, rb_personal 0x20b, rb_setting 0x20c,
		 * iv_setting 0x20d. Worked: rb_home + 3 = 0x7f08020a, which is iv_message, not
		 * rb_personal.
		 */
		public static final int rb_group = 0x7f080206 ;
		/**
		 * StyleRes declares rb_home as 0x7f0a0003. This id is 0x7f080207, so the two are unrelated
		 * numbers.
		 */
		public static final int rb_home = 0x7f080207 ;
		public static final int rb_message = 0x7f080209 ;
		public static final int rb_personal = 0x7f08020b ;
		public static final int rb_setting = 0x7f08020c ;
		public static final int rb_shops = 0x7f080208 ;
		/**
		 * The registration form ids run 0x7f080222 to 0x7f08022f. The order is reg_phone_layout,
		 * edt_phone_mobile, btn_phone_auth, message_send_text, new_code_btn, the four
		 * reg_authcode_ ids, the four reg_password_ ids and finally reg_commit_btn.
		 */
		public static final int reg_authcode_divider = 0x7f080229 ;
		public static final int reg_authcode_edit = 0x7f08022a ;
		public static final int reg_authcode_layout = 0x7f080227 ;
		public static final int reg_authcode_text = 0x7f080228 ;
		public static final int reg_commit_btn = 0x7f08022f ;
		public static final int reg_password_divider = 0x7f08022d ;
		public static final int reg_password_edit = 0x7f08022e ;
		public static final int reg_password_layout = 0x7f08022b ;
		public static final int reg_password_text = 0x7f08022c ;
		public static final int reg_phone_layout = 0x7f080222 ;
		public static final int remember_forget_layout = 0x7f08007c ;
		public static final int require_widget = 0x7f08013c ;
		public static final int reveal = 0x7f08000b ;
		public static final int review_text = 0x7f0801ed ;
		public static final int right = 0x7f080008 ;
		public static final int rl_about = 0x7f080171 ;
		public static final int rl_check_version = 0x7f08016b ;
		public static final int rl_clear = 0x7f080168 ;
		public static final int rl_del = 0x7f080205 ;
		public static final int rl_feedback = 0x7f080167 ;
		public static final int rl_helper = 0x7f080170 ;
		public static final int rl_home_sort = 0x7f080199 ;
		public static final int rl_msg_send = 0x7f08008d ;
		/**
		 * For each personal field, tv_personal_X equals rl_personal_X + 1. Worked for qq: rl
		 * 0x7f0800a4, tv 0x7f0800a5. The six rl_ values are not evenly spaced, because phone and
		 * email are each followed by a verify icon: iv_mobile_verify at 0x9e and iv_email_verify
		 * at 0xa1.
		 */
		public static final int rl_personal_address = 0x7f0800a6 ;
		public static final int rl_personal_email = 0x7f08009f ;
		public static final int rl_personal_phone = 0x7f08009c ;
		public static final int rl_personal_plane = 0x7f0800a2 ;
		public static final int rl_personal_qq = 0x7f0800a4 ;
		public static final int rl_personal_zipcode = 0x7f0800a8 ;
		public static final int rl_search = 0x7f08004d ;
		public static final int rl_search_sousuo = 0x7f080051 ;
		public static final int rl_sendmsg_candicine = 0x7f0801d6 ;
		public static final int rl_setting = 0x7f080166 ;
		public static final int rl_shops_detail = 0x7f080028 ;
		public static final int rl_sort = 0x7f0801bf ;
		public static final int rl_tip = 0x7f0800ee ;
		public static final int rl_titlebar = 0x7f080020 ;
		public static final int rotate = 0x7f080015 ;
		/**
		 * scrollView (0x7f0801d1) and scrollview (0x7f080000) are different constants. A
		 * one-letter case change at a call site switches to an unrelated id without any compile
		 * error.
		 */
		public static final int scrollView = 0x7f0801d1 ;
		public static final int scroll_msg = 0x7f080083 ;
		public static final int scroller = 0x7f080004 ;
		public static final int scrollview = 0x7f080000 ;
		public static final int searchContent = 0x7f08006b ;
		public static final int search_background = 0x7f08004a ;
		public static final int search_btn_left = 0x7f080172 ;
		public static final int search_check = 0x7f08001a ;
		public static final int search_del_btn = 0x7f08004b ;
		public static final int search_text = 0x7f080182 ;
		public static final int search_tv_title = 0x7f080050 ;
		public static final int searcherAutoList = 0x7f0800b5 ;
		public static final int searcherDoSearcherButton = 0x7f080049 ;
		public static final int searcherHistoryListView = 0x7f08014a ;
		public static final int searcherInputEditText = 0x7f08001b ;
		public static final int section = 0x7f080248 ;
		public static final int select_meta_widget = 0x7f080230 ;
		public static final int share_text = 0x7f08013e ;
		public static final int shop_loading = 0x7f0801e2 ;
		public static final int shops_detail_duihua = 0x7f08002f ;
		public static final int shops_detail_phone = 0x7f08002e ;
		public static final int shops_detail_scrollview = 0x7f08002a ;
		public static final int shops_detail_shangjia = 0x7f08002d ;
		public static final int shops_detail_shoucang = 0x7f080030 ;
		public static final int shops_detail_title = 0x7f0800c1 ;
		public static final int shops_detail_view = 0x7f08002b ;
		public static final int shops_sort = 0x7f080173 ;
		public static final int sift_normal_item_layout = 0x7f080190 ;
		public static final int slideBar = 0x7f08024b ;
		public static final int slidingLayout = 0x7f0800ec ;
		public static final int slidingListView = 0x7f0800e9 ;
		public static final int sliding_layout = 0x7f0801d2 ;
		public static final int submit_button = 0x7f080137 ;
		public static final int swipe = 0x7f080231 ;
		public static final int switch_detailPageSlidingScreen = 0x7f0800c0 ;
		public static final int switch_reviewTips = 0x7f0800bc ;
		public static final int switch_systemMessage = 0x7f0800be ;
		/**
		 * temperature (0x7f080104) has no weather prefix, yet it sits inside the weather block
		 * between weatherindex_activity_weather_block and weatherindex_activity_degree_icon.
		 */
		public static final int temperature = 0x7f080104 ;
		public static final int textView = 0x7f080144 ;
		public static final int textarea_meta_widget = 0x7f080121 ;
		public static final int titile_shezhi_setting = 0x7f0800ba ;
		public static final int title = 0x7f08018f ;
		public static final int title_about = 0x7f080031 ;
		public static final int title_apply = 0x7f080033 ;
		public static final int title_bookonline = 0x7f080037 ;
		public static final int title_findpsw_email = 0x7f08003a ;
		public static final int title_findpsw_phone = 0x7f08003d ;
		public static final int title_frag_personal = 0x7f080158 ;
		public static final int title_help = 0x7f080044 ;
		public static final int title_msg_detail = 0x7f080081 ;
		public static final int title_mysend = 0x7f080116 ;
		public static final int title_personal_info = 0x7f0801ef ;
		public static final int title_personal_phone = 0x7f080091 ;
		public static final int title_personalinfo = 0x7f080098 ;
		public static final int title_pic_detail = 0x7f0800ab ;
		public static final int title_regist_phone = 0x7f0800ae ;
		public static final int title_searchresults = 0x7f0801cf ;
		public static final int title_sendmsg = 0x7f08011c ;
		public static final int title_sendmsg_candicine = 0x7f08011e ;
		public static final int title_sendmsg_checkbox = 0x7f080123 ;
		public static final int title_sendmsg_sort = 0x7f0800f1 ;
		public static final int title_shezhi_feedback = 0x7f0800b6 ;
		public static final int title_shops_detail = 0x7f080027 ;
		public static final int title_shops_kinds = 0x7f0800db ;
		public static final int title_shops_kindslist = 0x7f0800dc ;
		public static final int title_shops_more = 0x7f0800e0 ;
		public static final int title_shops_sendmsg = 0x7f0800e3 ;
		public static final int title_shoucang = 0x7f080127 ;
		public static final int title_shouye_category = 0x7f0800e7 ;
		public static final int title_wode_settingpsw = 0x7f080125 ;
		public static final int title_youhui = 0x7f08012f ;
		public static final int top_shops_title = 0x7f0800c9 ;
		public static final int top_shops_viewpager = 0x7f0800ac ;
		public static final int tv_apply = 0x7f080036 ;
		public static final int tv_author = 0x7f0801ac ;
		public static final int tv_content = 0x7f0801ad ;
		public static final int tv_count = 0x7f08019c ;
		public static final int tv_distance = 0x7f0801d9 ;
		public static final int tv_home_count = 0x7f08019b ;
		public static final int tv_home_sort = 0x7f08019e ;
		public static final int tv_home_title = 0x7f08019a ;
		public static final int tv_info = 0x7f080129 ;
		public static final int tv_mobile = 0x7f080094 ;
		public static final int tv_msg_content = 0x7f080087 ;
		public static final int tv_msg_sort = 0x7f0801af ;
		public static final int tv_msg_sort1 = 0x7f0800f5 ;
		public static final int tv_msg_sort2 = 0x7f0800f8 ;
		public static final int tv_msg_sort3 = 0x7f0800fb ;
		public static final int tv_msg_time = 0x7f080086 ;
		public static final int tv_msg_title = 0x7f080085 ;
		/**
		 * The mysend row ids run 0x7f0801b5 to 0x7f0801be. The order is ll_mysend_state,
		 * tv_mysend_count, title, time, ruturn, ll_mysend_menu, ibtn_shanchu, ibtn_xiugai,
		 * ibtn_fenxiang and tv_mysend_state.
		 */
		public static final int tv_mysend_count = 0x7f0801b6 ;
		public static final int tv_mysend_ruturn = 0x7f0801b9 ;
		public static final int tv_mysend_state = 0x7f0801be ;
		public static final int tv_mysend_time = 0x7f0801b8 ;
		public static final int tv_mysend_title = 0x7f0801b7 ;
		public static final int tv_operating = 0x7f080198 ;
		public static final int tv_order = 0x7f0801da ;
		public static final int tv_personal_address = 0x7f0800a7 ;
		public static final int tv_personal_email = 0x7f0800a0 ;
		public static final int tv_personal_info = 0x7f0801f1 ;
		public static final int tv_personal_name = 0x7f08009b ;
		public static final int tv_personal_phone = 0x7f08009d ;
		public static final int tv_personal_plane = 0x7f0800a3 ;
		public static final int tv_personal_qq = 0x7f0800a5 ;
		public static final int tv_personal_zipcode = 0x7f0800a9 ;
		public static final int tv_phone = 0x7f080134 ;
		public static final int tv_publish = 0x7f08011a ;
		public static final int tv_search = 0x7f080052 ;
		public static final int tv_shezhi_count = 0x7f0800b9 ;
		public static final int tv_shop = 0x7f08012a ;
		public static final int tv_shop_main = 0x7f0800c4 ;
		public static final int tv_shop_msg = 0x7f080152 ;
		public static final int tv_shop_phone = 0x7f0800c5 ;
		public static final int tv_shop_title = 0x7f0800c3 ;
		public static final int tv_shops = 0x7f0801d7 ;
		public static final int tv_shops_address = 0x7f08018b ;
		public static final int tv_shops_area = 0x7f080058 ;
		public static final int tv_shops_count = 0x7f0800e5 ;
		public static final int tv_shops_detail_time = 0x7f0800cb ;
		public static final int tv_shops_details = 0x7f0801d8 ;
		public static final int tv_shops_dis = 0x7f080175 ;
		public static final int tv_shops_housesize = 0x7f08018a ;
		public static final int tv_shops_kind1 = 0x7f0800d4 ;
		public static final int tv_shops_kind2 = 0x7f0800d7 ;
		public static final int tv_shops_kind3 = 0x7f0800da ;
		public static final int tv_shops_more = 0x7f0800d1 ;
		public static final int tv_shops_rent_s = 0x7f080188 ;
		public static final int tv_shops_sort = 0x7f080055 ;
		public static final int tv_shops_subCategoryTitle_s = 0x7f080189 ;
		public static final int tv_shops_title = 0x7f080187 ;
		public static final int tv_shops_updateAt_l = 0x7f08018c ;
		public static final int tv_shoucang = 0x7f080135 ;
		public static final int tv_status = 0x7f0801e5 ;
		public static final int tv_system_content = 0x7f0801b3 ;
		public static final int tv_system_msg = 0x7f080155 ;
		public static final int tv_system_time = 0x7f0801b2 ;
		public static final int tv_system_title = 0x7f0801b1 ;
		public static final int tv_title = 0x7f080197 ;
		public static final int tv_unpublish = 0x7f080118 ;
		public static final int tv_versions = 0x7f08016c ;
		public static final int tv_wordNum = 0x7f0800b8 ;
		/**
		 * The umeng_common_ ids are consecutive, 0x7f080240 to 0x7f080247. In value order they are
		 * icon_view, notification_controller, rich_notification_continue,
		 * rich_notification_cancel, notification, title, progress_text and progress_bar.
		 */
		public static final int umeng_common_icon_view = 0x7f080240 ;
		public static final int umeng_common_notification = 0x7f080244 ;
		public static final int umeng_common_notification_controller = 0x7f080241 ;
		public static final int umeng_common_progress_bar = 0x7f080247 ;
		public static final int umeng_common_progress_text = 0x7f080246 ;
		public static final int umeng_common_rich_notification_cancel = 0x7f080243 ;
		public static final int umeng_common_rich_notification_continue = 0x7f080242 ;
		public static final int umeng_common_title = 0x7f080245 ;
		public static final int umeng_socialize_alert_body = 0x7f08024e ;
		public static final int umeng_socialize_alert_button = 0x7f080250 ;
		public static final int umeng_socialize_alert_footer = 0x7f08024f ;
		public static final int umeng_socialize_avatar_imv = 0x7f080237 ;
		/**
		 * The umeng_socialize_bind_ ids run 0x7f080251 to 0x7f080257 in the order qzone, tel,
		 * sina, renren, douban, no_tip, cancel. That is not their alphabetical order.
		 */
		public static final int umeng_socialize_bind_cancel = 0x7f080257 ;
		public static final int umeng_socialize_bind_douban = 0x7f080255 ;
		public static final int umeng_socialize_bind_no_tip = 0x7f080256 ;
		public static final int umeng_socialize_bind_qzone = 0x7f080251 ;
		public static final int umeng_socialize_bind_renren = 0x7f080254 ;
		public static final int umeng_socialize_bind_sina = 0x7f080253 ;
		public static final int umeng_socialize_bind_tel = 0x7f080252 ;
		public static final int umeng_socialize_first_area = 0x7f08025b ;
		public static final int umeng_socialize_first_area_title = 0x7f08025a ;
		public static final int umeng_socialize_follow = 0x7f080260 ;
		public static final int umeng_socialize_follow_check = 0x7f080261 ;
		public static final int umeng_socialize_follow_layout = 0x7f080267 ;
		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f08025e ;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f080239 ;
		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f08023b ;
		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f08023a ;
		public static final int umeng_socialize_line_serach = 0x7f080249 ;
		public static final int umeng_socialize_list_fds = 0x7f080234 ;
		public static final int umeng_socialize_list_fds_root = 0x7f080236 ;
		public static final int umeng_socialize_list_progress = 0x7f080235 ;
		public static final int umeng_socialize_list_recently_fds_root = 0x7f080233 ;
		public static final int umeng_socialize_location_ic = 0x7f080269 ;
		public static final int umeng_socialize_location_progressbar = 0x7f08026a ;
		public static final int umeng_socialize_platforms_lv = 0x7f08023e ;
		public static final int umeng_socialize_platforms_lv_second = 0x7f08023f ;
		public static final int umeng_socialize_post_fetch_image = 0x7f080271 ;
		public static final int umeng_socialize_progress = 0x7f08024c ;
		public static final int umeng_socialize_second_area = 0x7f08025d ;
		public static final int umeng_socialize_second_area_title = 0x7f08025c ;
		/**
		 * The share composer ids lie between 0x7f080264 (share_root) and 0x7f080271
		 * (post_fetch_image). follow_layout and the two location_ ids also fall inside that range,
		 * though they are listed under other names.
		 */
		public static final int umeng_socialize_share_at = 0x7f08026b ;
		public static final int umeng_socialize_share_bottom_area = 0x7f080266 ;
		public static final int umeng_socialize_share_edittext = 0x7f08026f ;
		public static final int umeng_socialize_share_info = 0x7f08023d ;
		public static final int umeng_socialize_share_location = 0x7f080268 ;
		public static final int umeng_socialize_share_previewImg = 0x7f08026c ;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f08026e ;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f08026d ;
		public static final int umeng_socialize_share_root = 0x7f080264 ;
		public static final int umeng_socialize_share_titlebar = 0x7f080265 ;
		public static final int umeng_socialize_share_word_num = 0x7f080270 ;
		public static final int umeng_socialize_shareboard_image = 0x7f080272 ;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f080273 ;
		public static final int umeng_socialize_spinner_img = 0x7f080274 ;
		public static final int umeng_socialize_spinner_txt = 0x7f080275 ;
		public static final int umeng_socialize_switcher = 0x7f080232 ;
		public static final int umeng_socialize_text_view = 0x7f080238 ;
		public static final int umeng_socialize_tipinfo = 0x7f08024d ;
		public static final int umeng_socialize_title = 0x7f08023c ;
		/**
		 * The title bar ids run 0x7f080276 to 0x7f08027c. In value order they are leftBt,
		 * middleTv, middle_tab, title_middle_left, title_middle_right, rightBt and
		 * rightBt_progress.
		 */
		public static final int umeng_socialize_title_bar_leftBt = 0x7f080276 ;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f080277 ;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f080278 ;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f08027b ;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f08027c ;
		public static final int umeng_socialize_title_middle_left = 0x7f080279 ;
		public static final int umeng_socialize_title_middle_right = 0x7f08027a ;
		public static final int umeng_socialize_titlebar = 0x7f08025f ;
		/**
		 * The umeng_update_ ids run 0x7f08027d to 0x7f080283, with wifi_indicator first. The
		 * update_ ids below repeat close, content, check, ok, cancel and ignore in the same order,
		 * six higher. Worked: umeng_update_id_ok 0x7f080281 + 6 = 0x7f080287 = update_id_ok.
		 */
		public static final int umeng_update_content = 0x7f08027f ;
		public static final int umeng_update_id_cancel = 0x7f080282 ;
		public static final int umeng_update_id_check = 0x7f080280 ;
		public static final int umeng_update_id_close = 0x7f08027e ;
		public static final int umeng_update_id_ignore = 0x7f080283 ;
		public static final int umeng_update_id_ok = 0x7f080281 ;
		public static final int umeng_update_wifi_indicator = 0x7f08027d ;
		public static final int umeng_xp_ScrollView = 0x7f080259 ;
		/**
		 * The update_ set has no counterpart to umeng_update_wifi_indicator. Its six ids fill
		 * 0x7f080284 to 0x7f080289 with no gap.
		 */
		public static final int update_content = 0x7f080285 ;
		public static final int update_id_cancel = 0x7f080288 ;
		public static final int update_id_check = 0x7f080286 ;
		public static final int update_id_close = 0x7f080284 ;
		public static final int update_id_ignore = 0x7f080289 ;
		public static final int update_id_ok = 0x7f080287 ;
		public static final int user_password_layout = 0x7f080079 ;
		public static final int verification_code = 0x7f080096 ;
		public static final int vp_collection = 0x7f08012b ;
		public static final int vp_msg = 0x7f080157 ;
		public static final int vp_mysend = 0x7f08011b ;
		public static final int vp_regist = 0x7f080026 ;
		public static final int wb_about = 0x7f080032 ;
		public static final int wb_help = 0x7f080045 ;
		/**
		 * The weahter_ searchbox ids belong to the unbroken weather block 0x7f0800fd to
		 * 0x7f080111, which holds 21 ids. The searchbox layout, icon and edittext are 0x10c, 0x10d
		 * and 0x10e.
		 */
		public static final int weahter_activity_searchbox_edittext = 0x7f08010e ;
		public static final int weahter_activity_searchbox_edittext_icon = 0x7f08010d ;
		public static final int weahter_activity_searchbox_edittext_layout = 0x7f08010c ;
		public static final int weather_sunshine_light = 0x7f08028c ;
		public static final int weather_test_radiogroup = 0x7f08028d ;
		public static final int weatherindex_activity_degree_icon = 0x7f080105 ;
		public static final int weatherindex_activity_entrance_tv = 0x7f080111 ;
		public static final int weatherindex_activity_keyword1_tv = 0x7f080109 ;
		public static final int weatherindex_activity_keyword2_tv = 0x7f08010a ;
		public static final int weatherindex_activity_main_tips_ll = 0x7f080100 ;
		public static final int weatherindex_activity_main_tips_tv = 0x7f080102 ;
		public static final int weatherindex_activity_pm25_tv = 0x7f080101 ;
		public static final int weatherindex_activity_rootlayout = 0x7f0800fd ;
		public static final int weatherindex_activity_scrollview = 0x7f0800fe ;
		public static final int weatherindex_activity_tips1_tv = 0x7f080107 ;
		public static final int weatherindex_activity_tips2_tv = 0x7f080108 ;
		public static final int weatherindex_activity_voice_img = 0x7f08010f ;
		public static final int weatherindex_activity_voice_layout = 0x7f08010b ;
		public static final int weatherindex_activity_voice_stop_listening = 0x7f080110 ;
		public static final int weatherindex_activity_weather_block = 0x7f080103 ;
		public static final int weatherindex_activity_weather_layout = 0x7f0800ff ;
		public static final int weatherindex_activity_wind_tv = 0x7f080106 ;
		/**
		 * webView (0x7f080262) and webview (0x7f080112) are separate constants that differ only in
		 * case. A call site must use the exact spelling of the one it means.
		 */
		public static final int webView = 0x7f080262 ;
		public static final int webview = 0x7f080112 ;
		public static final int webview_bookonline = 0x7f080039 ;
		public static final int weishop_title = 0x7f080113 ;
		public static final int weishop_webview = 0x7f080114 ;
		/**
		 * The xscollview footer and header ids repeat content, hint_textview, text and arrow in
		 * the same order, four apart. Worked: footer_content 0x7f08028e + 4 = 0x7f080292 =
		 * header_content.
		 */
		public static final int xscollview_footer_arrow = 0x7f080291 ;
		public static final int xscollview_footer_content = 0x7f08028e ;
		public static final int xscollview_footer_hint_textview = 0x7f08028f ;
		public static final int xscollview_footer_text = 0x7f080290 ;
		public static final int xscollview_header_arrow = 0x7f080295 ;
		public static final int xscollview_header_content = 0x7f080292 ;
		public static final int xscollview_header_hint_textview = 0x7f080293 ;
		public static final int xscollview_header_text = 0x7f080294 ;
		public static final int youhui_webview = 0x7f080130 ;
	}
	
	/**
	 * Holds 57 entries declared in exact value order, from transparent at 0x7f060000 to
	 * text_popup_turn_white at 0x7f060038, each one above the previous.
	 */
	public static final class ColorRes{
		public static final int transparent = 0x7f060000 ;
		public static final int dark_gray1 = 0x7f060001 ;
		/**
		 * DrawableRes also has white, at 0x7f020200. This colour is 0x7f060002, and the holder
		 * name decides which of the two a call site gets.
		 */
		public static final int white = 0x7f060002 ;
		public static final int msg_detail = 0x7f060003 ;
		public static final int personal_centre_item = 0x7f060004 ;
		public static final int high_gray = 0x7f060005 ;
		public static final int background = 0x7f060006 ;
		public static final int title_color = 0x7f060007 ;
		public static final int title_normal_color = 0x7f060008 ;
		public static final int title_name = 0x7f060009 ;
		/**
		 * title_background_start and title_background_end are adjacent at 0x7f06000a and
		 * 0x7f06000b, so the end value is the start value + 1.
		 */
		public static final int title_background_start = 0x7f06000a ;
		public static final int title_background_end = 0x7f06000b ;
		public static final int shops_text_color = 0x7f06000c ;
		public static final int send_text_color = 0x7f06000d ;
		public static final int shops_filter_background_color = 0x7f06000e ;
		public static final int text_black = 0x7f06000f ;
		public static final int text_color = 0x7f060010 ;
		public static final int line = 0x7f060011 ;
		public static final int line_online = 0x7f060012 ;
		public static final int jwy_background = 0x7f060013 ;
		public static final int shops_background = 0x7f060014 ;
		public static final int shops_money_color = 0x7f060015 ;
		public static final int shops_time_color= 0x7f060016 ;
		public static final int shops_detail_time= 0x7f060017 ;
		public static final int shops_detail_time_backgorund = 0x7f060018 ;
		public static final int shops_detail_text_color= 0x7f060019 ;
		public static final int popup_default_background = 0x7f06001a ;
		public static final int public_bottom_default = 0x7f06001b ;
		public static final int public_bottom_change = 0x7f06001c ;
		public static final int shops_detail_btn = 0x7f06001d ;
		public static final int alert_btn_default = 0x7f06001e ;
		public static final int alert_btn_press = 0x7f06001f ;
		public static final int gl_background = 0x7f060020 ;
		public static final int popup_text_color = 0x7f060021 ;
		public static final int popup_text_title_color = 0x7f060022 ;
		public static final int popup_background = 0x7f060023 ;
		/**
		 * DrawableRes also declares shop_item_background, at 0x7f0200ea. This colour holds
		 * 0x7f060024.
		 */
		public static final int shop_item_background = 0x7f060024 ;
		/**
		 * The umeng_socialize_ colours run unbroken from comments_bg (0x7f060025) to
		 * grid_divider_line (0x7f060031).
		 */
		public static final int umeng_socialize_comments_bg = 0x7f060025 ;
		public static final int umeng_socialize_color_group= 0x7f060026 ;
		public static final int umeng_socialize_list_item_textcolor= 0x7f060027 ;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f060028 ;
		/**
		 * StyleRes declares the same name as 0x7f0a001d. This colour is 0x7f060029.
		 */
		public static final int umeng_socialize_divider = 0x7f060029 ;
		public static final int umeng_socialize_text_time = 0x7f06002a ;
		public static final int umeng_socialize_text_title = 0x7f06002b ;
		public static final int umeng_socialize_text_friends_list = 0x7f06002c ;
		public static final int umeng_socialize_text_share_content = 0x7f06002d ;
		public static final int umeng_socialize_ucenter_bg = 0x7f06002e ;
		public static final int umeng_socialize_text_ucenter = 0x7f06002f ;
		public static final int umeng_socialize_edit_bg = 0x7f060030 ;
		public static final int umeng_socialize_grid_divider_line = 0x7f060031 ;
		public static final int cate_filter_cateitem_text_color = 0x7f060032 ;
		public static final int cate_filter_count_text_color = 0x7f060033 ;
		public static final int public_bottom_text_color = 0x7f060034 ;
		/**
		 * The four *_turn_white entries hold the top values, 0x7f060035 to 0x7f060038.
		 */
		public static final int text_black_turn_white = 0x7f060035 ;
		public static final int text_color_turn_white = 0x7f060036 ;
		public static final int text_normal_turn_white = 0x7f060037 ;
		public static final int text_popup_turn_white = 0x7f060038 ;
	}
	
	/**
	 * Entries are listed alphabetically, and their values rise with the listing from
	 * activity_youhui_bg (0x7f020000) to zhaotouxiang (0x7f0201fa). Six entries are the exception:
	 * robhouse_dialog_list_normal, wb_title_text_disabled, wb_title_text_normal,
	 * wb_title_text_pressed, g_dark_white and white. They sit in their alphabetical place but hold
	 * the top values 0x7f0201fb to 0x7f020200. Numbered families are ordered as text, not as
	 * numbers.
	 */
	public static final class DrawableRes{
		public static final int activity_youhui_bg = 0x7f020000;
		public static final int add_friends = 0x7f020001;
		public static final int add_friends_qr_code = 0x7f020002;
		public static final int add_photos = 0x7f020003;
		public static final int aio_refresh = 0x7f020004;
		public static final int aio_refresh_nor = 0x7f020005;
		public static final int aio_refresh_over = 0x7f020006;
		public static final int alertdialog_btn = 0x7f020007;
		public static final int apply = 0x7f020008;
		public static final int arrow = 0x7f020009;
		public static final int arrow_right = 0x7f02000a;
		public static final int arrow_right_medium_normal = 0x7f02000b;
		public static final int back = 0x7f02000c;
		public static final int bg = 0x7f02000d;
		public static final int bg_personal_centre_item = 0x7f02000e;
		public static final int bg_post_list_normal = 0x7f02000f;
		public static final int bg_post_list_pressed = 0x7f020010;
		public static final int bird_anim_day = 0x7f020011;
		public static final int bird_anim_night = 0x7f020012;
		public static final int border = 0x7f020013;
		public static final int bottom = 0x7f020014;
		public static final int btn_back_bg = 0x7f020015;
		public static final int btn_login_bg_xml = 0x7f020016;
		public static final int btn_open = 0x7f020017;
		public static final int btn_pressed = 0x7f020018;
		public static final int btn_unpressed = 0x7f020019;
		public static final int btn_youhui_selector = 0x7f02001a;
		public static final int clock = 0x7f02001b;
		public static final int close = 0x7f02001c;
		public static final int collect = 0x7f02001d;
		public static final int color_white_turn_grey = 0x7f02001e;
		/**
		 * The frames after common_loading3 are ordered as text, so _10 and _11 come before _2.
		 * Worked: common_loading3_0 (0x7f020020) + 2 = 0x7f020022, which is common_loading3_10.
		 * common_loading3_2 is 0x7f020024.
		 */
		public static final int common_loading3 = 0x7f02001f;
		public static final int common_loading3_0 = 0x7f020020;
		public static final int common_loading3_1 = 0x7f020021;
		public static final int common_loading3_10 = 0x7f020022;
		public static final int common_loading3_11 = 0x7f020023;
		public static final int common_loading3_2 = 0x7f020024;
		public static final int common_loading3_3 = 0x7f020025;
		public static final int common_loading3_4 = 0x7f020026;
		public static final int common_loading3_5 = 0x7f020027;
		public static final int common_loading3_6 = 0x7f020028;
		public static final int common_loading3_7 = 0x7f020029;
		public static final int common_loading3_8 = 0x7f02002a;
		public static final int common_loading3_9 = 0x7f02002b;
		/**
		 * common_loading4 follows the same text order. _0 is 0x7f02002d, _10 is 0x7f02002f and _2
		 * is 0x7f020031, so adding a frame number to _0 lands on the wrong frame.
		 */
		public static final int common_loading4 = 0x7f02002c;
		public static final int common_loading4_0 = 0x7f02002d;
		public static final int common_loading4_1 = 0x7f02002e;
		public static final int common_loading4_10 = 0x7f02002f;
		public static final int common_loading4_11 = 0x7f020030;
		public static final int common_loading4_2 = 0x7f020031;
		public static final int common_loading4_3 = 0x7f020032;
		public static final int common_loading4_4 = 0x7f020033;
		public static final int common_loading4_5 = 0x7f020034;
		public static final int common_loading4_6 = 0x7f020035;
		public static final int common_loading4_7 = 0x7f020036;
		public static final int common_loading4_8 = 0x7f020037;
		public static final int common_loading4_9 = 0x7f020038;
		/**
		 * The four bady frames have single-digit suffixes, so text order and numeric order agree.
		 * _1 through _4 are 0x7f020039 to 0x7f02003c.
		 */
		public static final int common_loading_bady_1 = 0x7f020039;
		public static final int common_loading_bady_2 = 0x7f02003a;
		public static final int common_loading_bady_3 = 0x7f02003b;
		public static final int common_loading_bady_4 = 0x7f02003c;
		public static final int contact = 0x7f02003d;
		public static final int corners_bg = 0x7f02003e;
		public static final int corners_pressed_bg = 0x7f02003f;
		public static final int cover_default_bg = 0x7f020040;
		public static final int custom_shrae_broad_divider = 0x7f020041;
		public static final int default_ptr_rotate = 0x7f020042;
		public static final int delete = 0x7f020043;
		public static final int delete_photos = 0x7f020044;
		public static final int determine = 0x7f020045;
		public static final int dingwei = 0x7f020046;
		public static final int ditu = 0x7f020047;
		public static final int ditujianbian = 0x7f020048;
		public static final int divider = 0x7f020049;
		public static final int dot_focus = 0x7f02004a;
		public static final int dot_normal = 0x7f02004b;
		public static final int duihua = 0x7f02004c;
		public static final int eye = 0x7f02004d;
		public static final int eye2 = 0x7f02004e;
		public static final int fabuxinxi = 0x7f02004f;
		public static final int fabuxinxi_meishipindao = 0x7f020050;
		public static final int fabuxinxi_xuanzhong = 0x7f020051;
		public static final int fanhui = 0x7f020052;
		public static final int fenleiditu = 0x7f020053;
		public static final int fenleixuanzhong1 = 0x7f020054;
		public static final int fenleixuanzhong2 = 0x7f020055;
		public static final int fenxiang = 0x7f020056;
		public static final int fenxiang_qiuying = 0x7f020057;
		public static final int fenxiang_tengxunweibo = 0x7f020058;
		public static final int fenxiang_weixin = 0x7f020059;
		public static final int fenxiang_xinlangweibo = 0x7f02005a;
		public static final int fragment_home_pulltorefresh_bg = 0x7f02005b;
		public static final int fragment_home_weather_tips_arrow_icon = 0x7f02005c;
		public static final int frame = 0x7f02005d;
		public static final int fujinshangjia = 0x7f02005e;
		/**
		 * Listed among the g entries but holds 0x7f0201ff, near the top of the range. The
		 * neighbouring values, 0x7f02005e and 0x7f02005f, belong to fujinshangjia and gerenshezhi.
		 */
		public static final int g_dark_white = 0x7f0201ff;
		public static final int gerenshezhi = 0x7f02005f;
		/**
		 * The gl_btn and gl_rotate families come in consecutive triples: base, then click, then
		 * normal. For example gl_btn_green, gl_btn_green_click and gl_btn_green_normal are
		 * 0x7f020063 to 0x7f020065.
		 */
		public static final int gl_btn_gray = 0x7f020060;
		public static final int gl_btn_gray_click = 0x7f020061;
		public static final int gl_btn_gray_normal = 0x7f020062;
		public static final int gl_btn_green = 0x7f020063;
		public static final int gl_btn_green_click = 0x7f020064;
		public static final int gl_btn_green_normal = 0x7f020065;
		public static final int gl_indicator_autocrop = 0x7f020066;
		public static final int gl_indicator_autocrop2 = 0x7f020067;
		public static final int gl_rotate_left = 0x7f020068;
		public static final int gl_rotate_left_click = 0x7f020069;
		public static final int gl_rotate_left_normal = 0x7f02006a;
		public static final int gl_rotate_right = 0x7f02006b;
		public static final int gl_rotate_right_click = 0x7f02006c;
		public static final int gl_rotate_right_normal = 0x7f02006d;
		public static final int help_tip = 0x7f02006e;
		public static final int home = 0x7f02006f;
		public static final int home_search = 0x7f020070;
		public static final int home_search_bg = 0x7f020071;
		public static final int hongdian = 0x7f020072;
		public static final int ic_bmap_shops = 0x7f020073;
		public static final int ic_launcher = 0x7f020074;
		public static final int imagepicker_left_arrow = 0x7f020075;
		public static final int imagepicker_right_arrow_bg = 0x7f020076;
		public static final int index_default = 0x7f020077;
		public static final int index_default2 = 0x7f020078;
		public static final int index_renovate = 0x7f020079;
		public static final int indicator_bg_bottom = 0x7f02007a;
		public static final int indicator_bg_top = 0x7f02007b;
		public static final int info_left = 0x7f02007c;
		public static final int info_right = 0x7f02007d;
		/**
		 * The six voice images are consecutive in numeric order. Worked: img1 0x7f02007e + 5 =
		 * 0x7f020083 = img6. info_search_activity_voice_not_activated follows at 0x7f020084.
		 */
		public static final int info_search_activity_voice_img1 = 0x7f02007e;
		public static final int info_search_activity_voice_img2 = 0x7f02007f;
		public static final int info_search_activity_voice_img3 = 0x7f020080;
		public static final int info_search_activity_voice_img4 = 0x7f020081;
		public static final int info_search_activity_voice_img5 = 0x7f020082;
		public static final int info_search_activity_voice_img6 = 0x7f020083;
		public static final int info_search_activity_voice_not_activated = 0x7f020084;
		public static final int item_background = 0x7f020085;
		public static final int item_msg_background = 0x7f020086;
		public static final int jiazaishibai = 0x7f020087;
		public static final int jiazaizhong = 0x7f020088;
		public static final int jiazaizhong2 = 0x7f020089;
		/**
		 * The ju images are ordered as text: ju1, ju10, ju11, ju12, ju13, then ju2 to ju9. Worked:
		 * ju1 + 1 = 0x7f02008b, which is ju10; ju2 is 0x7f02008f.
		 */
		public static final int ju1 = 0x7f02008a;
		public static final int ju10 = 0x7f02008b;
		public static final int ju11 = 0x7f02008c;
		public static final int ju12 = 0x7f02008d;
		public static final int ju13 = 0x7f02008e;
		public static final int ju2 = 0x7f02008f;
		public static final int ju3 = 0x7f020090;
		public static final int ju4 = 0x7f020091;
		public static final int ju5 = 0x7f020092;
		public static final int ju6 = 0x7f020093;
		public static final int ju7 = 0x7f020094;
		public static final int ju8 = 0x7f020095;
		public static final int ju9 = 0x7f020096;
		public static final int juwuyoutubiao = 0x7f020097;
		public static final int jwy_title_drawable = 0x7f020098;
		public static final int jwy_top_icon_back_normal = 0x7f020099;
		public static final int jwy_top_icon_back_press = 0x7f02009a;
		public static final int know_btn = 0x7f02009b;
		public static final int like_amount = 0x7f02009c;
		public static final int list_item_bg = 0x7f02009d;
		public static final int login_checkbox = 0x7f02009e;
		public static final int login_checkbox_select = 0x7f02009f;
		public static final int login_dumiaoanniu = 0x7f0200a0;
		public static final int login_huoquanniu = 0x7f0200a1;
		public static final int login_mima = 0x7f0200a2;
		public static final int login_normal = 0x7f0200a3;
		public static final int login_pressed = 0x7f0200a4;
		public static final int login_yonghuming = 0x7f0200a5;
		public static final int login_zhuxiao = 0x7f0200a6;
		public static final int mask = 0x7f0200a7;
		public static final int me_head_bg = 0x7f0200a8;
		public static final int mimashezhi = 0x7f0200a9;
		public static final int moon_17_18 = 0x7f0200aa;
		public static final int moon_29_30 = 0x7f0200ab;
		public static final int more_main_img = 0x7f0200ac;
		public static final int msg_chat = 0x7f0200ad;
		public static final int msg_normal = 0x7f0200ae;
		public static final int mysend_bianjiditu = 0x7f0200af;
		public static final int mysend_daifabushanchu = 0x7f0200b0;
		public static final int mysend_daifabuxiugai = 0x7f0200b1;
		public static final int mysned_fanhui = 0x7f0200b2;
		public static final int mysned_shenhe = 0x7f0200b3;
		public static final int news = 0x7f0200b4;
		public static final int no_photo = 0x7f0200b5;
		public static final int order = 0x7f0200b6;
		public static final int p_microphone_bg = 0x7f0200b7;
		public static final int p_progress_round_icon = 0x7f0200b8;
		public static final int p_progress_round_xml = 0x7f0200b9;
		public static final int p_recoginise_btn_layout_bg = 0x7f0200ba;
		public static final int p_speech_btn_bg = 0x7f0200bb;
		public static final int p_speech_btn_bg_normal = 0x7f0200bc;
		public static final int p_speech_btn_bg_pressed = 0x7f0200bd;
		public static final int person_item = 0x7f0200be;
		public static final int personal1 = 0x7f0200bf;
		public static final int personal_background = 0x7f0200c0;
		public static final int personal_centre_new = 0x7f0200c1;
		public static final int phone = 0x7f0200c2;
		public static final int phone_1 = 0x7f0200c3;
		public static final int phonecode_again_btn = 0x7f0200c4;
		public static final int phonecode_again_btn_disabled = 0x7f0200c5;
		public static final int phonecode_again_btn_normal = 0x7f0200c6;
		public static final int phonecode_again_btn_pressed = 0x7f0200c7;
		public static final int progress_dialog_bg = 0x7f0200c8;
		public static final int qidongye = 0x7f0200c9;
		public static final int red_new = 0x7f0200ca;
		public static final int red_round = 0x7f0200cb;
		public static final int red_title = 0x7f0200cc;
		public static final int refresh_arrow_2 = 0x7f0200cd;
		public static final int regist_left1 = 0x7f0200ce;
		public static final int regist_left2 = 0x7f0200cf;
		public static final int regist_right1 = 0x7f0200d0;
		public static final int regist_right2 = 0x7f0200d1;
		/**
		 * Holds 0x7f0201fb. It does not follow its alphabetical neighbours regist_right2
		 * (0x7f0200d1) and search (0x7f0200d2).
		 */
		public static final int robhouse_dialog_list_normal = 0x7f0201fb;
		public static final int search = 0x7f0200d2;
		public static final int search_clean = 0x7f0200d3;
		public static final int search_line = 0x7f0200d4;
		public static final int search_logo = 0x7f0200d5;
		public static final int search_quxiao = 0x7f0200d6;
		public static final int search_search = 0x7f0200d7;
		public static final int search_sousuokuang = 0x7f0200d8;
		public static final int selector_weather_activity_hot_topic_bg = 0x7f0200d9;
		public static final int setting_item_normal = 0x7f0200da;
		public static final int setup_shop = 0x7f0200db;
		public static final int shadow_bottom = 0x7f0200dc;
		public static final int shadow_left = 0x7f0200dd;
		public static final int shadow_right = 0x7f0200de;
		/**
		 * shangjia, shangjia1 and shangjia2 are consecutive at 0x7f0200df to 0x7f0200e1. shezhi,
		 * shouye, wode and xiaoxi form the same X, X1, X2 triples. StringRes declares these five
		 * base names too, with 0x7f09 values.
		 */
		public static final int shangjia = 0x7f0200df;
		public static final int shangjia1 = 0x7f0200e0;
		public static final int shangjia2 = 0x7f0200e1;
		public static final int shangjialogo = 0x7f0200e2;
		public static final int shape_weather_activity_hot_topic_bg_normal = 0x7f0200e3;
		public static final int shape_weather_activity_hot_topic_bg_pressed = 0x7f0200e4;
		public static final int shape_weather_activity_pm25_bg = 0x7f0200e5;
		public static final int shape_weather_activity_searchbox_edittext_bg = 0x7f0200e6;
		public static final int shezhi = 0x7f0200e7;
		public static final int shezhi1 = 0x7f0200e8;
		public static final int shezhi2 = 0x7f0200e9;
		public static final int shop_item_background = 0x7f0200ea;
		public static final int shop_item_normal = 0x7f0200eb;
		public static final int shop_item_press = 0x7f0200ec;
		public static final int shop_logo = 0x7f0200ed;
		public static final int shop_phone = 0x7f0200ee;
		public static final int shop_sort = 0x7f0200ef;
		public static final int shops1 = 0x7f0200f0;
		public static final int shops2 = 0x7f0200f1;
		public static final int shops3 = 0x7f0200f2;
		public static final int shops_detail_shoucang = 0x7f0200f3;
		public static final int shops_search = 0x7f0200f4;
		public static final int shops_shangjia = 0x7f0200f5;
		public static final int shops_shoucang = 0x7f0200f6;
		public static final int shops_sousuokuang = 0x7f0200f7;
		public static final int shoucang_del_normal = 0x7f0200f8;
		public static final int shoucang_delete = 0x7f0200f9;
		public static final int shoucangperson = 0x7f0200fa;
		public static final int shouye = 0x7f0200fb;
		public static final int shouye1 = 0x7f0200fc;
		public static final int shouye2 = 0x7f0200fd;
		public static final int show_head_toast_bg = 0x7f0200fe;
		public static final int shuaxinicon = 0x7f0200ff;
		public static final int skin_background = 0x7f020100;
		public static final int system_del = 0x7f020101;
		public static final int system_logo = 0x7f020102;
		public static final int tap = 0x7f020103;
		public static final int time = 0x7f020104;
		public static final int tip_page = 0x7f020105;
		public static final int title_background = 0x7f020106;
		public static final int title_loading = 0x7f020107;
		public static final int toast_bg = 0x7f020108;
		public static final int touxiang_ditubanyuan = 0x7f020109;
		public static final int touxiangditu = 0x7f02010a;
		public static final int tubiaoditu = 0x7f02010b;
		public static final int tuijian = 0x7f02010c;
		public static final int umeng_common_gradient_green = 0x7f02010d;
		public static final int umeng_common_gradient_orange = 0x7f02010e;
		public static final int umeng_common_gradient_red = 0x7f02010f;
		public static final int umeng_socialize_action_back = 0x7f020110;
		public static final int umeng_socialize_action_back_normal = 0x7f020111;
		public static final int umeng_socialize_action_back_selected = 0x7f020112;
		public static final int umeng_socialize_at_button = 0x7f020113;
		public static final int umeng_socialize_at_normal = 0x7f020114;
		public static final int umeng_socialize_at_selected = 0x7f020115;
		public static final int umeng_socialize_bind_bg = 0x7f020116;
		public static final int umeng_socialize_button_blue = 0x7f020117;
		public static final int umeng_socialize_button_grey = 0x7f020118;
		public static final int umeng_socialize_button_grey_blue = 0x7f020119;
		public static final int umeng_socialize_button_login = 0x7f02011a;
		public static final int umeng_socialize_button_login_normal = 0x7f02011b;
		public static final int umeng_socialize_button_login_pressed = 0x7f02011c;
		public static final int umeng_socialize_button_red = 0x7f02011d;
		public static final int umeng_socialize_button_red_blue = 0x7f02011e;
		public static final int umeng_socialize_button_white = 0x7f02011f;
		public static final int umeng_socialize_button_white_blue = 0x7f020120;
		public static final int umeng_socialize_default_avatar = 0x7f020121;
		/**
		 * For douban, follow, location, qq, qzone, renren, sina, sms and tx, each _on value is its
		 * _off value + 1. For example douban_off 0x7f020122 and douban_on 0x7f020123.
		 * oauth_check_off and oauth_check_on come right after the base oauth_check.
		 */
		public static final int umeng_socialize_douban_off = 0x7f020122;
		public static final int umeng_socialize_douban_on = 0x7f020123;
		public static final int umeng_socialize_facebook = 0x7f020124;
		public static final int umeng_socialize_fetch_image = 0x7f020125;
		public static final int umeng_socialize_follow_check = 0x7f020126;
		public static final int umeng_socialize_follow_off = 0x7f020127;
		public static final int umeng_socialize_follow_on = 0x7f020128;
		public static final int umeng_socialize_google = 0x7f020129;
		public static final int umeng_socialize_light_bar_bg = 0x7f02012a;
		public static final int umeng_socialize_light_bar_bg_pad = 0x7f02012b;
		public static final int umeng_socialize_location_ic = 0x7f02012c;
		public static final int umeng_socialize_location_off = 0x7f02012d;
		public static final int umeng_socialize_location_on = 0x7f02012e;
		public static final int umeng_socialize_nav_bar_bg = 0x7f02012f;
		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f020130;
		public static final int umeng_socialize_oauth_check = 0x7f020131;
		public static final int umeng_socialize_oauth_check_off = 0x7f020132;
		public static final int umeng_socialize_oauth_check_on = 0x7f020133;
		public static final int umeng_socialize_qq_off = 0x7f020134;
		public static final int umeng_socialize_qq_on = 0x7f020135;
		public static final int umeng_socialize_qzone_off = 0x7f020136;
		public static final int umeng_socialize_qzone_on = 0x7f020137;
		public static final int umeng_socialize_refersh = 0x7f020138;
		public static final int umeng_socialize_renren_off = 0x7f020139;
		public static final int umeng_socialize_renren_on = 0x7f02013a;
		public static final int umeng_socialize_search_icon = 0x7f02013b;
		public static final int umeng_socialize_shape_solid_black = 0x7f02013c;
		public static final int umeng_socialize_shape_solid_grey = 0x7f02013d;
		public static final int umeng_socialize_share_music = 0x7f02013e;
		public static final int umeng_socialize_share_pic = 0x7f02013f;
		public static final int umeng_socialize_share_to_button = 0x7f020140;
		public static final int umeng_socialize_share_transparent_corner = 0x7f020141;
		public static final int umeng_socialize_share_video = 0x7f020142;
		public static final int umeng_socialize_shareboard_item_background = 0x7f020143;
		public static final int umeng_socialize_sidebar_normal = 0x7f020144;
		public static final int umeng_socialize_sidebar_selected = 0x7f020145;
		public static final int umeng_socialize_sidebar_selector = 0x7f020146;
		public static final int umeng_socialize_sina_off = 0x7f020147;
		public static final int umeng_socialize_sina_on = 0x7f020148;
		public static final int umeng_socialize_sms_off = 0x7f020149;
		public static final int umeng_socialize_sms_on = 0x7f02014a;
		public static final int umeng_socialize_title_back_bt = 0x7f02014b;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f02014c;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f02014d;
		public static final int umeng_socialize_title_right_bt = 0x7f02014e;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f02014f;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f020150;
		public static final int umeng_socialize_title_tab_button_left = 0x7f020151;
		public static final int umeng_socialize_title_tab_button_right = 0x7f020152;
		public static final int umeng_socialize_title_tab_left_normal = 0x7f020153;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7f020154;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f020155;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f020156;
		public static final int umeng_socialize_twitter = 0x7f020157;
		public static final int umeng_socialize_tx_off = 0x7f020158;
		public static final int umeng_socialize_tx_on = 0x7f020159;
		public static final int umeng_socialize_wechat = 0x7f02015a;
		public static final int umeng_socialize_wechat_gray = 0x7f02015b;
		public static final int umeng_socialize_window_shadow_pad = 0x7f02015c;
		public static final int umeng_socialize_wxcircle = 0x7f02015d;
		public static final int umeng_socialize_wxcircle_gray = 0x7f02015e;
		public static final int umeng_socialize_wxfavourites = 0x7f02015f;
		public static final int umeng_socialize_x_button = 0x7f020160;
		public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f020161;
		public static final int umeng_update_btn_check_off_holo_light = 0x7f020162;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f020163;
		public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f020164;
		public static final int umeng_update_btn_check_on_holo_light = 0x7f020165;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f020166;
		public static final int umeng_update_button_cancel_bg_focused = 0x7f020167;
		public static final int umeng_update_button_cancel_bg_normal = 0x7f020168;
		public static final int umeng_update_button_cancel_bg_selector = 0x7f020169;
		public static final int umeng_update_button_cancel_bg_tap = 0x7f02016a;
		public static final int umeng_update_button_check_selector = 0x7f02016b;
		public static final int umeng_update_button_close_bg_selector = 0x7f02016c;
		public static final int umeng_update_button_ok_bg_focused = 0x7f02016d;
		public static final int umeng_update_button_ok_bg_normal = 0x7f02016e;
		public static final int umeng_update_button_ok_bg_selector = 0x7f02016f;
		public static final int umeng_update_button_ok_bg_tap = 0x7f020170;
		public static final int umeng_update_close_bg_normal = 0x7f020171;
		public static final int umeng_update_close_bg_tap = 0x7f020172;
		public static final int umeng_update_dialog_bg = 0x7f020173;
		public static final int umeng_update_title_bg = 0x7f020174;
		public static final int umeng_update_wifi_disable = 0x7f020175;
		public static final int versions_new = 0x7f020176;
		public static final int wb_autologin_checkbox = 0x7f020177;
		public static final int wb_btn_off = 0x7f020178;
		public static final int wb_btn_off_normal = 0x7f020179;
		public static final int wb_btn_off_pressed = 0x7f02017a;
		public static final int wb_cate_list_item = 0x7f02017b;
		public static final int wb_cate_list_item_normal = 0x7f02017c;
		public static final int wb_cate_list_item_pressed = 0x7f02017d;
		public static final int wb_cate_search_bg = 0x7f02017e;
		public static final int wb_changecity_bg = 0x7f02017f;
		public static final int wb_delete_search = 0x7f020180;
		public static final int wb_email_alert_bg = 0x7f020181;
		public static final int wb_home_changecity_pressed = 0x7f020182;
		public static final int wb_infolist_tap_near_pressed = 0x7f020183;
		public static final int wb_login_btn_normal = 0x7f020184;
		public static final int wb_login_btn_pressed = 0x7f020185;
		public static final int wb_login_btn_xml = 0x7f020186;
		public static final int wb_personal_item_full_normal = 0x7f020187;
		public static final int wb_search = 0x7f020188;
		public static final int wb_search_bg = 0x7f020189;
		public static final int wb_search_delete_btn_normal = 0x7f02018a;
		public static final int wb_search_delete_btn_pressed = 0x7f02018b;
		public static final int wb_search_delete_key = 0x7f02018c;
		public static final int wb_search_icon = 0x7f02018d;
		public static final int wb_suggest_loading = 0x7f02018e;
		public static final int wb_switch_city = 0x7f02018f;
		public static final int wb_switch_city_disable = 0x7f020190;
		public static final int wb_switch_city_normal = 0x7f020191;
		public static final int wb_switch_city_pressed = 0x7f020192;
		public static final int wb_title_drawable = 0x7f020193;
		/**
		 * The three wb_title_text_ states hold 0x7f0201fc to 0x7f0201fe. They do not follow
		 * wb_title_drawable at 0x7f020193, although they come right after it in the listing.
		 */
		public static final int wb_title_text_disabled = 0x7f0201fc;
		public static final int wb_title_text_normal = 0x7f0201fd;
		public static final int wb_title_text_pressed = 0x7f0201fe;
		public static final int weahter_activity_searchbox_edittext_ju_icon = 0x7f020194;
		public static final int weahter_activity_searchbox_edittext_keyword_bg = 0x7f020195;
		public static final int weahter_activity_searchbox_edittext_magnifying_glass_icon = 0x7f020196;
		public static final int weather_activity_barbie_iv = 0x7f020197;
		public static final int weather_activity_big_temp_degree = 0x7f020198;
		public static final int weather_activity_entrance_arrow_icon = 0x7f020199;
		public static final int weather_activity_hot_icon = 0x7f02019a;
		/**
		 * The pm25 level icons are ordered as text, not by range. The order is 0_50 (0x7f02019b),
		 * 100_150, 150_200, 200 (0x7f02019e), and then 50_100 (0x7f02019f). A numeric level cannot
		 * be turned into its icon by adding an offset to 0_50.
		 */
		public static final int weather_activity_pm25_0_50_icon = 0x7f02019b;
		public static final int weather_activity_pm25_100_150_icon = 0x7f02019c;
		public static final int weather_activity_pm25_150_200_icon = 0x7f02019d;
		public static final int weather_activity_pm25_200_icon = 0x7f02019e;
		public static final int weather_activity_pm25_50_100_icon = 0x7f02019f;
		public static final int weather_activity_pm25_icon = 0x7f0201a0;
		public static final int weather_activity_tips_icon = 0x7f0201a1;
		public static final int weather_activity_voice_recognition_btn_icon = 0x7f0201a2;
		public static final int weather_activity_wind_icon = 0x7f0201a3;
		/**
		 * The wind direction icons follow the text order of their suffixes, e, n, ne, nw, s, se,
		 * sw, w, at 0x7f0201a4 to 0x7f0201ab, not compass order.
		 * weather_activity_wind_wei_feng_icon follows at 0x7f0201ac.
		 */
		public static final int weather_activity_wind_icon_e = 0x7f0201a4;
		public static final int weather_activity_wind_icon_n = 0x7f0201a5;
		public static final int weather_activity_wind_icon_ne = 0x7f0201a6;
		public static final int weather_activity_wind_icon_nw = 0x7f0201a7;
		public static final int weather_activity_wind_icon_s = 0x7f0201a8;
		public static final int weather_activity_wind_icon_se = 0x7f0201a9;
		public static final int weather_activity_wind_icon_sw = 0x7f0201aa;
		public static final int weather_activity_wind_icon_w = 0x7f0201ab;
		public static final int weather_activity_wind_wei_feng_icon = 0x7f0201ac;
		/**
		 * Each weather background comes as a day and night pair, with night = day + 1. Worked:
		 * weather_bg_wu_day 0x7f0201b5 and weather_bg_wu_night 0x7f0201b6. The eight pairs fill
		 * 0x7f0201ad to 0x7f0201bc.
		 */
		public static final int weather_bg_leizhenyu_day = 0x7f0201ad;
		public static final int weather_bg_leizhenyu_night = 0x7f0201ae;
		public static final int weather_bg_normal_day = 0x7f0201af;
		public static final int weather_bg_normal_night = 0x7f0201b0;
		public static final int weather_bg_overcast_yin_day = 0x7f0201b1;
		public static final int weather_bg_overcast_yin_night = 0x7f0201b2;
		public static final int weather_bg_shachenbao_day = 0x7f0201b3;
		public static final int weather_bg_shachenbao_night = 0x7f0201b4;
		public static final int weather_bg_wu_day = 0x7f0201b5;
		public static final int weather_bg_wu_night = 0x7f0201b6;
		public static final int weather_bg_xiaoyu_day = 0x7f0201b7;
		public static final int weather_bg_xiaoyu_night = 0x7f0201b8;
		public static final int weather_bg_xueshuang_day = 0x7f0201b9;
		public static final int weather_bg_xueshuang_night = 0x7f0201ba;
		public static final int weather_bg_yin_day = 0x7f0201bb;
		public static final int weather_bg_yin_night = 0x7f0201bc;
		/**
		 * The eight bird frames run 0x7f0201bd to 0x7f0201c4 in numeric order. The eight
		 * finedaydown frames continue at 0x7f0201c5 to 0x7f0201cc, so bird_8 + 1 is finedaydown_1.
		 */
		public static final int weather_fineday_bird_1 = 0x7f0201bd;
		public static final int weather_fineday_bird_2 = 0x7f0201be;
		public static final int weather_fineday_bird_3 = 0x7f0201bf;
		public static final int weather_fineday_bird_4 = 0x7f0201c0;
		public static final int weather_fineday_bird_5 = 0x7f0201c1;
		public static final int weather_fineday_bird_6 = 0x7f0201c2;
		public static final int weather_fineday_bird_7 = 0x7f0201c3;
		public static final int weather_fineday_bird_8 = 0x7f0201c4;
		public static final int weather_finedaydown_1 = 0x7f0201c5;
		public static final int weather_finedaydown_2 = 0x7f0201c6;
		public static final int weather_finedaydown_3 = 0x7f0201c7;
		public static final int weather_finedaydown_4 = 0x7f0201c8;
		public static final int weather_finedaydown_5 = 0x7f0201c9;
		public static final int weather_finedaydown_6 = 0x7f0201ca;
		public static final int weather_finedaydown_7 = 0x7f0201cb;
		public static final int weather_finedaydown_8 = 0x7f0201cc;
		/**
		 * could1 has only a day image, so the night = day + 1 pattern fails here. could1_day + 1
		 * is could2_day, not a night image. could2 to could4 do pair as day then night.
		 */
		public static final int weather_thumnail_could1_day = 0x7f0201cd;
		public static final int weather_thumnail_could2_day = 0x7f0201ce;
		public static final int weather_thumnail_could2_night = 0x7f0201cf;
		public static final int weather_thumnail_could3_day = 0x7f0201d0;
		public static final int weather_thumnail_could3_night = 0x7f0201d1;
		public static final int weather_thumnail_could4_day = 0x7f0201d2;
		public static final int weather_thumnail_could4_night = 0x7f0201d3;
		public static final int weather_thumnail_lightning_1 = 0x7f0201d4;
		public static final int weather_thumnail_lightning_2 = 0x7f0201d5;
		/**
		 * The raindrop and snowflake sizes are ordered as text, l, m, s, xl and l, m, xl, xxl, not
		 * by size. raindrop_s (0x7f0201d8) therefore sits above raindrop_m.
		 */
		public static final int weather_thumnail_raindrop_l = 0x7f0201d6;
		public static final int weather_thumnail_raindrop_m = 0x7f0201d7;
		public static final int weather_thumnail_raindrop_s = 0x7f0201d8;
		public static final int weather_thumnail_raindrop_xl = 0x7f0201d9;
		public static final int weather_thumnail_snowflake_l = 0x7f0201da;
		public static final int weather_thumnail_snowflake_m = 0x7f0201db;
		public static final int weather_thumnail_snowflake_xl = 0x7f0201dc;
		public static final int weather_thumnail_snowflake_xxl = 0x7f0201dd;
		public static final int weather_thumnail_sunshine1_day = 0x7f0201de;
		public static final int weather_thumnail_sunshine2_day = 0x7f0201df;
		public static final int weather_thumnail_sunshine3_day = 0x7f0201e0;
		public static final int weixuanding = 0x7f0201e1;
		public static final int weixuantouxiang = 0x7f0201e2;
		public static final int weixuanzhong = 0x7f0201e3;
		/**
		 * Holds 0x7f020200, the highest drawable value. It is one of the six entries whose values
		 * do not rise with the alphabetical listing.
		 */
		public static final int white = 0x7f020200;
		public static final int white_btn_bg = 0x7f0201e4;
		public static final int wode = 0x7f0201e5;
		public static final int wode1 = 0x7f0201e6;
		public static final int wode2 = 0x7f0201e7;
		public static final int wodefabu = 0x7f0201e8;
		public static final int wodefabu_new = 0x7f0201e9;
		public static final int wu_ditu = 0x7f0201ea;
		public static final int xiangshangjiantou2 = 0x7f0201eb;
		public static final int xiangxiajiantou1 = 0x7f0201ec;
		public static final int xiangxiajiantou2 = 0x7f0201ed;
		public static final int xiaoxi = 0x7f0201ee;
		public static final int xiaoxi1 = 0x7f0201ef;
		public static final int xiaoxi2 = 0x7f0201f0;
		public static final int xiaoxi_ditu = 0x7f0201f1;
		public static final int xiaoxiguanli = 0x7f0201f2;
		public static final int xsearch_loading = 0x7f0201f3;
		public static final int xsearch_msg_pull_arrow_down = 0x7f0201f4;
		public static final int xuanding = 0x7f0201f5;
		public static final int xuandizhi = 0x7f0201f6;
		public static final int yan = 0x7f0201f7;
		public static final int youhui_bg = 0x7f0201f8;
		public static final int youhui_close = 0x7f0201f9;
		public static final int zhaotouxiang = 0x7f0201fa;
	}
	
	/**
	 * Holds 45 entries filling 0x7f040000 to 0x7f04002c with no gap. The first eight declarations
	 * are out of value order. From activity_in onward the values rise with the listing, skipping
	 * the numbers already taken by those eight.
	 */
	public static final class AnimRes{
		/**
		 * push_up_in and push_up_out are 0x7f04000f and 0x7f040010. shake is 0x7f040013 and
		 * cycle_7 is 0x7f040007. Each of these fills a gap in the later ascending run.
		 */
		public static final int push_up_in = 0x7f04000f ;
		public static final int push_up_out = 0x7f040010 ;
		public static final int shake = 0x7f040013 ;
		public static final int cycle_7 = 0x7f040007 ;
		/**
		 * The slide pair (0x7f040029, 0x7f04002a) is declared before the fade pair (0x7f040025,
		 * 0x7f040026) but holds higher values. The shareboard animations at 0x7f040027 and
		 * 0x7f040028 sit between them.
		 */
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f040029 ; 
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f04002a ; 
		public static final int umeng_socialize_fade_in = 0x7f040025 ;
		public static final int umeng_socialize_fade_out = 0x7f040026 ; 
		public static final int activity_in = 0x7f040000 ;
		public static final int activity_out = 0x7f040001 ;
		public static final int activity_scale_in = 0x7f040002 ;
		public static final int activity_scale_out = 0x7f040003 ;
		public static final int activity_top_in = 0x7f040004 ;
		public static final int anim_loading = 0x7f040005 ;
		public static final int anim_loading2 = 0x7f040006 ;
		public static final int decelerate_cubic = 0x7f040008 ;
		public static final int fade_in_anim = 0x7f040009 ;
		public static final int feature_scale_in = 0x7f04000a ;
		public static final int feature_scale_out = 0x7f04000b ;
		public static final int layout_anim_slide_in_right = 0x7f04000c ;
		public static final int layout_slide_in_top = 0x7f04000d ;
		public static final int locationloading = 0x7f04000e ;
		public static final int scale_in = 0x7f040011 ;
		public static final int scale_out = 0x7f040012 ;
		public static final int sl_decelerate_cubic = 0x7f040014 ;
		public static final int sl_scale_in = 0x7f040015 ;
		public static final int sl_scale_out = 0x7f040016 ;
		public static final int slide_in_from_bottom = 0x7f040017 ;
		public static final int slide_in_from_top = 0x7f040018 ;
		public static final int slide_in_right = 0x7f040019 ;
		public static final int slide_in_top = 0x7f04001a ;
		public static final int slide_out_to_bottom = 0x7f04001b ;
		public static final int slide_out_to_top = 0x7f04001c ;
		public static final int suggestloading = 0x7f04001d ;
		/**
		 * The tran_ animations run unbroken from 0x7f04001e to 0x7f040024. The order is area_in,
		 * area_out, bird_in, home_in, home_out, popup_in and popup_out; bird has no out entry.
		 */
		public static final int tran_area_in = 0x7f04001e ;
		public static final int tran_area_out = 0x7f04001f ;
		public static final int tran_bird_in = 0x7f040020 ;
		public static final int tran_home_in = 0x7f040021 ;
		public static final int tran_home_out = 0x7f040022 ;
		public static final int tran_popup_in = 0x7f040023 ;
		public static final int tran_popup_out = 0x7f040024 ;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f040027 ;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f040028 ;
		public static final int update_loading_progressbar_anim = 0x7f04002b ;
		/**
		 * Holds 0x7f04002c, the highest animation value. update_loading_progressbar_anim sits just
		 * below it at 0x7f04002b.
		 */
		public static final int weather_sunshine_anim = 0x7f04002c ;
	}
}
