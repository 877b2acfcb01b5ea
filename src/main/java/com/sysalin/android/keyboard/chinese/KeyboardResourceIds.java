/*
 * Integer id constants in three nested groups, named for layouts, views and drawables, which other
 * code reads by name. Every field is a static final int with a literal value, so it is a
 * compile-time constant that Java copies into each class that reads it, and changing a value means
 * recompiling those classes. Within each group the names run in string order and the values rise
 * with them, so no two names in a group share a value. The groups' ranges do not overlap:
 * drawables run from 2131230726 to 2131231189, views from 2131296264 to 2131296930 and layouts
 * from 2131427328 to 2131427476.
 */
package com.sysalin.android.keyboard.chinese;

public final class KeyboardResourceIds {

    /**
     * Layout ids, from 2131427328 to 2131427476. The first eleven values are consecutive, so any
     * code that steps through this group by adding one to a value gives a name only inside that
     * run.
     */
    public static final class LayoutIds {

        public static final int abc_action_bar_title_item = 2131427328;

        public static final int abc_action_bar_up_container = 2131427329;

        public static final int abc_action_bar_view_list_nav_layout = 2131427330;

        public static final int abc_action_menu_item_layout = 2131427331;

        public static final int abc_action_menu_layout = 2131427332;

        public static final int abc_action_mode_bar = 2131427333;

        public static final int abc_action_mode_close_item_material = 2131427334;

        public static final int abc_activity_chooser_view = 2131427335;

        public static final int abc_activity_chooser_view_list_item = 2131427336;

        public static final int abc_alert_dialog_button_bar_material = 2131427337;

        public static final int abc_alert_dialog_material = 2131427338;

        public static final int abc_dialog_title_material = 2131427340;

        public static final int abc_expanded_menu_layout = 2131427341;

        public static final int abc_list_menu_item_checkbox = 2131427342;

        public static final int abc_list_menu_item_icon = 2131427343;

        public static final int abc_list_menu_item_layout = 2131427344;

        public static final int abc_list_menu_item_radio = 2131427345;

        public static final int abc_popup_menu_header_item_layout = 2131427346;

        public static final int abc_popup_menu_item_layout = 2131427347;

        public static final int abc_screen_content_include = 2131427348;

        public static final int abc_screen_simple = 2131427349;

        public static final int abc_screen_simple_overlay_action_mode = 2131427350;

        public static final int abc_screen_toolbar = 2131427351;

        public static final int abc_search_dropdown_item_icons_2line = 2131427352;

        public static final int abc_search_view = 2131427353;

        public static final int abc_select_dialog_material = 2131427354;

        /**
         * dp_example, layout_keyboard_relative and sdp_example sit among the other names in string
         * order, so their values fall between the abc_ and notification_ runs.
         */
        public static final int dp_example = 2131427393;

        public static final int layout_keyboard_relative = 2131427447;

        public static final int notification_media_action = 2131427458;

        public static final int notification_media_cancel_action = 2131427459;

        public static final int notification_template_big_media = 2131427460;

        public static final int notification_template_big_media_narrow = 2131427462;

        public static final int notification_template_media = 2131427467;

        public static final int notification_template_part_chronometer = 2131427469;

        public static final int notification_template_part_time = 2131427470;

        public static final int sdp_example = 2131427472;

        public static final int select_dialog_item_material = 2131427473;

        public static final int select_dialog_multichoice_material = 2131427474;

        public static final int select_dialog_singlechoice_material = 2131427475;

        public static final int support_simple_spinner_dropdown_item = 2131427476;
    }

    /**
     * View ids. Values follow string order of the names and not the number in a name, which
     * matters for every numbered run below.
     */
    public static final class ViewIds {

        public static final int action0 = 2131296264;

        public static final int action_bar = 2131296265;

        public static final int action_bar_activity_content = 2131296266;

        public static final int action_bar_container = 2131296267;

        public static final int action_bar_root = 2131296268;

        public static final int action_bar_spinner = 2131296269;

        public static final int action_bar_subtitle = 2131296270;

        public static final int action_bar_title = 2131296271;

        public static final int action_context_bar = 2131296273;

        public static final int action_divider = 2131296274;

        public static final int action_menu_divider = 2131296276;

        public static final int action_menu_presenter = 2131296277;

        public static final int action_mode_bar = 2131296278;

        public static final int action_mode_bar_stub = 2131296279;

        public static final int action_mode_close_button = 2131296280;

        public static final int activity_chooser_view_content = 2131296283;

        public static final int add = 2131296284;

        public static final int alertTitle = 2131296287;

        public static final int always = 2131296289;

        public static final int beginning = 2131296296;

        public static final int bottom = 2131296298;

        public static final int buttonPanel = 2131296301;

        /**
         * button_1 to button_26 use the 26 consecutive values 2131296302 to 2131296327, but in
         * string order, so button_10 to button_19 come right after button_1. button_2 is therefore
         * 2131296313, not 2131296303, and adding n-1 to button_1 does not give button_n.
         */
        public static final int button_1 = 2131296302;

        public static final int button_10 = 2131296303;

        public static final int button_11 = 2131296304;

        public static final int button_12 = 2131296305;

        public static final int button_13 = 2131296306;

        public static final int button_14 = 2131296307;

        public static final int button_15 = 2131296308;

        public static final int button_16 = 2131296309;

        public static final int button_17 = 2131296310;

        public static final int button_18 = 2131296311;

        public static final int button_19 = 2131296312;

        public static final int button_2 = 2131296313;

        public static final int button_20 = 2131296314;

        public static final int button_21 = 2131296315;

        public static final int button_22 = 2131296316;

        public static final int button_23 = 2131296317;

        public static final int button_24 = 2131296318;

        public static final int button_25 = 2131296319;

        public static final int button_26 = 2131296320;

        public static final int button_3 = 2131296321;

        public static final int button_4 = 2131296322;

        public static final int button_5 = 2131296323;

        public static final int button_6 = 2131296324;

        public static final int button_7 = 2131296325;

        public static final int button_8 = 2131296326;

        public static final int button_9 = 2131296327;

        public static final int button_apostrophe = 2131296335;

        public static final int button_back = 2131296336;

        public static final int button_back_2 = 2131296337;

        public static final int button_comma = 2131296340;

        public static final int button_comma_2 = 2131296341;

        public static final int button_enter = 2131296344;

        public static final int button_enter_2 = 2131296345;

        public static final int button_func = 2131296348;

        public static final int button_func_2 = 2131296349;

        /**
         * button_num_0 to button_num_9 take the ten consecutive values 2131296352 to 2131296361 in
         * digit order, so button_num_0 plus n gives button_num_n for n from 0 to 9.
         */
        public static final int button_num_0 = 2131296352;

        public static final int button_num_1 = 2131296353;

        public static final int button_num_2 = 2131296354;

        public static final int button_num_3 = 2131296355;

        public static final int button_num_4 = 2131296356;

        public static final int button_num_5 = 2131296357;

        public static final int button_num_6 = 2131296358;

        public static final int button_num_7 = 2131296359;

        public static final int button_num_8 = 2131296360;

        public static final int button_num_9 = 2131296361;

        /**
         * button_pinyin_0 to button_pinyin_4 are the consecutive values 2131296363 to 2131296367,
         * in digit order.
         */
        public static final int button_pinyin_0 = 2131296363;

        public static final int button_pinyin_1 = 2131296364;

        public static final int button_pinyin_2 = 2131296365;

        public static final int button_pinyin_3 = 2131296366;

        public static final int button_pinyin_4 = 2131296367;

        public static final int button_point = 2131296368;

        public static final int button_point_2 = 2131296369;

        /**
         * button_s_0 to button_s_13 span 2131296373 to 2131296386 in string order, so button_s_10
         * to button_s_13 come right after button_s_1 and button_s_2 is 2131296379.
         */
        public static final int button_s_0 = 2131296373;

        public static final int button_s_1 = 2131296374;

        public static final int button_s_10 = 2131296375;

        public static final int button_s_11 = 2131296376;

        public static final int button_s_12 = 2131296377;

        public static final int button_s_13 = 2131296378;

        public static final int button_s_2 = 2131296379;

        public static final int button_s_3 = 2131296380;

        public static final int button_s_4 = 2131296381;

        public static final int button_s_5 = 2131296382;

        public static final int button_s_6 = 2131296383;

        public static final int button_s_7 = 2131296384;

        public static final int button_s_8 = 2131296385;

        public static final int button_s_9 = 2131296386;

        /**
         * button_shift follows the button_s_ run because '_' sorts before 'h', which is why its
         * value, 2131296387, comes right after button_s_9.
         */
        public static final int button_shift = 2131296387;

        public static final int button_space = 2131296390;

        public static final int button_space_2 = 2131296391;

        public static final int cancel_action = 2131296393;

        public static final int center_bottom = 2131296396;

        public static final int center_second = 2131296398;

        public static final int checkbox = 2131296401;

        public static final int chronometer = 2131296402;

        public static final int collapseActionView = 2131296405;

        public static final int contentPanel = 2131296434;

        public static final int custom = 2131296436;

        public static final int customPanel = 2131296437;

        public static final int decor_content_parent = 2131296439;

        public static final int default_activity_button = 2131296440;

        public static final int disableHome = 2131296446;

        public static final int edit_query = 2131296455;

        public static final int end = 2131296456;

        public static final int end_padder = 2131296457;

        public static final int expand_activities_button = 2131296461;

        public static final int expanded_menu = 2131296462;

        public static final int give_us_a_review_landmine_button = 2131296470;

        public static final int give_us_a_review_landmine_main_layout = 2131296471;

        public static final int give_us_a_review_landmine_text_1 = 2131296472;

        public static final int give_us_a_review_landmine_text_2 = 2131296473;

        public static final int home = 2131296483;

        public static final int homeAsUp = 2131296484;

        public static final int icon = 2131296485;

        public static final int ifRoom = 2131296488;

        public static final int image = 2131296489;

        public static final int info = 2131296598;

        public static final int layout_first = 2131296636;

        public static final int layout_second = 2131296677;

        public static final int line1 = 2131296699;

        public static final int line3 = 2131296700;

        public static final int listMode = 2131296701;

        public static final int list_item = 2131296702;

        public static final int media_actions = 2131296704;

        public static final int middle = 2131296707;

        public static final int multiply = 2131296709;

        public static final int never = 2131296712;

        public static final int none = 2131296714;

        public static final int normal = 2131296715;

        public static final int parentPanel = 2131296724;

        public static final int progress_circular = 2131296733;

        public static final int progress_horizontal = 2131296734;

        public static final int radio = 2131296735;

        public static final int screen = 2131296747;

        public static final int scrollIndicatorDown = 2131296749;

        public static final int scrollIndicatorUp = 2131296750;

        public static final int scrollView = 2131296751;

        public static final int search_badge = 2131296755;

        public static final int search_bar = 2131296756;

        public static final int search_button = 2131296757;

        public static final int search_close_btn = 2131296758;

        public static final int search_edit_frame = 2131296759;

        public static final int search_go_btn = 2131296760;

        public static final int search_mag_icon = 2131296761;

        public static final int search_plate = 2131296762;

        public static final int search_src_text = 2131296763;

        public static final int search_voice_btn = 2131296764;

        public static final int select_dialog_listview = 2131296765;

        public static final int shortcut = 2131296766;

        public static final int showCustom = 2131296767;

        public static final int showHome = 2131296768;

        public static final int showTitle = 2131296769;

        public static final int space_bottom = 2131296775;

        public static final int space_first_row = 2131296776;

        public static final int space_second_row = 2131296777;

        public static final int space_third_row = 2131296778;

        public static final int spacer = 2131296779;

        public static final int split_action_bar = 2131296781;

        public static final int src_atop = 2131296784;

        public static final int src_in = 2131296785;

        public static final int src_over = 2131296786;

        public static final int status_bar_latest_event_content = 2131296789;

        public static final int submenuarrow = 2131296790;

        public static final int submit_area = 2131296791;

        public static final int tabMode = 2131296792;

        public static final int text = 2131296793;

        public static final int text2 = 2131296794;

        /**
         * textSpacerNoButtons sorts after text2 because '2' sorts before 'S', so its value comes
         * last of the three text names.
         */
        public static final int textSpacerNoButtons = 2131296795;

        public static final int time = 2131296908;

        public static final int title = 2131296909;

        public static final int title_template = 2131296911;

        public static final int top = 2131296912;

        public static final int topPanel = 2131296913;

        public static final int up = 2131296922;

        public static final int useLogo = 2131296923;

        public static final int withText = 2131296928;

        public static final int wrap_content = 2131296930;
    }

    /**
     * Drawable ids. The abc_ names from abc_ab_share_pack_mtrl_alpha to abc_vector_test are 83
     * constants on the 83 consecutive values 2131230726 to 2131230808.
     */
    public static final class DrawableIds {

        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

        public static final int abc_action_bar_item_background_material = 2131230727;

        public static final int abc_btn_borderless_material = 2131230728;

        public static final int abc_btn_check_material = 2131230729;

        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

        public static final int abc_btn_colored_material = 2131230732;

        public static final int abc_btn_default_mtrl_shape = 2131230733;

        public static final int abc_btn_radio_material = 2131230734;

        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

        public static final int abc_cab_background_internal_bg = 2131230739;

        public static final int abc_cab_background_top_material = 2131230740;

        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

        public static final int abc_control_background_material = 2131230742;

        public static final int abc_dialog_material_background = 2131230743;

        public static final int abc_edit_text_material = 2131230744;

        public static final int abc_ic_ab_back_material = 2131230745;

        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

        public static final int abc_ic_clear_material = 2131230747;

        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

        public static final int abc_ic_go_search_api_material = 2131230749;

        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

        public static final int abc_ic_menu_overflow_material = 2131230752;

        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

        public static final int abc_ic_search_api_material = 2131230756;

        public static final int abc_ic_star_black_16dp = 2131230757;

        public static final int abc_ic_star_black_36dp = 2131230758;

        public static final int abc_ic_star_black_48dp = 2131230759;

        public static final int abc_ic_star_half_black_16dp = 2131230760;

        public static final int abc_ic_star_half_black_36dp = 2131230761;

        public static final int abc_ic_star_half_black_48dp = 2131230762;

        public static final int abc_ic_voice_search_api_material = 2131230763;

        public static final int abc_item_background_holo_dark = 2131230764;

        public static final int abc_item_background_holo_light = 2131230765;

        public static final int abc_list_divider_mtrl_alpha = 2131230766;

        public static final int abc_list_focused_holo = 2131230767;

        public static final int abc_list_longpressed_holo = 2131230768;

        public static final int abc_list_pressed_holo_dark = 2131230769;

        public static final int abc_list_pressed_holo_light = 2131230770;

        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;

        public static final int abc_list_selector_background_transition_holo_light = 2131230772;

        public static final int abc_list_selector_disabled_holo_dark = 2131230773;

        public static final int abc_list_selector_disabled_holo_light = 2131230774;

        public static final int abc_list_selector_holo_dark = 2131230775;

        public static final int abc_list_selector_holo_light = 2131230776;

        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;

        public static final int abc_popup_background_mtrl_mult = 2131230778;

        public static final int abc_ratingbar_indicator_material = 2131230779;

        public static final int abc_ratingbar_material = 2131230780;

        public static final int abc_ratingbar_small_material = 2131230781;

        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;

        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;

        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;

        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;

        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;

        public static final int abc_seekbar_thumb_material = 2131230787;

        public static final int abc_seekbar_tick_mark_material = 2131230788;

        public static final int abc_seekbar_track_material = 2131230789;

        public static final int abc_spinner_mtrl_am_alpha = 2131230790;

        public static final int abc_spinner_textfield_background_material = 2131230791;

        public static final int abc_switch_thumb_material = 2131230792;

        public static final int abc_switch_track_mtrl_alpha = 2131230793;

        public static final int abc_tab_indicator_material = 2131230794;

        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

        public static final int abc_text_cursor_material = 2131230796;

        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;

        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;

        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;

        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;

        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;

        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;

        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;

        public static final int abc_textfield_default_mtrl_alpha = 2131230804;

        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;

        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;

        public static final int abc_textfield_search_material = 2131230807;

        public static final int abc_vector_test = 2131230808;

        public static final int btn_back = 2131230848;

        public static final int btn_background = 2131230849;

        public static final int btn_enter = 2131230861;

        public static final int btn_func = 2131230862;

        public static final int btn_func_pressed = 2131230863;

        public static final int btn_pinyin_background = 2131230873;

        public static final int btn_pressed_background = 2131230874;

        public static final int btn_shift = 2131230899;

        public static final int btn_shift_full = 2131230900;

        public static final int btn_space = 2131230903;

        /**
         * Each btn_tone_n is followed by its pressed name, so btn_tone_n is 2131230907 plus 2n and
         * btn_tone_n_pressed is one more; for n = 3 that gives 2131230913 and 2131230914.
         */
        public static final int btn_tone_0 = 2131230907;

        public static final int btn_tone_0_pressed = 2131230908;

        public static final int btn_tone_1 = 2131230909;

        public static final int btn_tone_1_pressed = 2131230910;

        public static final int btn_tone_2 = 2131230911;

        public static final int btn_tone_2_pressed = 2131230912;

        public static final int btn_tone_3 = 2131230913;

        public static final int btn_tone_3_pressed = 2131230914;

        public static final int btn_tone_4 = 2131230915;

        public static final int btn_tone_4_pressed = 2131230916;

        /**
         * btn_tone_selector_0 to btn_tone_selector_4 continue from the pressed run as 2131230917
         * plus n.
         */
        public static final int btn_tone_selector_0 = 2131230917;

        public static final int btn_tone_selector_1 = 2131230918;

        public static final int btn_tone_selector_2 = 2131230919;

        public static final int btn_tone_selector_3 = 2131230920;

        public static final int btn_tone_selector_4 = 2131230921;

        public static final int notification_template_icon_bg = 2131231189;
    }

    /**
     * The constants and nested classes are static, so they are read without an instance.
     */
    public KeyboardResourceIds() {
    }
}
