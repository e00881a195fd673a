/*
 * Binds 367 names to fixed int identifiers as public static final fields, with no methods or
 * instances. The 324 fields with literal initializers are compile-time constants that javac copies
 * into every class reading them, so changing one means recompiling those readers. The other 43 are
 * blank finals given their numbers in the static block at the end; they are read at run time,
 * trigger initialization of this class, and can't be switch case labels. Across both kinds, values
 * rise strictly with the names sorted by character code, so no two fields share a number.
 */
package com.example.cj.videoeditor;

/**
 * Nothing here validates a literal or cross-checks two of them, so a wrong or colliding number
 * surfaces only where it is used.
 */
public final class ViewIds {
    /**
     * Uppercase letters sort before lowercase by character code, so these four names carry the
     * lowest values, 2131296257 to 2131296269, ahead of every lowercase name.
     */
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    public static final int TOP_END = 2131296268;
    public static final int TOP_START = 2131296269;
    /**
     * Within a shared prefix the next character decides the order. The 'a' in
     * action_clickable_span precedes the 'c' in custom_action, which gives 2131296278, just below
     * custom_action_0's 2131296279.
     */
    public static final int accessibility_action_clickable_span = 2131296278;
    /**
     * The 32 custom action suffixes sort as text, not as numbers: _0, _1, _10 through _19, then
     * _2, _20 and so on. A value can't be computed from its suffix: _0 plus 2 gives 2131296281,
     * which is _10's number, not _2's.
     */
    public static final int accessibility_custom_action_0 = 2131296279;
    public static final int accessibility_custom_action_1 = 2131296280;
    public static final int accessibility_custom_action_10 = 2131296281;
    public static final int accessibility_custom_action_11 = 2131296282;
    public static final int accessibility_custom_action_12 = 2131296283;
    public static final int accessibility_custom_action_13 = 2131296284;
    public static final int accessibility_custom_action_14 = 2131296285;
    public static final int accessibility_custom_action_15 = 2131296286;
    public static final int accessibility_custom_action_16 = 2131296287;
    public static final int accessibility_custom_action_17 = 2131296288;
    public static final int accessibility_custom_action_18 = 2131296289;
    public static final int accessibility_custom_action_19 = 2131296290;
    /**
     * _2 holds 2131296291, one past _19's 2131296290, because the character '2' sorts after the
     * '1' that starts 19.
     */
    public static final int accessibility_custom_action_2 = 2131296291;
    public static final int accessibility_custom_action_20 = 2131296292;
    public static final int accessibility_custom_action_21 = 2131296293;
    public static final int accessibility_custom_action_22 = 2131296294;
    public static final int accessibility_custom_action_23 = 2131296295;
    public static final int accessibility_custom_action_24 = 2131296296;
    public static final int accessibility_custom_action_25 = 2131296297;
    public static final int accessibility_custom_action_26 = 2131296298;
    public static final int accessibility_custom_action_27 = 2131296299;
    public static final int accessibility_custom_action_28 = 2131296300;
    public static final int accessibility_custom_action_29 = 2131296301;
    /**
     * _3 is 2131296302, after _29. _30 and _31 follow it at 2131296303 and 2131296304, before _4
     * resumes at 2131296305.
     */
    public static final int accessibility_custom_action_3 = 2131296302;
    public static final int accessibility_custom_action_30 = 2131296303;
    public static final int accessibility_custom_action_31 = 2131296304;
    public static final int accessibility_custom_action_4 = 2131296305;
    public static final int accessibility_custom_action_5 = 2131296306;
    public static final int accessibility_custom_action_6 = 2131296307;
    public static final int accessibility_custom_action_7 = 2131296308;
    public static final int accessibility_custom_action_8 = 2131296309;
    /**
     * _9 closes the run at 2131296310, and action0 then jumps to 2131296317. Values skip numbers,
     * so a field's position never gives its value.
     */
    public static final int accessibility_custom_action_9 = 2131296310;
    /**
     * '0' sorts before '_', which is why action0 precedes action_bar and every other action_ name.
     */
    public static final int action0 = 2131296317;
    public static final int action_bar = 2131296318;
    public static final int action_bar_activity_content = 2131296319;
    public static final int action_bar_container = 2131296320;
    public static final int action_bar_root = 2131296321;
    public static final int action_bar_spinner = 2131296322;
    public static final int action_bar_subtitle = 2131296323;
    public static final int action_bar_title = 2131296324;
    public static final int action_container = 2131296325;
    public static final int action_context_bar = 2131296326;
    public static final int action_divider = 2131296327;
    public static final int action_image = 2131296328;
    public static final int action_menu_divider = 2131296329;
    public static final int action_menu_presenter = 2131296330;
    public static final int action_mode_bar = 2131296331;
    public static final int action_mode_bar_stub = 2131296332;
    public static final int action_mode_close_button = 2131296333;
    public static final int action_text = 2131296334;
    /**
     * actions comes after action_text because 's' sorts after '_'. Its 2131296336 skips 2131296335
     * after action_text's 2131296334.
     */
    public static final int actions = 2131296336;
    public static final int activity_chooser_view_content = 2131296337;
    public static final int activity_main = 2131296338;
    public static final int add = 2131296351;
    public static final int alertTitle = 2131296363;
    /**
     * async's 2131296383 is directly followed by audio_activity's 2131296384, which is assigned in
     * the static block rather than here.
     */
    public static final int async = 2131296383;
    /**
     * First of the blank finals: it has no initializer, so the static block supplies 2131296384.
     * Reading it from another class goes through the field at run time and initializes ViewIds
     * first.
     */
    public static final int audio_activity;
    public static final int audio_duration;
    public static final int audio_mix;
    public static final int audio_name;
    public static final int audio_select;
    public static final int audio_size;
    public static final int audio_type;
    /**
     * auto's literal 2131296392 follows audio_type's static-block 2131296390, so literal and
     * blank-final fields form one ascending sequence, and a new field of either kind has to fit
     * into it.
     */
    public static final int auto = 2131296392;
    public static final int blocking = 2131296433;
    public static final int bottom = 2131296434;
    public static final int bottomBarContainer = 2131296435;
    public static final int bottom_bar = 2131296436;
    /**
     * This and the five btn_ fields after it are blank finals. Their static-block values run from
     * 2131296461 to 2131296467 with 2131296465 skipped, before buttonPanel's literal 2131296468.
     */
    public static final int btn_back;
    public static final int btn_camera_beauty;
    public static final int btn_camera_filter;
    public static final int btn_camera_switch;
    public static final int btn_title_bar_left;
    public static final int btn_title_bar_right;
    public static final int buttonPanel = 2131296468;
    /**
     * camera_view gets 2131296471 in the static block, between buttonPanel's 2131296468 and
     * cancel_action's 2131296473.
     */
    public static final int camera_view;
    public static final int cancel_action = 2131296473;
    public static final int cancel_button = 2131296474;
    public static final int center = 2131296510;
    public static final int checkbox = 2131296515;
    public static final int checked = 2131296516;
    public static final int chip = 2131296517;
    public static final int chip1 = 2131296518;
    public static final int chip2 = 2131296519;
    public static final int chip3 = 2131296520;
    public static final int chip_group = 2131296521;
    public static final int chronometer = 2131296527;
    public static final int clear_text = 2131296538;
    public static final int confirm_button = 2131296562;
    public static final int connect_video_view = 2131296563;
    public static final int container = 2131296575;
    public static final int content = 2131296576;
    public static final int contentPanel = 2131296577;
    public static final int coordinator = 2131296580;
    public static final int cover = 2131296583;
    public static final int cropView = 2131296604;
    public static final int custom = 2131296606;
    public static final int customPanel = 2131296607;
    public static final int cut = 2131296615;
    public static final int date_picker_actions = 2131296619;
    public static final int decor_content_parent = 2131296624;
    public static final int default_activity_button = 2131296625;
    public static final int design_bottom_sheet = 2131296631;
    public static final int design_menu_item_action_area = 2131296632;
    public static final int design_menu_item_action_area_stub = 2131296633;
    public static final int design_menu_item_text = 2131296634;
    public static final int design_navigation_view = 2131296635;
    public static final int dialog_button = 2131296640;
    public static final int dropdown_menu = 2131296646;
    public static final int edit_query = 2131296655;
    public static final int end = 2131296663;
    public static final int end_padder = 2131296668;
    public static final int expand_activities_button = 2131296698;
    public static final int expanded_menu = 2131296699;
    public static final int fade = 2131296700;
    public static final int fill = 2131296704;
    public static final int filled = 2131296707;
    public static final int fixed = 2131296711;
    public static final int fl_title = 2131296718;
    /**
     * 'c' sorts before 'r', so focusImageView comes ahead of forever. Its static-block 2131296723
     * sits one below forever's 2131296724.
     */
    public static final int focusImageView;
    public static final int forever = 2131296724;
    public static final int fragment_container = 2131296757;
    public static final int ghost_view = 2131296776;
    public static final int ghost_view_holder = 2131296777;
    public static final int glide_custom_view_target_tag = 2131296778;
    public static final int gone = 2131296779;
    /**
     * Its static-block 2131296780 sits between gone's 2131296779 and group_divider's 2131296782.
     */
    public static final int gridview_media_video;
    public static final int group_divider = 2131296782;
    public static final int home = 2131296795;
    public static final int icon = 2131296827;
    public static final int icon_group = 2131296828;
    public static final int image = 2131296874;
    public static final int indicator = 2131296885;
    public static final int info = 2131296886;
    public static final int invisible = 2131296891;
    /**
     * is_true precedes italic because '_' sorts before 't'. Its static-block 2131296898 is one
     * below italic's 2131296899.
     */
    public static final int is_true;
    public static final int italic = 2131296899;
    public static final int item_touch_helper_previous_elevation = 2131296904;
    /**
     * Of the iv_ fields only iv_image has a literal and the rest are blank finals. Even so,
     * iv_confirm's 2131296952, iv_image's 2131296968 and iv_media_video's 2131296981 still rise in
     * name order.
     */
    public static final int iv_back;
    public static final int iv_beauty;
    public static final int iv_close;
    public static final int iv_confirm;
    public static final int iv_image = 2131296968;
    public static final int iv_media_video;
    public static final int labeled = 2131297035;
    public static final int largeLabel = 2131297036;
    public static final int left = 2131297044;
    /**
     * line1 and line3 hold 2131297050 and 2131297052, and no field here is assigned 2131297051.
     */
    public static final int line1 = 2131297050;
    public static final int line3 = 2131297052;
    public static final int listMode = 2131297061;
    public static final int list_item = 2131297062;
    public static final int ll_error = 2131297069;
    public static final int ll_loading = 2131297073;
    /**
     * A capital after the leading m sorts before any lowercase letter. So this run, from mArrowImg
     * at 2131297094 to mVideoTime at 2131297129, precedes masked at 2131297131.
     */
    public static final int mArrowImg = 2131297094;
    public static final int mBackImg = 2131297095;
    /**
     * mCapture is a blank final inside an otherwise literal run. The static block gives it
     * 2131297096, between mBackImg's 2131297095 and mCheckBox's 2131297097.
     */
    public static final int mCapture;
    public static final int mCheckBox = 2131297097;
    public static final int mCheckBoxPanel = 2131297098;
    public static final int mCropLayout = 2131297099;
    public static final int mCropPanel = 2131297100;
    /**
     * Names are used as spelled: mCroupContainer sorts after mCropPanel because 'u' follows 'p',
     * which gives 2131297101 after 2131297100.
     */
    public static final int mCroupContainer = 2131297101;
    public static final int mDirButton = 2131297102;
    public static final int mDivider = 2131297103;
    public static final int mImageSetMasker = 2131297104;
    public static final int mImageSetRecyclerView = 2131297105;
    public static final int mImageView = 2131297106;
    public static final int mInvisibleContainer = 2131297107;
    public static final int mOriginalCheckBox = 2131297108;
    public static final int mPreview = 2131297109;
    public static final int mPreviewPanel = 2131297110;
    public static final int mPreviewRecyclerView = 2131297111;
    public static final int mRecyclerView = 2131297112;
    public static final int mRoot = 2131297113;
    public static final int mSelectCheckBox = 2131297114;
    public static final int mSetArrowImg = 2131297115;
    public static final int mSetRecyclerView = 2131297116;
    public static final int mStatusBar = 2131297117;
    public static final int mTitleBar = 2131297118;
    public static final int mTitleContainer = 2131297119;
    public static final int mTitleRoot = 2131297120;
    public static final int mTvCount = 2131297121;
    public static final int mTvDuration = 2131297122;
    public static final int mTvFullOrGap = 2131297123;
    public static final int mTvIndex = 2131297124;
    public static final int mTvNext = 2131297125;
    public static final int mTvSelectNum = 2131297126;
    public static final int mTvSetName = 2131297127;
    public static final int mVideoLayout = 2131297128;
    public static final int mVideoTime = 2131297129;
    public static final int masked = 2131297131;
    public static final int media_actions = 2131297132;
    public static final int message = 2131297133;
    public static final int mini = 2131297137;
    public static final int month_grid = 2131297149;
    public static final int month_navigation_bar = 2131297150;
    public static final int month_navigation_fragment_toggle = 2131297151;
    public static final int month_navigation_next = 2131297152;
    public static final int month_navigation_previous = 2131297153;
    public static final int month_title = 2131297154;
    /**
     * The twenty mtrl_ names take consecutive values, 2131297155 to 2131297174, with no gaps.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131297155;
    public static final int mtrl_calendar_days_of_week = 2131297156;
    public static final int mtrl_calendar_frame = 2131297157;
    public static final int mtrl_calendar_main_pane = 2131297158;
    public static final int mtrl_calendar_months = 2131297159;
    public static final int mtrl_calendar_selection_frame = 2131297160;
    public static final int mtrl_calendar_text_input_frame = 2131297161;
    public static final int mtrl_calendar_year_selector_frame = 2131297162;
    public static final int mtrl_card_checked_layer_id = 2131297163;
    public static final int mtrl_child_content_container = 2131297164;
    public static final int mtrl_internal_children_alpha_tag = 2131297165;
    public static final int mtrl_picker_fullscreen = 2131297166;
    public static final int mtrl_picker_header = 2131297167;
    public static final int mtrl_picker_header_selection_text = 2131297168;
    public static final int mtrl_picker_header_title_and_selection = 2131297169;
    public static final int mtrl_picker_header_toggle = 2131297170;
    public static final int mtrl_picker_text_input_date = 2131297171;
    public static final int mtrl_picker_text_input_range_end = 2131297172;
    public static final int mtrl_picker_text_input_range_start = 2131297173;
    public static final int mtrl_picker_title_text = 2131297174;
    public static final int multiply = 2131297175;
    /**
     * music_lv falls after multiply because 's' follows 'l'. It gets 2131297179 from the static
     * block, so 2131297176 to 2131297178 go unused here.
     */
    public static final int music_lv;
    public static final int name = 2131297184;
    public static final int navigation_header_container = 2131297186;
    public static final int none = 2131297199;
    public static final int normal = 2131297200;
    public static final int notification_background = 2131297210;
    public static final int notification_main_column = 2131297211;
    public static final int notification_main_column_container = 2131297212;
    public static final int off = 2131297219;
    public static final int on = 2131297222;
    public static final int outline = 2131297256;
    public static final int packed = 2131297258;
    public static final int parallax = 2131297271;
    public static final int parent = 2131297272;
    public static final int parentPanel = 2131297273;
    public static final int parent_matrix = 2131297274;
    public static final int password_toggle = 2131297276;
    /**
     * path_one and path_two are consecutive blank finals, 2131297277 and 2131297278; 'o' sorting
     * before 't' keeps one ahead of two.
     */
    public static final int path_one;
    public static final int path_two;
    public static final int pcm_to_audio;
    /**
     * pcm_to_audio's static-block 2131297288 precedes percent's literal 2131297291 because 'c'
     * sorts before 'e'.
     */
    public static final int percent = 2131297291;
    public static final int pin = 2131297349;
    public static final int progressBar = 2131297362;
    public static final int progress_circular = 2131297363;
    public static final int progress_horizontal = 2131297364;
    public static final int radio = 2131297376;
    /**
     * record_activity's 2131297395 follows radio's 2131297376, a gap of 19, and precedes right's
     * 2131297424.
     */
    public static final int record_activity;
    public static final int right = 2131297424;
    public static final int right_icon = 2131297425;
    public static final int right_side = 2131297427;
    public static final int rootView = 2131297434;
    public static final int rounded = 2131297438;
    public static final int save_non_transition_alpha = 2131297460;
    public static final int save_overlay_view = 2131297461;
    public static final int scale = 2131297463;
    public static final int screen = 2131297464;
    public static final int scrollIndicatorDown = 2131297466;
    public static final int scrollIndicatorUp = 2131297467;
    public static final int scrollView = 2131297468;
    public static final int scrollable = 2131297469;
    public static final int search_badge = 2131297471;
    public static final int search_bar = 2131297472;
    public static final int search_button = 2131297473;
    public static final int search_close_btn = 2131297475;
    public static final int search_edit_frame = 2131297477;
    public static final int search_go_btn = 2131297479;
    public static final int search_mag_icon = 2131297480;
    public static final int search_plate = 2131297481;
    public static final int search_src_text = 2131297482;
    public static final int search_voice_btn = 2131297485;
    /**
     * select_activity, select_one and select_two are blank finals around the literal
     * select_dialog_listview. Their values 2131297490, 2131297491, 2131297492 and 2131297493
     * interleave both kinds in name order.
     */
    public static final int select_activity;
    public static final int select_dialog_listview = 2131297491;
    public static final int select_one;
    public static final int select_two;
    /**
     * selected sorts after every select_ name because 'e' follows '_', so its 2131297494 comes
     * after select_two's 2131297493.
     */
    public static final int selected = 2131297494;
    public static final int shortcut = 2131297503;
    public static final int size = 2131297510;
    public static final int slide = 2131297512;
    public static final int smallLabel = 2131297513;
    public static final int snackbar_action = 2131297516;
    public static final int snackbar_text = 2131297517;
    public static final int spacer = 2131297528;
    public static final int split_action_bar = 2131297537;
    public static final int spread = 2131297539;
    public static final int spread_inside = 2131297540;
    public static final int src_atop = 2131297541;
    public static final int src_in = 2131297542;
    public static final int src_over = 2131297543;
    public static final int start = 2131297547;
    public static final int stateBtn = 2131297550;
    public static final int status_bar_latest_event_content = 2131297553;
    public static final int stretch = 2131297557;
    public static final int submenuarrow = 2131297558;
    public static final int submit_area = 2131297559;
    public static final int tabMode = 2131297567;
    public static final int tag_accessibility_actions = 2131297572;
    public static final int tag_accessibility_clickable_spans = 2131297573;
    public static final int tag_accessibility_heading = 2131297574;
    public static final int tag_accessibility_pane_title = 2131297575;
    public static final int tag_screen_reader_focusable = 2131297576;
    public static final int tag_transition_group = 2131297577;
    public static final int tag_unhandled_key_event_manager = 2131297578;
    public static final int tag_unhandled_key_listeners = 2131297579;
    public static final int test_checkbox_android_button_tint = 2131297580;
    public static final int test_checkbox_app_button_tint = 2131297581;
    public static final int text = 2131297582;
    /**
     * text2 precedes textSpacerNoButtons because '2' sorts before 'S'; their values are 2131297583
     * and 2131297585.
     */
    public static final int text2 = 2131297583;
    public static final int textSpacerNoButtons = 2131297585;
    public static final int textSpacerNoTitle = 2131297586;
    public static final int text_input_end_icon = 2131297589;
    public static final int text_input_start_icon = 2131297590;
    /**
     * text_input_ names precede textinput_ names because '_' sorts before 'i': 2131297589 and
     * 2131297590 come first, then 2131297591 to 2131297596.
     */
    public static final int textinput_counter = 2131297591;
    public static final int textinput_error = 2131297592;
    public static final int textinput_helper_text = 2131297593;
    public static final int textinput_placeholder = 2131297594;
    public static final int textinput_prefix_text = 2131297595;
    public static final int textinput_suffix_text = 2131297596;
    public static final int time = 2131297601;
    /**
     * tipsLoding is used as spelled. It sorts before title because 'p' precedes 't', and takes
     * 2131297606 in the static block.
     */
    public static final int tipsLoding;
    /**
     * title (2131297609) sorts before titleBar (2131297610). The titleBar and titleDividerNoCustom
     * names come before title_media_video (2131297617) because uppercase letters precede '_'.
     */
    public static final int title;
    public static final int titleBar = 2131297610;
    public static final int titleBarContainer = 2131297611;
    public static final int titleBarContainer2 = 2131297612;
    public static final int titleDividerNoCustom = 2131297613;
    public static final int title_media_video;
    public static final int title_root;
    public static final int title_template = 2131297619;
    public static final int top = 2131297623;
    public static final int topPanel = 2131297624;
    public static final int topView = 2131297625;
    public static final int top_bar = 2131297626;
    public static final int touch_outside = 2131297639;
    public static final int transition_current_scene = 2131297641;
    public static final int transition_layout_save = 2131297642;
    public static final int transition_position = 2131297643;
    public static final int transition_scene_layoutid_cache = 2131297644;
    public static final int transition_transform = 2131297645;
    public static final int tv_camera = 2131297738;
    public static final int tv_duration;
    public static final int tv_msg = 2131297817;
    public static final int tv_rightBtn = 2131297858;
    public static final int tv_time = 2131297884;
    public static final int tv_title = 2131297889;
    /**
     * These four tv_title_bar_ blank finals take 2131297890 to 2131297893, directly after
     * tv_title's literal 2131297889, since the shorter name sorts first.
     */
    public static final int tv_title_bar_left;
    public static final int tv_title_bar_right_num;
    public static final int tv_title_bar_right_text;
    public static final int tv_title_bar_title;
    public static final int unchecked = 2131297958;
    public static final int uniform = 2131297959;
    public static final int unlabeled = 2131297963;
    public static final int up = 2131297964;
    /**
     * v_ names sort before video names because '_' precedes 'i'; v_mask starts that group at
     * 2131298041.
     */
    public static final int v_mask = 2131298041;
    public static final int v_masker = 2131298042;
    public static final int v_select = 2131298052;
    /**
     * videoView sorts before video_connect because 'V' precedes '_'. Their static-block values are
     * 2131298070 and 2131298072.
     */
    public static final int videoView;
    public static final int video_connect;
    public static final int video_select;
    public static final int view_offset_helper = 2131298083;
    public static final int viewpager = 2131298088;
    public static final int visible = 2131298091;
    /**
     * wrap and wrap_content close the list with the highest values, 2131298125 and 2131298126, and
     * the shorter name sorts first.
     */
    public static final int wrap = 2131298125;
    public static final int wrap_content = 2131298126;

    static {
        // Assignments follow declaration order, and each value keeps the ascending order against
        // its literal neighbours above. For example, 2131296384 here lies between async's
        // 2131296383 and auto's 2131296392.
        audio_activity = 2131296384;
        audio_duration = 2131296385;
        audio_mix = 2131296386;
        audio_name = 2131296387;
        audio_select = 2131296388;
        audio_size = 2131296389;
        audio_type = 2131296390;
        btn_back = 2131296461;
        btn_camera_beauty = 2131296462;
        btn_camera_filter = 2131296463;
        btn_camera_switch = 2131296464;
        btn_title_bar_left = 2131296466;
        btn_title_bar_right = 2131296467;
        camera_view = 2131296471;
        focusImageView = 2131296723;
        gridview_media_video = 2131296780;
        is_true = 2131296898;
        iv_back = 2131296943;
        iv_beauty = 2131296944;
        iv_close = 2131296948;
        iv_confirm = 2131296952;
        iv_media_video = 2131296981;
        mCapture = 2131297096;
        music_lv = 2131297179;
        path_one = 2131297277;
        path_two = 2131297278;
        pcm_to_audio = 2131297288;
        record_activity = 2131297395;
        select_activity = 2131297490;
        select_one = 2131297492;
        select_two = 2131297493;
        tipsLoding = 2131297606;
        title = 2131297609;
        title_media_video = 2131297617;
        // title_root's 2131297618 lands one below title_template's literal 2131297619, which is
        // declared right after it.
        title_root = 2131297618;
        tv_duration = 2131297766;
        tv_title_bar_left = 2131297890;
        tv_title_bar_right_num = 2131297891;
        tv_title_bar_right_text = 2131297892;
        tv_title_bar_title = 2131297893;
        videoView = 2131298070;
        video_connect = 2131298072;
        // Last assignment: video_select's 2131298075, below view_offset_helper's literal
        // 2131298083.
        video_select = 2131298075;
    }
}
