package com.dorrivo.futures;

/**
 * These IDs have the same 0x7f package byte as the layouts but type byte 0x0a. A string ID
 * therefore never equals a layout ID, even for the same entry. Entry 0 is 0x7f030000 as a layout
 * and 0x7f0a0000 here. Like the layouts, these are compile-time constants, copied into each class
 * that reads them.
 */
public final class R$string {
    /**
     * Unlike the layout IDs, the entry numbers here do not follow the alphabetical field order.
     * The 13 abc_ strings hold the lowest entries, 0x0000 to 0x000c, in listed order. The app's
     * own names that follow them jump about.
     */
    public static final int abc_action_bar_home_description=0x7f0a0000;
    public static final int abc_action_bar_up_description=0x7f0a0001;
    public static final int abc_action_menu_overflow_description=0x7f0a0002;
    public static final int abc_action_mode_done=0x7f0a0003;
    public static final int abc_activity_chooser_view_see_all=0x7f0a0004;
    public static final int abc_activitychooserview_choose_application=0x7f0a0005;
    public static final int abc_searchview_description_clear=0x7f0a0006;
    public static final int abc_searchview_description_query=0x7f0a0007;
    public static final int abc_searchview_description_search=0x7f0a0008;
    public static final int abc_searchview_description_submit=0x7f0a0009;
    public static final int abc_searchview_description_voice=0x7f0a000a;
    public static final int abc_shareactionprovider_share_with=0x7f0a000b;
    public static final int abc_shareactionprovider_share_with_application=0x7f0a000c;
    /**
     * The position of a field in this listing says nothing about its number. about_us is 0x00ac,
     * the next field, account_money, is 0x00b7, and add_one_bankcard further down is 0x0129.
     * Nothing should assume that neighbouring names hold neighbouring IDs.
     */
    public static final int about_us=0x7f0a00ac;
    public static final int account_money=0x7f0a00b7;
    public static final int add_bankcard=0x7f0a00b9;
    public static final int add_one_bankcard=0x7f0a0129;
    public static final int advanced_function=0x7f0a00af;
    public static final int alert=0x7f0a00da;
    public static final int app_info=0x7f0a0123;
    /**
     * app_name holds 0x005b, which is 91. It is the lowest entry outside the abc_,
     * pull_to_refresh_ and ssdk_ groups, which together fill 0x0000 to 0x005a.
     */
    public static final int app_name=0x7f0a005b;
    public static final int apply_now=0x7f0a0143;
    public static final int available_balance_extra=0x7f0a00d8;
    public static final int available_point=0x7f0a0132;
    public static final int back=0x7f0a00ee;
    public static final int back_lo_wealth=0x7f0a00ed;
    public static final int back_to_login=0x7f0a009d;
    public static final int bank_card_numnber_extra=0x7f0a00ea;
    public static final int bank_name_extra=0x7f0a00d2;
    public static final int bind_phone_number=0x7f0a00d0;
    public static final int buy_count=0x7f0a0061;
    public static final int buy_hand_count=0x7f0a00f5;
    public static final int cancel=0x7f0a0073;
    public static final int card_holder_extra=0x7f0a00e6;
    public static final int check_update=0x7f0a00b1;
    public static final int choose=0x7f0a00e1;
    public static final int clear_cache=0x7f0a00a7;
    public static final int close=0x7f0a0124;
    public static final int command_coupon=0x7f0a012f;
    public static final int commission=0x7f0a00fe;
    public static final int commission_percent=0x7f0a0100;
    public static final int company_name=0x7f0a00ba;
    public static final int copy=0x7f0a00bc;
    public static final int copy_link=0x7f0a00bd;
    public static final int count=0x7f0a006d;
    public static final int coupon_code=0x7f0a014e;
    public static final int coupon_use_detail=0x7f0a007f;
    public static final int crash_report=0x7f0a00ae;
    public static final int current_day_profit_loss=0x7f0a00c2;
    public static final int current_price_buy=0x7f0a00f6;
    public static final int daily_task=0x7f0a012d;
    public static final int debug_mode=0x7f0a00aa;
    public static final int detail=0x7f0a013a;
    public static final int development_environment=0x7f0a00ab;
    public static final int device_info=0x7f0a0122;
    public static final int diamond_tuiguang=0x7f0a011b;
    public static final int diamond_tuiguang_people_count=0x7f0a011d;
    public static final int discovery=0x7f0a005f;
    public static final int downloading_newest_version=0x7f0a00ef;
    public static final int ensure_create_order=0x7f0a007a;
    public static final int ensure_exchange=0x7f0a0150;
    public static final int ensure_login_password_extra=0x7f0a0090;
    public static final int ensure_recharge=0x7f0a00dd;
    public static final int ensure_withdraw=0x7f0a006f;
    public static final int exchange=0x7f0a0139;
    public static final int exchange_count=0x7f0a013c;
    public static final int exchange_coupon=0x7f0a0151;
    public static final int exchange_denomination=0x7f0a013b;
    public static final int exchange_now=0x7f0a0140;
    public static final int exit=0x7f0a00d6;
    /**
     * expalain holds the largest entry, 0x0159, which is 345. Together with the lowest, 0x0000,
     * that gives a span of 346 values for the 346 fields in this class.
     */
    public static final int expalain=0x7f0a0159;
    public static final int feedback=0x7f0a00b0;
    public static final int feedback_list=0x7f0a0067;
    public static final int fifteen_minutes_ok=0x7f0a00bf;
    /**
     * The percent strings do not rise with their values: five_percent is 0x0116, fifteen_percent
     * 0x0119, thirty_percent 0x011c. Each sits three entries above the one before, alternating
     * with the tuiguang counters between them.
     */
    public static final int fifteen_percent=0x7f0a0119;
    public static final int find_back=0x7f0a0074;
    public static final int find_login_password=0x7f0a0099;
    public static final int find_login_password_success=0x7f0a009e;
    public static final int finish_one_recharge=0x7f0a0125;
    public static final int finish_task_enjoy_life=0x7f0a014a;
    public static final int five_percent=0x7f0a0116;
    public static final int float_point=0x7f0a0156;
    public static final int forget_login_password=0x7f0a0087;
    public static final int formal_mode=0x7f0a0126;
    public static final int four=0x7f0a010b;
    public static final int freeze_point=0x7f0a0133;
    public static final int friendly_inform=0x7f0a00ec;
    public static final int futures_game=0x7f0a0141;
    public static final int get_verify_code=0x7f0a00a0;
    public static final int go_back_personal_detail=0x7f0a00c8;
    /**
     * golden_guiguang is 0x0118, one below fifteen_percent. golden_tuiguang_people_count is
     * 0x011a, one above it. The differing spelling of the two golden names has no effect on their
     * numbers.
     */
    public static final int golden_guiguang=0x7f0a0118;
    public static final int golden_tuiguang_people_count=0x7f0a011a;
    public static final int hint_card_number=0x7f0a00e4;
    public static final int hint_contact_info=0x7f0a00b6;
    public static final int hint_ensure_login_password=0x7f0a0093;
    public static final int hint_et_feedback=0x7f0a00b5;
    public static final int hint_et_login_password=0x7f0a0086;
    public static final int hint_et_phone_number=0x7f0a0085;
    public static final int hint_input_coupon_code=0x7f0a014f;
    public static final int hint_input_custom_price=0x7f0a00f8;
    public static final int hint_input_id_number=0x7f0a00d5;
    public static final int hint_input_new_phone_number=0x7f0a008c;
    public static final int hint_input_password=0x7f0a008e;
    public static final int hint_input_phone_number=0x7f0a0089;
    public static final int hint_input_real_name=0x7f0a00d3;
    public static final int hint_input_recharge_money=0x7f0a00dc;
    public static final int hint_input_register_phone_number=0x7f0a0097;
    public static final int hint_input_remain_phone_number=0x7f0a008a;
    public static final int hint_input_verify_code=0x7f0a008d;
    public static final int hint_input_withdraw_money=0x7f0a00de;
    public static final int hint_invited_code=0x7f0a0094;
    public static final int hint_new_phone_number_extra=0x7f0a00ca;
    public static final int hint_set_init_password=0x7f0a008f;
    public static final int hold_position=0x7f0a0063;
    public static final int home=0x7f0a005d;
    public static final int how_to_make_money=0x7f0a0103;
    public static final int identification_number=0x7f0a00d4;
    public static final int identity_number=0x7f0a00ce;
    public static final int init_password_extra=0x7f0a0091;
    public static final int input_command_get_coupon=0x7f0a0130;
    public static final int international_futures=0x7f0a00f1;
    public static final int invite_friends_by_below_way=0x7f0a0104;
    public static final int invite_now=0x7f0a011e;
    public static final int invite_people_count=0x7f0a0101;
    public static final int invite_people_register_count=0x7f0a0121;
    public static final int latest_price=0x7f0a00a1;
    public static final int limited_price_buy=0x7f0a00f7;
    public static final int loading=0x7f0a0069;
    public static final int look_at_your_message=0x7f0a0149;
    public static final int loss_money=0x7f0a0082;
    /**
     * The make_money_step_ names are listed alphabetically as four, one, three, two. Their entries
     * still rise in step order, one at 0x0106, two at 0x0108, three at 0x010a, four at 0x010c.
     * Each is interleaved with the matching digit word: one 0x0105, two 0x0107, three 0x0109, four
     * 0x010b.
     */
    public static final int make_money_step_four=0x7f0a010c;
    public static final int make_money_step_one=0x7f0a0106;
    public static final int make_money_step_three=0x7f0a010a;
    public static final int make_money_step_two=0x7f0a0108;
    public static final int me=0x7f0a0060;
    public static final int message=0x7f0a0113;
    public static final int message_center=0x7f0a0148;
    public static final int message_detail=0x7f0a00c0;
    public static final int money_detail=0x7f0a00a3;
    public static final int my_coupon=0x7f0a00fb;
    public static final int my_invite_people=0x7f0a0102;
    public static final int my_point=0x7f0a0134;
    public static final int national_futures=0x7f0a00f0;
    public static final int new_function=0x7f0a00b2;
    public static final int new_login_password_extra=0x7f0a009b;
    public static final int new_register_only=0x7f0a0146;
    public static final int new_task=0x7f0a012c;
    public static final int newer_guide=0x7f0a00f3;
    public static final int next_step=0x7f0a0088;
    public static final int no_richmedia_message=0x7f0a012b;
    /**
     * normal_tuiguang is 0x0114 and normal_tuiguang_people_count is 0x0117.
     * trade_commission_percent at 0x0115 and five_percent at 0x0116 lie between them, so the pair
     * is not adjacent despite the shared prefix.
     */
    public static final int normal_tuiguang=0x7f0a0114;
    public static final int normal_tuiguang_people_count=0x7f0a0117;
    public static final int ok=0x7f0a006e;
    public static final int old_login_password_extra=0x7f0a009a;
    /**
     * one, two, three and four sit at 0x0105, 0x0107, 0x0109 and 0x010b, each one entry below the
     * make_money_step_ string of the same number.
     */
    public static final int one=0x7f0a0105;
    public static final int open_position_direction=0x7f0a0077;
    public static final int operate_guide=0x7f0a00f4;
    public static final int order_number=0x7f0a0076;
    public static final int overdue=0x7f0a0137;
    public static final int pay_password=0x7f0a00d1;
    public static final int people=0x7f0a011f;
    public static final int personal_detail=0x7f0a00a4;
    public static final int phone_number_extra=0x7f0a008b;
    public static final int please_input_pay_password=0x7f0a00b4;
    public static final int plus=0x7f0a0153;
    public static final int point_center=0x7f0a014b;
    public static final int point_chu_fa_sell=0x7f0a0158;
    public static final int point_exchange_area=0x7f0a0138;
    public static final int previous_mode=0x7f0a0127;
    public static final int pride=0x7f0a0142;
    public static final int profit_and_loss=0x7f0a0064;
    public static final int profit_money=0x7f0a0080;
    public static final int profit_point=0x7f0a0078;
    /**
     * The six pull_to_refresh_ strings take 0x000d to 0x0012, right after the abc_ group. In each
     * set of three the numbers run pull, release, refreshing. For the bottom set that is 0x0010,
     * 0x0011 and 0x0012, unlike the listed order, which puts refreshing before release.
     */
    public static final int pull_to_refresh_from_bottom_pull_label=0x7f0a0010;
    public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f0a0012;
    public static final int pull_to_refresh_from_bottom_release_label=0x7f0a0011;
    /**
     * The top set follows the same pull, release, refreshing numbering: 0x000d, 0x000e, 0x000f.
     * That set sits three entries below the bottom set, so each bottom label's ID is exactly 3
     * above its top counterpart.
     */
    public static final int pull_to_refresh_pull_label=0x7f0a000d;
    public static final int pull_to_refresh_refreshing_label=0x7f0a000f;
    public static final int pull_to_refresh_release_label=0x7f0a000e;
    public static final int purchase_price=0x7f0a0075;
    public static final int push_message=0x7f0a00a8;
    public static final int qq=0x7f0a0112;
    public static final int qqzone=0x7f0a0110;
    public static final int qrcode=0x7f0a010f;
    public static final int read=0x7f0a006a;
    public static final int real_name=0x7f0a00cd;
    public static final int real_name_detail=0x7f0a00cc;
    public static final int real_name_verify=0x7f0a00cb;
    public static final int real_profit=0x7f0a0081;
    public static final int realize_profit_loss=0x7f0a00c4;
    public static final int recharge=0x7f0a00b8;
    public static final int recharge_money_extra=0x7f0a00d7;
    public static final int recharge_record=0x7f0a00e0;
    public static final int recharge_success=0x7f0a009f;
    public static final int register=0x7f0a0084;
    public static final int register_gifts=0x7f0a0144;
    public static final int register_success=0x7f0a009c;
    public static final int richmedia_center=0x7f0a012a;
    public static final int risk_money_extra=0x7f0a00fc;
    public static final int rule_describe=0x7f0a0131;
    public static final int rules=0x7f0a00e2;
    public static final int scheme_one=0x7f0a0152;
    public static final int scheme_two=0x7f0a0155;
    public static final int security_check=0x7f0a0096;
    public static final int select_bank=0x7f0a00e7;
    public static final int select_development_environment=0x7f0a00e9;
    public static final int select_down_ways_to_verify=0x7f0a00e8;
    public static final int sell_count=0x7f0a0062;
    public static final int service_agreement=0x7f0a00ad;
    public static final int set_pay_password=0x7f0a0092;
    public static final int setting=0x7f0a0066;
    public static final int settlement=0x7f0a0065;
    public static final int settlement_detail=0x7f0a0079;
    public static final int settlement_price=0x7f0a00e5;
    public static final int settlement_reason=0x7f0a007e;
    public static final int settlement_time=0x7f0a007d;
    public static final int share=0x7f0a014d;
    public static final int share_your_happiness=0x7f0a0147;
    public static final int simulated_futures=0x7f0a00f2;
    public static final int sina_weibo=0x7f0a0111;
    /**
     * The 72 ssdk_ strings fill 0x0013 through 0x005a, but in an order unrelated to their names.
     * ssdk_alipay is 0x0053, while the next field, ssdk_alipay_client_inavailable, is 0x0023.
     */
    public static final int ssdk_alipay=0x7f0a0053;
    public static final int ssdk_alipay_client_inavailable=0x7f0a0023;
    public static final int ssdk_baidutieba=0x7f0a0050;
    public static final int ssdk_baidutieba_client_inavailable=0x7f0a0021;
    public static final int ssdk_bluetooth=0x7f0a0046;
    public static final int ssdk_douban=0x7f0a0033;
    public static final int ssdk_dropbox=0x7f0a003d;
    public static final int ssdk_email=0x7f0a002e;
    public static final int ssdk_evernote=0x7f0a0035;
    public static final int ssdk_facebook=0x7f0a002a;
    public static final int ssdk_facebookmessenger=0x7f0a004f;
    public static final int ssdk_flickr=0x7f0a003b;
    public static final int ssdk_foursquare=0x7f0a0038;
    public static final int ssdk_google_plus_client_inavailable=0x7f0a0018;
    public static final int ssdk_googleplus=0x7f0a0037;
    public static final int ssdk_instagram=0x7f0a003f;
    public static final int ssdk_instagram_client_inavailable=0x7f0a001b;
    public static final int ssdk_instapager_email_or_password_incorrect=0x7f0a004e;
    /**
     * ssdk_instapager_login_html holds 0x0013, the lowest ssdk_ entry, even though it sorts near
     * the middle of the group.
     */
    public static final int ssdk_instapager_login_html=0x7f0a0013;
    public static final int ssdk_instapaper=0x7f0a0049;
    public static final int ssdk_instapaper_email=0x7f0a004a;
    public static final int ssdk_instapaper_login=0x7f0a004c;
    public static final int ssdk_instapaper_logining=0x7f0a004d;
    public static final int ssdk_instapaper_pwd=0x7f0a004b;
    public static final int ssdk_kaixin=0x7f0a002d;
    public static final int ssdk_kakaostory=0x7f0a0044;
    public static final int ssdk_kakaostory_client_inavailable=0x7f0a001f;
    public static final int ssdk_kakaotalk=0x7f0a0043;
    public static final int ssdk_kakaotalk_client_inavailable=0x7f0a001e;
    public static final int ssdk_laiwang=0x7f0a0051;
    public static final int ssdk_laiwang_client_inavailable=0x7f0a0022;
    public static final int ssdk_laiwangmoments=0x7f0a0052;
    public static final int ssdk_line=0x7f0a0045;
    public static final int ssdk_line_client_inavailable=0x7f0a001d;
    public static final int ssdk_linkedin=0x7f0a0036;
    public static final int ssdk_mingdao=0x7f0a0042;
    public static final int ssdk_mingdao_share_content=0x7f0a0057;
    public static final int ssdk_neteasemicroblog=0x7f0a0032;
    public static final int ssdk_pinterest=0x7f0a003a;
    public static final int ssdk_pinterest_client_inavailable=0x7f0a001a;
    public static final int ssdk_pocket=0x7f0a0048;
    public static final int ssdk_qq=0x7f0a0039;
    public static final int ssdk_qq_client_inavailable=0x7f0a0019;
    public static final int ssdk_qzone=0x7f0a0026;
    public static final int ssdk_renren=0x7f0a002c;
    public static final int ssdk_share_to_baidutieba=0x7f0a0054;
    public static final int ssdk_share_to_mingdao=0x7f0a0058;
    public static final int ssdk_share_to_qq=0x7f0a0056;
    public static final int ssdk_share_to_qzone=0x7f0a0055;
    public static final int ssdk_share_to_qzone_default=0x7f0a0059;
    public static final int ssdk_shortmessage=0x7f0a002f;
    public static final int ssdk_sinaweibo=0x7f0a0024;
    /**
     * Here two neighbours swap. ssdk_sohumicroblog is 0x0030 and ssdk_sohusuishenkan, listed after
     * it, is 0x0031, yet both sort after ssdk_sinaweibo at 0x0024.
     */
    public static final int ssdk_sohumicroblog=0x7f0a0030;
    public static final int ssdk_sohusuishenkan=0x7f0a0031;
    public static final int ssdk_tencentweibo=0x7f0a0025;
    public static final int ssdk_tumblr=0x7f0a003c;
    public static final int ssdk_twitter=0x7f0a002b;
    /**
     * ssdk_use_login_button holds 0x005a, the highest ssdk_ entry. It sits directly below app_name
     * at 0x005b.
     */
    public static final int ssdk_use_login_button=0x7f0a005a;
    public static final int ssdk_vkontakte=0x7f0a003e;
    public static final int ssdk_website=0x7f0a0015;
    public static final int ssdk_wechat=0x7f0a0027;
    public static final int ssdk_wechat_client_inavailable=0x7f0a0017;
    public static final int ssdk_wechatfavorite=0x7f0a0029;
    public static final int ssdk_wechatmoments=0x7f0a0028;
    public static final int ssdk_weibo_oauth_regiseter=0x7f0a0014;
    public static final int ssdk_weibo_upload_content=0x7f0a0016;
    public static final int ssdk_whatsapp=0x7f0a0047;
    public static final int ssdk_whatsapp_client_inavailable=0x7f0a0020;
    public static final int ssdk_yixin=0x7f0a0040;
    public static final int ssdk_yixin_client_inavailable=0x7f0a001c;
    public static final int ssdk_yixinmoments=0x7f0a0041;
    public static final int ssdk_youdao=0x7f0a0034;
    public static final int stock_operate_feeling=0x7f0a0145;
    public static final int stop_loss_money_extra=0x7f0a006c;
    public static final int stop_loss_price=0x7f0a0157;
    public static final int stop_profit_money_extra=0x7f0a0068;
    public static final int submit=0x7f0a0095;
    public static final int submit_success=0x7f0a00be;
    public static final int subtract=0x7f0a0154;
    public static final int system_setting=0x7f0a00a6;
    public static final int take_out=0x7f0a00ff;
    public static final int task_center=0x7f0a012e;
    /**
     * temp holds 0x005c, the entry directly after app_name. home follows at 0x005d, so these three
     * are the only consecutive run at the start of the app's own strings.
     */
    public static final int temp=0x7f0a005c;
    public static final int test_mode=0x7f0a0128;
    public static final int thirty_percent=0x7f0a011c;
    public static final int three=0x7f0a0109;
    public static final int total_extra=0x7f0a00fd;
    public static final int total_trade=0x7f0a00c1;
    public static final int trade=0x7f0a005e;
    public static final int trade_commission_percent=0x7f0a0115;
    public static final int trade_detail=0x7f0a007b;
    public static final int trade_fee=0x7f0a00fa;
    public static final int trade_fee_extra=0x7f0a00f9;
    public static final int trade_record=0x7f0a00c5;
    public static final int trade_type=0x7f0a007c;
    public static final int trade_user=0x7f0a0120;
    public static final int tuiguang=0x7f0a00a5;
    public static final int two=0x7f0a0107;
    public static final int unread=0x7f0a006b;
    public static final int unuse=0x7f0a0135;
    public static final int up_down_percent=0x7f0a00a2;
    public static final int update=0x7f0a00cf;
    public static final int update_cancel=0x7f0a0072;
    public static final int update_info=0x7f0a0070;
    public static final int update_login_password=0x7f0a0098;
    public static final int update_now=0x7f0a0071;
    public static final int update_phone_number=0x7f0a00c6;
    public static final int update_stop_profit_loss=0x7f0a00eb;
    public static final int update_success=0x7f0a00c7;
    public static final int use_condition=0x7f0a013d;
    public static final int use_deadline=0x7f0a013e;
    public static final int use_description=0x7f0a013f;
    public static final int use_point_exchange_thing=0x7f0a014c;
    public static final int used=0x7f0a0136;
    public static final int verify_code_extra=0x7f0a00c9;
    public static final int verify_pay_password=0x7f0a00b3;
    public static final int wechat_friend=0x7f0a010d;
    public static final int wechat_moment=0x7f0a010e;
    public static final int wifi_always_open=0x7f0a00a9;
    public static final int win_percent=0x7f0a00c3;
    public static final int withdraw=0x7f0a00bb;
    public static final int withdraw_alert=0x7f0a00db;
    public static final int withdraw_bankcard_extra=0x7f0a00d9;
    public static final int withdraw_money_extra=0x7f0a00df;
    public static final int withdraw_record=0x7f0a00e3;
    public static final int yuan_chu_fa_sell=0x7f0a0083;
}
