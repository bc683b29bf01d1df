package com.zalrelia.mobile;

public final class R {
    public static final class anim {
        public static final int generic_confirmation_generic_confirmation_animation = 2131034112;
        public static final int generic_confirmation_icon_animation = 2131034113;
        public static final int open_on_phone_arrow_animation = 2131034114;
        public static final int open_on_phone_path_1_animation = 2131034115;
        public static final int open_on_phone_path_2_animation = 2131034116;

        public anim() {
        }
    }

    public static final class animator {
        public static final int circular_image_button_anim = 2131099648;

        public animator() {
        }
    }

    public static final class array {
        public static final int progress_spinner_sequence = 2131361792;

        public array() {
        }
    }

    public static final class attr {
        public static final int ambientEnabled = 2130772017;
        public static final int buttonRippleColor = 2130771982;
        public static final int buttonSize = 2130772019;
        public static final int cameraBearing = 2130772002;
        public static final int cameraTargetLat = 2130772003;
        public static final int cameraTargetLng = 2130772004;
        public static final int cameraTilt = 2130772005;
        public static final int cameraZoom = 2130772006;
        public static final int circleCrop = 2130772000;
        public static final int circle_border_color = 2130771975;
        public static final int circle_border_width = 2130771974;
        public static final int circle_color = 2130771971;
        public static final int circle_padding = 2130771976;
        public static final int circle_radius = 2130771972;
        public static final int circle_radius_pressed = 2130771973;
        public static final int circular_layout_gravity = 2130772032;
        public static final int circular_text_size = 2130772033;
        public static final int colorScheme = 2130772020;
        public static final int color_sequence = 2130772018;
        public static final int dotColor = 2130771988;
        public static final int dotColorSelected = 2130771989;
        public static final int dotFadeInDuration = 2130771993;
        public static final int dotFadeOutDelay = 2130771991;
        public static final int dotFadeOutDuration = 2130771992;
        public static final int dotFadeWhenIdle = 2130771990;
        public static final int dotRadius = 2130771986;
        public static final int dotRadiusSelected = 2130771987;
        public static final int dotShadowColor = 2130771994;
        public static final int dotShadowDx = 2130771996;
        public static final int dotShadowDy = 2130771997;
        public static final int dotShadowRadius = 2130771995;
        public static final int dotSpacing = 2130771985;
        public static final int imageAspectRatio = 2130771999;
        public static final int imageAspectRatioAdjust = 2130771998;
        public static final int imageScaleMode = 2130771981;
        public static final int image_circle_percentage = 2130771978;
        public static final int image_horizontal_offcenter_percentage = 2130771979;
        public static final int image_tint = 2130771980;
        public static final int layout_box = 2130771970;
        public static final int layout_gravityRound = 2130772024;
        public static final int layout_heightRound = 2130772026;
        public static final int layout_marginBottomRound = 2130772031;
        public static final int layout_marginLeftRound = 2130772028;
        public static final int layout_marginRightRound = 2130772030;
        public static final int layout_marginRound = 2130772027;
        public static final int layout_marginTopRound = 2130772029;
        public static final int layout_widthRound = 2130772025;
        public static final int liteMode = 2130772007;
        public static final int mapType = 2130772001;
        public static final int maxTextSize = 2130771969;
        public static final int minTextSize = 2130771968;
        public static final int pressedButtonTranslationZ = 2130771983;
        public static final int rectLayout = 2130772022;
        public static final int roundLayout = 2130772023;
        public static final int scopeUris = 2130772021;
        public static final int shadow_width = 2130771977;
        public static final int uiCompass = 2130772008;
        public static final int uiMapToolbar = 2130772016;
        public static final int uiRotateGestures = 2130772009;
        public static final int uiScrollGestures = 2130772010;
        public static final int uiTiltGestures = 2130772011;
        public static final int uiZoomControls = 2130772012;
        public static final int uiZoomGestures = 2130772013;
        public static final int update_interval = 2130771984;
        public static final int useViewLifecycle = 2130772014;
        public static final int zOrderOnTop = 2130772015;

        public attr() {
        }
    }

    public static final class color {
        public static final int action_button_background = 2131427328;
        public static final int black = 2131427329;
        public static final int black_54p = 2131427330;
        public static final int black_86p = 2131427331;
        public static final int blue = 2131427332;
        public static final int card_default_background = 2131427333;
        public static final int circleColor = 2131427334;
        public static final int circular_button = 2131427378;
        public static final int circular_button_disabled = 2131427335;
        public static final int circular_button_normal = 2131427336;
        public static final int circular_button_pressed = 2131427337;
        public static final int colorBlue = 2131427338;
        public static final int color_background = 2131427339;
        public static final int color_text = 2131427340;
        public static final int color_text_gray = 2131427341;
        public static final int common_action_bar_splitter = 2131427342;
        public static final int common_google_signin_btn_text_dark = 2131427379;
        public static final int common_google_signin_btn_text_dark_default = 2131427343;
        public static final int common_google_signin_btn_text_dark_disabled = 2131427344;
        public static final int common_google_signin_btn_text_dark_focused = 2131427345;
        public static final int common_google_signin_btn_text_dark_pressed = 2131427346;
        public static final int common_google_signin_btn_text_light = 2131427380;
        public static final int common_google_signin_btn_text_light_default = 2131427347;
        public static final int common_google_signin_btn_text_light_disabled = 2131427348;
        public static final int common_google_signin_btn_text_light_focused = 2131427349;
        public static final int common_google_signin_btn_text_light_pressed = 2131427350;
        public static final int common_plus_signin_btn_text_dark = 2131427381;
        public static final int common_plus_signin_btn_text_dark_default = 2131427351;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131427352;
        public static final int common_plus_signin_btn_text_dark_focused = 2131427353;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131427354;
        public static final int common_plus_signin_btn_text_light = 2131427382;
        public static final int common_plus_signin_btn_text_light_default = 2131427355;
        public static final int common_plus_signin_btn_text_light_disabled = 2131427356;
        public static final int common_plus_signin_btn_text_light_focused = 2131427357;
        public static final int common_plus_signin_btn_text_light_pressed = 2131427358;
        public static final int dark_blue = 2131427359;
        public static final int dark_grey = 2131427360;
        public static final int dark_red = 2131427361;
        public static final int dialog_background = 2131427362;
        public static final int dialog_shade_background = 2131427363;
        public static final int disabled_text_light = 2131427364;
        public static final int dismiss_close = 2131427365;
        public static final int dismiss_close_pressed = 2131427366;
        public static final int dismiss_overlay_bg = 2131427367;
        public static final int green = 2131427368;
        public static final int grey = 2131427369;
        public static final int light_grey = 2131427370;
        public static final int orange = 2131427371;
        public static final int primary_text_dark = 2131427372;
        public static final int primary_text_light = 2131427373;
        public static final int red = 2131427374;
        public static final int secondary_text_light = 2131427375;
        public static final int semitransparent_grey = 2131427376;
        public static final int white = 2131427377;

        public color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131492864;
        public static final int activity_vertical_margin = 2131492865;
        public static final int big_circle_radius = 2131492866;
        public static final int card_content_padding_rect_top = 2131492867;
        public static final int circular_button_elevation = 2131492868;
        public static final int circular_button_elevation_pressed = 2131492869;
        public static final int close_button_diameter = 2131492870;
        public static final int diag_button_bottom_padding = 2131492871;
        public static final int diag_button_bottom_padding_round = 2131492872;
        public static final int diag_button_side_padding_right_round = 2131492873;
        public static final int diag_content_bottom_padding = 2131492874;
        public static final int diag_content_side_padding = 2131492875;
        public static final int diag_content_side_padding_round = 2131492876;
        public static final int diag_content_top_padding = 2131492877;
        public static final int diag_content_top_padding_round = 2131492878;
        public static final int diag_floating_height = 2131492879;
        public static final int diag_shade_height_rect = 2131492880;
        public static final int diag_shade_height_round = 2131492881;
        public static final int dismiss_padding = 2131492882;
        public static final int small_circle_radius = 2131492883;
        public static final int text_size = 2131492884;
        public static final int text_title = 2131492885;

        public dimen() {
        }
    }

    public static final class drawable {
        public static final int bullet_blue = 2130837504;
        public static final int card_background = 2130837505;
        public static final int card_frame = 2130837506;
        public static final int card_frame_pressed = 2130837507;
        public static final int close_button = 2130837508;
        public static final int common_full_open_on_phone = 2130837509;
        public static final int common_google_signin_btn_icon_dark = 2130837510;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837511;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837512;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837513;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837514;
        public static final int common_google_signin_btn_icon_light = 2130837515;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837516;
        public static final int common_google_signin_btn_icon_light_focused = 2130837517;
        public static final int common_google_signin_btn_icon_light_normal = 2130837518;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837519;
        public static final int common_google_signin_btn_text_dark = 2130837520;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837521;
        public static final int common_google_signin_btn_text_dark_focused = 2130837522;
        public static final int common_google_signin_btn_text_dark_normal = 2130837523;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837524;
        public static final int common_google_signin_btn_text_light = 2130837525;
        public static final int common_google_signin_btn_text_light_disabled = 2130837526;
        public static final int common_google_signin_btn_text_light_focused = 2130837527;
        public static final int common_google_signin_btn_text_light_normal = 2130837528;
        public static final int common_google_signin_btn_text_light_pressed = 2130837529;
        public static final int common_ic_googleplayservices = 2130837530;
        public static final int common_plus_signin_btn_icon_dark = 2130837531;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837532;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837533;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837534;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837535;
        public static final int common_plus_signin_btn_icon_light = 2130837536;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837537;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837538;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837539;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837540;
        public static final int common_plus_signin_btn_text_dark = 2130837541;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837542;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837543;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837544;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837545;
        public static final int common_plus_signin_btn_text_light = 2130837546;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837547;
        public static final int common_plus_signin_btn_text_light_focused = 2130837548;
        public static final int common_plus_signin_btn_text_light_normal = 2130837549;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837550;
        public static final int generic_confirmation = 2130837551;
        public static final int generic_confirmation_animation = 2130837552;
        public static final int ic_atm = 2130837553;
        public static final int ic_check_black = 2130837554;
        public static final int ic_close_black = 2130837555;
        public static final int ic_corresp = 2130837556;
        public static final int ic_full_cancel = 2130837557;
        public static final int ic_full_sad = 2130837558;
        public static final int ic_points = 2130837559;
        public static final int ic_qr = 2130837560;
        public static final int ic_sucursal = 2130837561;
        public static final int ic_visitanos = 2130837562;
        public static final int logo = 2130837563;
        public static final int open_on_phone = 2130837564;
        public static final int open_on_phone_animation = 2130837565;

        public drawable() {
        }
    }

    public static final class id {
        public static final int address = 2131623978;
        public static final int adjust_height = 2131623943;
        public static final int adjust_width = 2131623944;
        public static final int alertTitle = 2131623975;
        public static final int all = 2131623936;
        public static final int animatedWrapperContainer = 2131623974;
        public static final int auto = 2131623953;
        public static final int bottom = 2131623937;
        public static final int buttonPanel = 2131623976;
        public static final int center = 2131623941;
        public static final int center_horizontal = 2131623956;
        public static final int center_vertical = 2131623957;
        public static final int circle = 2131623985;
        public static final int clip_horizontal = 2131623958;
        public static final int clip_vertical = 2131623959;
        public static final int close = 2131623980;
        public static final int dark = 2131623954;
        public static final int dismiss_overlay = 2131623970;
        public static final int dismiss_overlay_button = 2131623983;
        public static final int dismiss_overlay_explain = 2131623982;
        public static final int distance = 2131623979;
        public static final int end = 2131623960;
        public static final int fill = 2131623961;
        public static final int fill_horizontal = 2131623962;
        public static final int fill_vertical = 2131623963;
        public static final int fit = 2131623942;
        public static final int frame_layout = 2131623965;
        public static final int hybrid = 2131623946;
        public static final int icon_only = 2131623950;
        public static final int imageQR = 2131623971;
        public static final int left = 2131623938;
        public static final int light = 2131623955;
        public static final int map = 2131623969;
        public static final int message = 2131623984;
        public static final int name = 2131623977;
        public static final int none = 2131623945;
        public static final int normal = 2131623947;
        public static final int parentPanel = 2131623973;
        public static final int pb_offices = 2131623968;
        public static final int pb_qr = 2131623972;
        public static final int phone = 2131623981;
        public static final int right = 2131623939;
        public static final int satellite = 2131623948;
        public static final int standard = 2131623951;
        public static final int start = 2131623964;
        public static final int terrain = 2131623949;
        public static final int text = 2131623987;
        public static final int title = 2131623986;
        public static final int top = 2131623940;
        public static final int tvTitulo = 2131623966;
        public static final int wearable_List = 2131623967;
        public static final int wide = 2131623952;

        public id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131558400;

        public integer() {
        }
    }

    public static final class interpolator {
        public static final int generic_confirmation_animation_interpolator_0 = 2131165184;
        public static final int generic_confirmation_animation_interpolator_1 = 2131165185;
        public static final int generic_confirmation_animation_interpolator_2 = 2131165186;
        public static final int generic_confirmation_animation_interpolator_3 = 2131165187;
        public static final int open_on_phone_animation_interpolator_0 = 2131165188;
        public static final int open_on_phone_animation_interpolator_1 = 2131165189;

        public interpolator() {
        }
    }

    public static final class layout {
        public static final int activity_channels = 2130968576;
        public static final int activity_channels_types = 2130968577;
        public static final int activity_main = 2130968578;
        public static final int activity_maps = 2130968579;
        public static final int activity_qr = 2130968580;
        public static final int activity_qrlist = 2130968581;
        public static final int alert_dialog_wearable = 2130968582;
        public static final int channel_item = 2130968583;
        public static final int dismiss_overlay = 2130968584;
        public static final int error_layout = 2130968585;
        public static final int list_item = 2130968586;
        public static final int watch_card_content = 2130968587;

        public layout() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;

        public mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131230750;
        public static final int auth_google_play_services_client_facebook_display_name = 2131230751;
        public static final int auth_google_play_services_client_google_display_name = 2131230752;
        public static final int button_accept = 2131230753;
        public static final int button_not = 2131230754;
        public static final int button_yes = 2131230755;
        public static final int common_google_play_services_api_unavailable_text = 2131230720;
        public static final int common_google_play_services_enable_button = 2131230721;
        public static final int common_google_play_services_enable_text = 2131230722;
        public static final int common_google_play_services_enable_title = 2131230723;
        public static final int common_google_play_services_install_button = 2131230724;
        public static final int common_google_play_services_install_text_phone = 2131230725;
        public static final int common_google_play_services_install_text_tablet = 2131230726;
        public static final int common_google_play_services_install_title = 2131230727;
        public static final int common_google_play_services_invalid_account_text = 2131230728;
        public static final int common_google_play_services_invalid_account_title = 2131230729;
        public static final int common_google_play_services_network_error_text = 2131230730;
        public static final int common_google_play_services_network_error_title = 2131230731;
        public static final int common_google_play_services_notification_ticker = 2131230732;
        public static final int common_google_play_services_restricted_profile_text = 2131230733;
        public static final int common_google_play_services_restricted_profile_title = 2131230734;
        public static final int common_google_play_services_sign_in_failed_text = 2131230735;
        public static final int common_google_play_services_sign_in_failed_title = 2131230736;
        public static final int common_google_play_services_unknown_issue = 2131230737;
        public static final int common_google_play_services_unsupported_text = 2131230738;
        public static final int common_google_play_services_unsupported_title = 2131230739;
        public static final int common_google_play_services_update_button = 2131230740;
        public static final int common_google_play_services_update_text = 2131230741;
        public static final int common_google_play_services_update_title = 2131230742;
        public static final int common_google_play_services_updating_text = 2131230743;
        public static final int common_google_play_services_updating_title = 2131230744;
        public static final int common_google_play_services_wear_update_text = 2131230745;
        public static final int common_open_on_phone = 2131230746;
        public static final int common_signin_button_text = 2131230747;
        public static final int common_signin_button_text_long = 2131230748;
        public static final int dismiss_overlay_button_label = 2131230749;
        public static final int encode_error = 2131230756;
        public static final int error_genera = 2131230757;
        public static final int error_get_points = 2131230758;
        public static final int error_internal = 2131230759;
        public static final int hello_world = 2131230760;
        public static final int msg_analytics_cajeros = 2131230761;
        public static final int msg_analytics_channelstypes = 2131230762;
        public static final int msg_analytics_corresponsales = 2131230763;
        public static final int msg_analytics_main = 2131230764;
        public static final int msg_analytics_maps = 2131230765;
        public static final int msg_analytics_qr = 2131230766;
        public static final int msg_analytics_qrlist = 2131230767;
        public static final int msg_analytics_sucursales = 2131230768;
        public static final int msg_close_map = 2131230769;
        public static final int msg_delete_qr = 2131230770;
        public static final int msg_error_conexion = 2131230771;
        public static final int msg_internet_not_found = 2131230772;
        public static final int msg_location_not_found = 2131230773;
        public static final int msg_not_qr = 2131230774;
        public static final int no_disponible = 2131230775;
        public static final int qr_image_description = 2131230776;
        public static final int text_main_QR = 2131230777;
        public static final int text_main_offices = 2131230778;
        public static final int title_activity_channels = 2131230779;
        public static final int title_activity_maps = 2131230780;
        public static final int title_activity_qr = 2131230781;
        public static final int title_channels = 2131230782;
        public static final int title_qrlist = 2131230783;
        public static final int txt_close = 2131230784;
        public static final int txt_close_in = 2131230785;

        public string() {
        }
    }

    public static final class style {
        public static final int CardText = 2131296256;
        public static final int CardTitle = 2131296257;
        public static final int DismissOverlayText = 2131296258;
        public static final int DotsPageIndicatorStyle = 2131296259;
        public static final int TextAppearance_WearDiag = 2131296271;
        public static final int TextAppearance_WearDiag_Button = 2131296272;
        public static final int TextAppearance_WearDiag_Message = 2131296273;
        public static final int TextAppearance_WearDiag_Title = 2131296274;
        public static final int TextAppearance_Wearable_Large = 2131296260;
        public static final int TextAppearance_Wearable_Medium = 2131296261;
        public static final int TextAppearance_Wearable_Small = 2131296262;
        public static final int TextView_Large = 2131296263;
        public static final int TextView_Large_Light = 2131296264;
        public static final int TextView_Medium = 2131296265;
        public static final int TextView_Medium_Light = 2131296266;
        public static final int TextView_Small = 2131296267;
        public static final int TextView_Small_Light = 2131296268;
        public static final int Theme_WearDiag = 2131296275;
        public static final int Theme_Wearable = 2131296269;
        public static final int Theme_Wearable_Modal = 2131296270;
        public static final int Widget_ActionPage = 2131296276;
        public static final int Widget_WearDiag_Button = 2131296277;
        public static final int Widget_WearDiag_TextView = 2131296278;
        public static final int Widget_WearDiag_TextView_Message = 2131296279;
        public static final int Widget_WearDiag_TextView_Title = 2131296280;

        public style() {
        }
    }

    public static final class styleable {
        public static final int[] ActionLabel = {16842902, 16842903, 16842904, 16842927, 16843087, 16843091, 16843287, 16843288, 16843692, 2130771968, 2130771969};
        public static final int ActionLabel_android_fontFamily = 8;
        public static final int ActionLabel_android_gravity = 3;
        public static final int ActionLabel_android_lineSpacingExtra = 6;
        public static final int ActionLabel_android_lineSpacingMultiplier = 7;
        public static final int ActionLabel_android_maxLines = 5;
        public static final int ActionLabel_android_text = 4;
        public static final int ActionLabel_android_textColor = 2;
        public static final int ActionLabel_android_textStyle = 1;
        public static final int ActionLabel_android_typeface = 0;
        public static final int ActionLabel_maxTextSize = 10;
        public static final int ActionLabel_minTextSize = 9;
        public static final int[] ActionPage = {16842902, 16842903, 16842904, 16842927, 16843033, 16843087, 16843091, 16843173, 16843287, 16843288, 16843692, 16843840, 16843848, 2130771968, 2130771969, 2130771981, 2130771982, 2130771983};
        public static final int ActionPage_android_color = 7;
        public static final int ActionPage_android_elevation = 11;
        public static final int ActionPage_android_fontFamily = 10;
        public static final int ActionPage_android_gravity = 3;
        public static final int ActionPage_android_lineSpacingExtra = 8;
        public static final int ActionPage_android_lineSpacingMultiplier = 9;
        public static final int ActionPage_android_maxLines = 6;
        public static final int ActionPage_android_src = 4;
        public static final int ActionPage_android_stateListAnimator = 12;
        public static final int ActionPage_android_text = 5;
        public static final int ActionPage_android_textColor = 2;
        public static final int ActionPage_android_textStyle = 1;
        public static final int ActionPage_android_typeface = 0;
        public static final int ActionPage_buttonRippleColor = 16;
        public static final int ActionPage_imageScaleMode = 15;
        public static final int ActionPage_maxTextSize = 14;
        public static final int ActionPage_minTextSize = 13;
        public static final int ActionPage_pressedButtonTranslationZ = 17;
        public static final int[] BoxInsetLayout_Layout = {2130771970};
        public static final int BoxInsetLayout_Layout_layout_box = 0;
        public static final int[] CircledImageView = {16843033, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980};
        public static final int CircledImageView_android_src = 0;
        public static final int CircledImageView_circle_border_color = 5;
        public static final int CircledImageView_circle_border_width = 4;
        public static final int CircledImageView_circle_color = 1;
        public static final int CircledImageView_circle_padding = 6;
        public static final int CircledImageView_circle_radius = 2;
        public static final int CircledImageView_circle_radius_pressed = 3;
        public static final int CircledImageView_image_circle_percentage = 8;
        public static final int CircledImageView_image_horizontal_offcenter_percentage = 9;
        public static final int CircledImageView_image_tint = 10;
        public static final int CircledImageView_shadow_width = 7;
        public static final int[] CircularButton = {16843033, 16843173, 16843840, 16843848, 2130771981, 2130771982, 2130771983};
        public static final int CircularButton_android_color = 1;
        public static final int CircularButton_android_elevation = 2;
        public static final int CircularButton_android_src = 0;
        public static final int CircularButton_android_stateListAnimator = 3;
        public static final int CircularButton_buttonRippleColor = 5;
        public static final int CircularButton_imageScaleMode = 4;
        public static final int CircularButton_pressedButtonTranslationZ = 6;
        public static final int[] DelayedConfirmationView = {2130771984};
        public static final int DelayedConfirmationView_update_interval = 0;
        public static final int[] DotsPageIndicator = {2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997};
        public static final int DotsPageIndicator_dotColor = 3;
        public static final int DotsPageIndicator_dotColorSelected = 4;
        public static final int DotsPageIndicator_dotFadeInDuration = 8;
        public static final int DotsPageIndicator_dotFadeOutDelay = 6;
        public static final int DotsPageIndicator_dotFadeOutDuration = 7;
        public static final int DotsPageIndicator_dotFadeWhenIdle = 5;
        public static final int DotsPageIndicator_dotRadius = 1;
        public static final int DotsPageIndicator_dotRadiusSelected = 2;
        public static final int DotsPageIndicator_dotShadowColor = 9;
        public static final int DotsPageIndicator_dotShadowDx = 11;
        public static final int DotsPageIndicator_dotShadowDy = 12;
        public static final int DotsPageIndicator_dotShadowRadius = 10;
        public static final int DotsPageIndicator_dotSpacing = 0;
        public static final int[] LoadingImageView = {2130771998, 2130771999, 2130772000};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] MapAttrs = {2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017};
        public static final int MapAttrs_ambientEnabled = 16;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 0;
        public static final int MapAttrs_uiCompass = 7;
        public static final int MapAttrs_uiMapToolbar = 15;
        public static final int MapAttrs_uiRotateGestures = 8;
        public static final int MapAttrs_uiScrollGestures = 9;
        public static final int MapAttrs_uiTiltGestures = 10;
        public static final int MapAttrs_uiZoomControls = 11;
        public static final int MapAttrs_uiZoomGestures = 12;
        public static final int MapAttrs_useViewLifecycle = 13;
        public static final int MapAttrs_zOrderOnTop = 14;
        public static final int[] ProgressSpinner = {2130772018};
        public static final int ProgressSpinner_color_sequence = 0;
        public static final int[] SignInButton = {2130772019, 2130772020, 2130772021};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] WatchViewStub = {2130772022, 2130772023};
        public static final int WatchViewStub_rectLayout = 0;
        public static final int WatchViewStub_roundLayout = 1;
        public static final int[] WearableFrameLayout = {16843017, 16843018, 16843264, 16843885, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031};
        public static final int WearableFrameLayout_android_foreground = 0;
        public static final int WearableFrameLayout_android_foregroundGravity = 2;
        public static final int WearableFrameLayout_android_foregroundTint = 3;
        public static final int WearableFrameLayout_android_measureAllChildren = 1;
        public static final int WearableFrameLayout_layout_gravityRound = 4;
        public static final int WearableFrameLayout_layout_heightRound = 6;
        public static final int WearableFrameLayout_layout_marginBottomRound = 11;
        public static final int WearableFrameLayout_layout_marginLeftRound = 8;
        public static final int WearableFrameLayout_layout_marginRightRound = 10;
        public static final int WearableFrameLayout_layout_marginRound = 7;
        public static final int WearableFrameLayout_layout_marginTopRound = 9;
        public static final int WearableFrameLayout_layout_widthRound = 5;
        public static final int[] WearableHeaderTextView = {2130772032, 2130772033};
        public static final int WearableHeaderTextView_circular_layout_gravity = 0;
        public static final int WearableHeaderTextView_circular_text_size = 1;

        public styleable() {
        }
    }

    public R() {
    }
}
