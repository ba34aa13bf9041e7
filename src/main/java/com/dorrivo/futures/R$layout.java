package com.dorrivo.futures;

/**
 * Each value is an Android resource ID of the form 0xPPTTEEEE: package byte 0x7f, type byte 0x03
 * (shared by every layout here), then a 16-bit entry index. For example, 0x7f03001d splits into
 * 0x7f, 0x03 and entry 0x001d, which is 29. These are static final int fields, so javac copies
 * each value into every class that reads it. A changed value only reaches those classes once they
 * are recompiled too.
 */
public final class R$layout {
    /**
     * Entries run without gaps from 0x0000 to 0x007d in the same alphabetical order as the names:
     * 126 fields for 126 values. A number is tied to its name only within this listing, so code
     * should refer to the field rather than repeat the literal.
     */
    public static final int abc_action_bar_decor=0x7f030000;
    public static final int abc_action_bar_decor_include=0x7f030001;
    public static final int abc_action_bar_decor_overlay=0x7f030002;
    public static final int abc_action_bar_home=0x7f030003;
    public static final int abc_action_bar_tab=0x7f030004;
    public static final int abc_action_bar_tabbar=0x7f030005;
    public static final int abc_action_bar_title_item=0x7f030006;
    public static final int abc_action_bar_view_list_nav_layout=0x7f030007;
    public static final int abc_action_menu_item_layout=0x7f030008;
    public static final int abc_action_menu_layout=0x7f030009;
    public static final int abc_action_mode_bar=0x7f03000a;
    public static final int abc_action_mode_close_item=0x7f03000b;
    public static final int abc_activity_chooser_view=0x7f03000c;
    public static final int abc_activity_chooser_view_include=0x7f03000d;
    public static final int abc_activity_chooser_view_list_item=0x7f03000e;
    public static final int abc_expanded_menu_layout=0x7f03000f;
    public static final int abc_list_menu_item_checkbox=0x7f030010;
    public static final int abc_list_menu_item_icon=0x7f030011;
    public static final int abc_list_menu_item_layout=0x7f030012;
    public static final int abc_list_menu_item_radio=0x7f030013;
    public static final int abc_popup_menu_item_layout=0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line=0x7f030015;
    public static final int abc_search_view=0x7f030016;
    public static final int abc_simple_decor=0x7f030017;
    /**
     * The activity_ layouts take entries 0x0018 through 0x0049. They come directly after the 24
     * abc_ entries, 0x0000 to 0x0017.
     */
    public static final int activity_about_us=0x7f030018;
    public static final int activity_add_bankcard=0x7f030019;
    public static final int activity_advanced_function=0x7f03001a;
    public static final int activity_contract_detail=0x7f03001b;
    public static final int activity_coupon_exchange=0x7f03001c;
    public static final int activity_create_order=0x7f03001d;
    public static final int activity_feedback=0x7f03001e;
    public static final int activity_feedback_list=0x7f03001f;
    public static final int activity_find_login_pwd=0x7f030020;
    public static final int activity_find_login_pwd_success=0x7f030021;
    public static final int activity_guide=0x7f030022;
    public static final int activity_hold_position=0x7f030023;
    public static final int activity_invite_people_list=0x7f030024;
    public static final int activity_login=0x7f030025;
    public static final int activity_main=0x7f030026;
    public static final int activity_message_detail=0x7f030027;
    public static final int activity_message_list=0x7f030028;
    public static final int activity_money_detail=0x7f030029;
    public static final int activity_my_coupon=0x7f03002a;
    public static final int activity_my_point=0x7f03002b;
    public static final int activity_personal_detail=0x7f03002c;
    public static final int activity_point_exchange=0x7f03002d;
    public static final int activity_point_exchange_area=0x7f03002e;
    public static final int activity_real_name_detail=0x7f03002f;
    public static final int activity_recharge=0x7f030030;
    public static final int activity_recharge_record=0x7f030031;
    public static final int activity_recharge_success=0x7f030032;
    public static final int activity_register=0x7f030033;
    public static final int activity_register_success=0x7f030034;
    public static final int activity_security_check=0x7f030035;
    public static final int activity_set_init_pay_password=0x7f030036;
    public static final int activity_settlement=0x7f030037;
    public static final int activity_settlement_detail=0x7f030038;
    public static final int activity_simulated_futures=0x7f030039;
    public static final int activity_start=0x7f03003a;
    public static final int activity_submit_new_phone_number=0x7f03003b;
    public static final int activity_system_setting=0x7f03003c;
    public static final int activity_task_center=0x7f03003d;
    public static final int activity_trade_record=0x7f03003e;
    public static final int activity_tuiguang=0x7f03003f;
    public static final int activity_tuiguang_rules=0x7f030040;
    public static final int activity_unused_coupon_list=0x7f030041;
    public static final int activity_update_login_pwd=0x7f030042;
    public static final int activity_update_pay_pwd=0x7f030043;
    public static final int activity_update_phone_number=0x7f030044;
    public static final int activity_update_phone_number_success=0x7f030045;
    public static final int activity_update_stop_profit_loss=0x7f030046;
    public static final int activity_webview_help=0x7f030047;
    public static final int activity_withdraw=0x7f030048;
    public static final int activity_withdraw_success=0x7f030049;
    /**
     * The bpush_ layouts take 0x004a to 0x004c, between the last activity_ entry and the dialog_
     * group starting at 0x004d.
     */
    public static final int bpush_download_progress=0x7f03004a;
    public static final int bpush_media_list=0x7f03004b;
    public static final int bpush_media_list_item=0x7f03004c;
    public static final int dialog_bank=0x7f03004d;
    public static final int dialog_check_pay_password=0x7f03004e;
    public static final int dialog_contact_client_server=0x7f03004f;
    public static final int dialog_device_info=0x7f030050;
    public static final int dialog_loading_anim=0x7f030051;
    public static final int dialog_real_name_verify_status=0x7f030052;
    public static final int dialog_receive_ok=0x7f030053;
    public static final int dialog_scan_qrcode=0x7f030054;
    public static final int dialog_select_development_environment=0x7f030055;
    public static final int dialog_share=0x7f030056;
    public static final int dialog_task_rule=0x7f030057;
    public static final int dialog_to_recharge_withdraw=0x7f030058;
    public static final int dialog_update_app=0x7f030059;
    public static final int include_viewpager=0x7f03005a;
    public static final int item_bank=0x7f03005b;
    public static final int item_child_coupon=0x7f03005c;
    public static final int item_children_product=0x7f03005d;
    public static final int item_contract=0x7f03005e;
    public static final int item_crash_report=0x7f03005f;
    public static final int item_feedback=0x7f030060;
    public static final int item_group_coupon=0x7f030061;
    public static final int item_group_product=0x7f030062;
    public static final int item_guide_point=0x7f030063;
    public static final int item_hold_position=0x7f030064;
    public static final int item_invite_people=0x7f030065;
    public static final int item_message=0x7f030066;
    public static final int item_point_exchange=0x7f030067;
    public static final int item_point_record=0x7f030068;
    public static final int item_recharge=0x7f030069;
    public static final int item_settlement=0x7f03006a;
    public static final int item_task=0x7f03006b;
    public static final int item_trade_record=0x7f03006c;
    public static final int item_unused_coupon=0x7f03006d;
    public static final int pull_to_refresh_header_horizontal=0x7f03006e;
    public static final int pull_to_refresh_header_vertical=0x7f03006f;
    public static final int support_simple_spinner_dropdown_item=0x7f030070;
    public static final int tab_discovery=0x7f030071;
    public static final int tab_home=0x7f030072;
    public static final int tab_message=0x7f030073;
    public static final int tab_my_coupon=0x7f030074;
    public static final int tab_reset_pay_password=0x7f030075;
    public static final int tab_trade=0x7f030076;
    public static final int tab_update_pay_password=0x7f030077;
    public static final int tab_wealth=0x7f030078;
    public static final int view_download_notification=0x7f030079;
    public static final int view_first_recharge=0x7f03007a;
    public static final int view_push_notification=0x7f03007b;
    public static final int view_top_black_bar=0x7f03007c;
    /**
     * This is the highest layout entry, 0x007d, which is 125.
     */
    public static final int view_top_blue_bar=0x7f03007d;
}
