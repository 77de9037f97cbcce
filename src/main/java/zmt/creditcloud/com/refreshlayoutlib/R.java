package zmt.creditcloud.com.refreshlayoutlib;

public final class R {
    public static final class anim {
        public static final int fade_in = 2130771988;
        public static final int list_anim_layout = 2130771989;
        public static final int rotate_down = 2130771998;
        public static final int rotate_up = 2130771999;
        public static final int twinkle = 2130772003;
    }

    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130903153;
        public static final int default_to_loading_more_scrolling_duration = 2130903176;
        public static final int default_to_refreshing_scrolling_duration = 2130903177;
        public static final int drag_ratio = 2130903190;
        public static final int font = 2130903208;
        public static final int fontProviderAuthority = 2130903210;
        public static final int fontProviderCerts = 2130903211;
        public static final int fontProviderFetchStrategy = 2130903212;
        public static final int fontProviderFetchTimeout = 2130903213;
        public static final int fontProviderPackage = 2130903214;
        public static final int fontProviderQuery = 2130903215;
        public static final int fontStyle = 2130903216;
        public static final int fontWeight = 2130903217;
        public static final int keylines = 2130903245;
        public static final int layout_anchor = 2130903249;
        public static final int layout_anchorGravity = 2130903250;
        public static final int layout_behavior = 2130903251;
        public static final int layout_dodgeInsetEdges = 2130903293;
        public static final int layout_insetEdge = 2130903302;
        public static final int layout_keyline = 2130903303;
        public static final int load_more_complete_delay_duration = 2130903316;
        public static final int load_more_complete_to_default_scrolling_duration = 2130903317;
        public static final int load_more_enabled = 2130903318;
        public static final int load_more_final_drag_offset = 2130903319;
        public static final int load_more_trigger_offset = 2130903320;
        public static final int refresh_complete_delay_duration = 2130903386;
        public static final int refresh_complete_to_default_scrolling_duration = 2130903387;
        public static final int refresh_enabled = 2130903388;
        public static final int refresh_final_drag_offset = 2130903389;
        public static final int refresh_trigger_offset = 2130903390;
        public static final int release_to_loading_more_scrolling_duration = 2130903395;
        public static final int release_to_refreshing_scrolling_duration = 2130903396;
        public static final int statusBarBackground = 2130903423;
        public static final int swipe_style = 2130903431;
        public static final int swiping_to_load_more_to_default_scrolling_duration = 2130903432;
        public static final int swiping_to_refresh_to_default_scrolling_duration = 2130903433;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int color_f5 = 2131034188;
        public static final int notification_action_color_filter = 2131034235;
        public static final int notification_icon_bg_color = 2131034236;
        public static final int notification_material_background_media_default_color = 2131034237;
        public static final int primary_text_default_material_dark = 2131034249;
        public static final int ripple_material_light = 2131034254;
        public static final int secondary_text_default_material_dark = 2131034255;
        public static final int secondary_text_default_material_light = 2131034256;
        public static final int textcolor = 2131034273;
        public static final int white = 2131034303;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099723;
        public static final int activity_vertical_margin = 2131099724;
        public static final int compat_button_inset_horizontal_material = 2131099727;
        public static final int compat_button_inset_vertical_material = 2131099728;
        public static final int compat_button_padding_horizontal_material = 2131099729;
        public static final int compat_button_padding_vertical_material = 2131099730;
        public static final int compat_control_corner_material = 2131099731;
        public static final int load_more_drawable_size_google = 2131099758;
        public static final int load_more_final_offset_google = 2131099759;
        public static final int load_more_footer_height_classic = 2131099760;
        public static final int load_more_footer_height_google = 2131099761;
        public static final int load_more_footer_height_twitter = 2131099762;
        public static final int load_more_trigger_offset_google = 2131099763;
        public static final int notification_action_icon_size = 2131099767;
        public static final int notification_action_text_size = 2131099768;
        public static final int notification_big_circle_margin = 2131099769;
        public static final int notification_content_margin_start = 2131099770;
        public static final int notification_large_icon_height = 2131099771;
        public static final int notification_large_icon_width = 2131099772;
        public static final int notification_main_column_padding_top = 2131099773;
        public static final int notification_media_narrow_margin = 2131099774;
        public static final int notification_right_icon_size = 2131099775;
        public static final int notification_right_side_padding_top = 2131099776;
        public static final int notification_small_icon_background_padding = 2131099777;
        public static final int notification_small_icon_size_as_large = 2131099778;
        public static final int notification_subtext_size = 2131099779;
        public static final int notification_top_pad = 2131099780;
        public static final int notification_top_pad_large_text = 2131099781;
        public static final int refresh_drawable_size_google = 2131099784;
        public static final int refresh_final_offset_google = 2131099785;
        public static final int refresh_header_height_google = 2131099786;
        public static final int refresh_header_height_jd = 2131099787;
        public static final int refresh_header_height_twitter = 2131099788;
        public static final int refresh_trigger_offset_google = 2131099789;
    }

    public static final class drawable {
        public static final int animated_rotate_loading1 = 2131165272;
        public static final int notification_action_background = 2131165618;
        public static final int notification_bg = 2131165619;
        public static final int notification_bg_low = 2131165620;
        public static final int notification_bg_low_normal = 2131165621;
        public static final int notification_bg_low_pressed = 2131165622;
        public static final int notification_bg_normal = 2131165623;
        public static final int notification_bg_normal_pressed = 2131165624;
        public static final int notification_icon_background = 2131165625;
        public static final int notification_template_icon_bg = 2131165626;
        public static final int notification_template_icon_low_bg = 2131165627;
        public static final int notification_tile_bg = 2131165628;
        public static final int notify_panel_notification_icon_bg = 2131165629;
        public static final int progress_juhua = 2131165642;
    }

    public static final class id {
        public static final int above = 2131230739;
        public static final int action0 = 2131230740;
        public static final int action_container = 2131230748;
        public static final int action_divider = 2131230750;
        public static final int action_image = 2131230751;
        public static final int action_text = 2131230758;
        public static final int actions = 2131230759;
        public static final int async = 2131230776;
        public static final int blew = 2131230787;
        public static final int blocking = 2131230788;
        public static final int bottom = 2131230789;
        public static final int cancel_action = 2131230803;
        public static final int chronometer = 2131230814;
        public static final int classic = 2131230819;
        public static final int end = 2131230881;
        public static final int end_padder = 2131230882;
        public static final int forever = 2131230947;
        public static final int icon = 2131230968;
        public static final int icon_group = 2131230973;
        public static final int info = 2131231041;
        public static final int italic = 2131231050;
        public static final int ivArrow = 2131231052;
        public static final int ivSuccess = 2131231053;
        public static final int left = 2131231087;
        public static final int line1 = 2131231117;
        public static final int line3 = 2131231118;
        public static final int media_actions = 2131231256;
        public static final int none = 2131231291;
        public static final int normal = 2131231292;
        public static final int notification_background = 2131231293;
        public static final int notification_main_column = 2131231294;
        public static final int notification_main_column_container = 2131231295;
        public static final int progressbar = 2131231349;
        public static final int right = 2131231408;
        public static final int right_icon = 2131231409;
        public static final int right_side = 2131231410;
        public static final int scale = 2131231435;
        public static final int start = 2131231527;
        public static final int status_bar_latest_event_content = 2131231529;
        public static final int swipe_load_more_footer = 2131231537;
        public static final int swipe_refresh_header = 2131231538;
        public static final int swipe_target = 2131231539;
        public static final int tag_transition_group = 2131231552;
        public static final int text = 2131231554;
        public static final int text2 = 2131231555;
        public static final int time = 2131231564;
        public static final int title = 2131231566;
        public static final int top = 2131231573;
        public static final int tvLoadMore = 2131231584;
        public static final int tvRefresh = 2131231585;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296258;
        public static final int status_bar_notification_info_maxnum = 2131296260;
    }

    public static final class layout {
        public static final int layout_classic_footer = 2131361973;
        public static final int layout_classic_header = 2131361974;
        public static final int notification_action = 2131362001;
        public static final int notification_action_tombstone = 2131362002;
        public static final int notification_media_action = 2131362003;
        public static final int notification_media_cancel_action = 2131362004;
        public static final int notification_template_big_media = 2131362005;
        public static final int notification_template_big_media_custom = 2131362006;
        public static final int notification_template_big_media_narrow = 2131362007;
        public static final int notification_template_big_media_narrow_custom = 2131362008;
        public static final int notification_template_custom_big = 2131362009;
        public static final int notification_template_icon_group = 2131362010;
        public static final int notification_template_lines_media = 2131362011;
        public static final int notification_template_media = 2131362012;
        public static final int notification_template_media_custom = 2131362013;
        public static final int notification_template_part_chronometer = 2131362014;
        public static final int notification_template_part_time = 2131362015;
    }

    public static final class mipmap {
        public static final int bga_refresh_loading01 = 2131492864;
        public static final int bga_refresh_loading02 = 2131492865;
        public static final int bga_refresh_loading03 = 2131492866;
        public static final int bga_refresh_loading04 = 2131492867;
        public static final int bga_refresh_loading05 = 2131492868;
        public static final int bga_refresh_loading06 = 2131492869;
        public static final int bga_refresh_loading07 = 2131492870;
        public static final int bga_refresh_loading08 = 2131492871;
        public static final int bga_refresh_loading09 = 2131492872;
        public static final int bga_refresh_loading10 = 2131492873;
        public static final int bga_refresh_loading11 = 2131492874;
        public static final int bga_refresh_loading12 = 2131492875;
        public static final int ic_ht_refresh_head_arrow_down = 2131492876;
        public static final int ic_launcher = 2131492877;
        public static final int ic_loading1 = 2131492879;
        public static final int qq_refresh_success = 2131492880;
    }

    public static final class string {
        public static final int app_name = 2131623971;
        public static final int load_ing = 2131623993;
        public static final int load_over = 2131623994;
        public static final int loading_let = 2131623996;
        public static final int loading_pull = 2131623997;
        public static final int refresh_ing = 2131624046;
        public static final int refresh_let = 2131624047;
        public static final int refresh_pull = 2131624048;
        public static final int status_bar_notification_info_overflow = 2131624089;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689710;
        public static final int TextAppearance_Compat_Notification_Info = 2131689711;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689712;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689713;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689714;
        public static final int TextAppearance_Compat_Notification_Media = 2131689715;
        public static final int TextAppearance_Compat_Notification_Time = 2131689716;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689717;
        public static final int TextAppearance_Compat_Notification_Title = 2131689718;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689719;
        public static final int Widget_Compat_NotificationActionContainer = 2131689826;
        public static final int Widget_Compat_NotificationActionText = 2131689827;
        public static final int Widget_Support_CoordinatorLayout = 2131689828;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout;
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
        public static final int CoordinatorLayout_Layout_layout_behavior = 3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 6;
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, R.attr.layout_anchor,
                R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges,
                R.attr.layout_insetEdge, R.attr.layout_keyline};
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int RefreshLayout_default_to_loading_more_scrolling_duration = 0;
        public static final int RefreshLayout_default_to_refreshing_scrolling_duration = 1;
        public static final int RefreshLayout_drag_ratio = 2;
        public static final int RefreshLayout_load_more_complete_delay_duration = 3;
        public static final int RefreshLayout_load_more_complete_to_default_scrolling_duration = 4;
        public static final int RefreshLayout_load_more_enabled = 5;
        public static final int RefreshLayout_load_more_final_drag_offset = 6;
        public static final int RefreshLayout_load_more_trigger_offset = 7;
        public static final int RefreshLayout_refresh_complete_delay_duration = 8;
        public static final int RefreshLayout_refresh_complete_to_default_scrolling_duration = 9;
        public static final int RefreshLayout_refresh_enabled = 10;
        public static final int RefreshLayout_refresh_final_drag_offset = 11;
        public static final int RefreshLayout_refresh_trigger_offset = 12;
        public static final int RefreshLayout_release_to_loading_more_scrolling_duration = 13;
        public static final int RefreshLayout_release_to_refreshing_scrolling_duration = 14;
        public static final int RefreshLayout_swipe_style = 15;
        public static final int RefreshLayout_swiping_to_load_more_to_default_scrolling_duration = 16;
        public static final int RefreshLayout_swiping_to_refresh_to_default_scrolling_duration = 17;
        public static final int[] RefreshLayout = new int[]{R.attr.default_to_loading_more_scrolling_duration,
                R.attr.default_to_refreshing_scrolling_duration, R.attr.drag_ratio,
                R.attr.load_more_complete_delay_duration, R.attr.load_more_complete_to_default_scrolling_duration,
                R.attr.load_more_enabled, R.attr.load_more_final_drag_offset, R.attr.load_more_trigger_offset,
                R.attr.refresh_complete_delay_duration, R.attr.refresh_complete_to_default_scrolling_duration,
                R.attr.refresh_enabled, R.attr.refresh_final_drag_offset, R.attr.refresh_trigger_offset,
                R.attr.release_to_loading_more_scrolling_duration, R.attr.release_to_refreshing_scrolling_duration,
                R.attr.swipe_style, R.attr.swiping_to_load_more_to_default_scrolling_duration,
                R.attr.swiping_to_refresh_to_default_scrolling_duration};

        static {
            int[] coordinatorAttrs = new int[2];
            coordinatorAttrs[0] = R.attr.keylines;
            coordinatorAttrs[1] = R.attr.statusBarBackground;
            CoordinatorLayout = coordinatorAttrs;
            FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
                    R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
                    R.attr.fontProviderQuery};
            FontFamilyFont = new int[]{16844082, 16844083, 16844095, R.attr.font, R.attr.fontStyle,
                    R.attr.fontWeight};
        }
    }
}
