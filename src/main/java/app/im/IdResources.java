package app.im;

/**
 * @id resources.
 */
public final class IdResources {

    /**
     * @id/BaseQuickAdapter_databinding_support
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f090003;

    /**
     * @id/BaseQuickAdapter_dragging_support
     */
    public static final int BaseQuickAdapter_dragging_support = 0x7f090004;

    /**
     * @id/BaseQuickAdapter_swiping_support
     */
    public static final int BaseQuickAdapter_swiping_support = 0x7f090005;

    /**
     * @id/BaseQuickAdapter_viewholder_support
     */
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090006;

    /**
     * @id/accessibility_action_clickable_span
     */
    public static final int accessibility_action_clickable_span = 0x7f090016;

    /**
     * @id/accessibility_custom_action_0
     */
    public static final int accessibility_custom_action_0 = 0x7f090017;

    /**
     * @id/accessibility_custom_action_1
     */
    public static final int accessibility_custom_action_1 = 0x7f090018;

    /**
     * @id/accessibility_custom_action_10
     */
    public static final int accessibility_custom_action_10 = 0x7f090019;

    /**
     * @id/accessibility_custom_action_11
     */
    public static final int accessibility_custom_action_11 = 0x7f09001a;

    /**
     * @id/accessibility_custom_action_12
     */
    public static final int accessibility_custom_action_12 = 0x7f09001b;

    /**
     * @id/accessibility_custom_action_13
     */
    public static final int accessibility_custom_action_13 = 0x7f09001c;

    /**
     * @id/accessibility_custom_action_14
     */
    public static final int accessibility_custom_action_14 = 0x7f09001d;

    /**
     * @id/accessibility_custom_action_15
     */
    public static final int accessibility_custom_action_15 = 0x7f09001e;

    /**
     * @id/accessibility_custom_action_16
     */
    public static final int accessibility_custom_action_16 = 0x7f09001f;

    /**
     * @id/accessibility_custom_action_17
     */
    public static final int accessibility_custom_action_17 = 0x7f090020;

    /**
     * @id/accessibility_custom_action_18
     */
    public static final int accessibility_custom_action_18 = 0x7f090021;

    /**
     * @id/accessibility_custom_action_19
     */
    public static final int accessibility_custom_action_19 = 0x7f090022;

    /**
     * @id/accessibility_custom_action_2
     */
    public static final int accessibility_custom_action_2 = 0x7f090023;

    /**
     * @id/accessibility_custom_action_20
     */
    public static final int accessibility_custom_action_20 = 0x7f090024;

    /**
     * @id/accessibility_custom_action_21
     */
    public static final int accessibility_custom_action_21 = 0x7f090025;

    /**
     * @id/accessibility_custom_action_22
     */
    public static final int accessibility_custom_action_22 = 0x7f090026;

    /**
     * @id/accessibility_custom_action_23
     */
    public static final int accessibility_custom_action_23 = 0x7f090027;

    /**
     * @id/accessibility_custom_action_24
     */
    public static final int accessibility_custom_action_24 = 0x7f090028;

    /**
     * @id/accessibility_custom_action_25
     */
    public static final int accessibility_custom_action_25 = 0x7f090029;

    /**
     * @id/accessibility_custom_action_26
     */
    public static final int accessibility_custom_action_26 = 0x7f09002a;

    /**
     * @id/accessibility_custom_action_27
     */
    public static final int accessibility_custom_action_27 = 0x7f09002b;

    /**
     * @id/accessibility_custom_action_28
     */
    public static final int accessibility_custom_action_28 = 0x7f09002c;

    /**
     * @id/accessibility_custom_action_29
     */
    public static final int accessibility_custom_action_29 = 0x7f09002d;

    /**
     * @id/accessibility_custom_action_3
     */
    public static final int accessibility_custom_action_3 = 0x7f09002e;

    /**
     * @id/accessibility_custom_action_30
     */
    public static final int accessibility_custom_action_30 = 0x7f09002f;

    /**
     * @id/accessibility_custom_action_31
     */
    public static final int accessibility_custom_action_31 = 0x7f090030;

    /**
     * @id/accessibility_custom_action_4
     */
    public static final int accessibility_custom_action_4 = 0x7f090031;

    /**
     * @id/accessibility_custom_action_5
     */
    public static final int accessibility_custom_action_5 = 0x7f090032;

    /**
     * @id/accessibility_custom_action_6
     */
    public static final int accessibility_custom_action_6 = 0x7f090033;

    /**
     * @id/accessibility_custom_action_7
     */
    public static final int accessibility_custom_action_7 = 0x7f090034;

    /**
     * @id/accessibility_custom_action_8
     */
    public static final int accessibility_custom_action_8 = 0x7f090035;

    /**
     * @id/accessibility_custom_action_9
     */
    public static final int accessibility_custom_action_9 = 0x7f090036;

    /**
     * @id/action0
     */
    public static final int action0 = 0x7f09003d;

    /**
     * @id/action_bar
     */
    public static final int action_bar = 0x7f09003e;

    /**
     * @id/action_bar_activity_content
     */
    public static final int action_bar_activity_content = 0x7f09003f;

    /**
     * @id/action_bar_container
     */
    public static final int action_bar_container = 0x7f090040;

    /**
     * @id/action_bar_root
     */
    public static final int action_bar_root = 0x7f090041;

    /**
     * @id/action_bar_spinner
     */
    public static final int action_bar_spinner = 0x7f090042;

    /**
     * @id/action_bar_subtitle
     */
    public static final int action_bar_subtitle = 0x7f090043;

    /**
     * @id/action_bar_title
     */
    public static final int action_bar_title = 0x7f090044;

    /**
     * @id/action_container
     */
    public static final int action_container = 0x7f090045;

    /**
     * @id/action_context_bar
     */
    public static final int action_context_bar = 0x7f090046;

    /**
     * @id/action_divider
     */
    public static final int action_divider = 0x7f090047;

    /**
     * @id/action_image
     */
    public static final int action_image = 0x7f090048;

    /**
     * @id/action_menu_divider
     */
    public static final int action_menu_divider = 0x7f090049;

    /**
     * @id/action_menu_presenter
     */
    public static final int action_menu_presenter = 0x7f09004a;

    /**
     * @id/action_mode_bar
     */
    public static final int action_mode_bar = 0x7f09004b;

    /**
     * @id/action_mode_bar_stub
     */
    public static final int action_mode_bar_stub = 0x7f09004c;

    /**
     * @id/action_mode_close_button
     */
    public static final int action_mode_close_button = 0x7f09004d;

    /**
     * @id/action_text
     */
    public static final int action_text = 0x7f09004e;

    /**
     * @id/actions
     */
    public static final int actions = 0x7f090050;

    /**
     * @id/activity_chooser_view_content
     */
    public static final int activity_chooser_view_content = 0x7f090051;

    /**
     * @id/add
     */
    public static final int add = 0x7f09005f;

    /**
     * @id/alertTitle
     */
    public static final int alertTitle = 0x7f09006b;

    /**
     * @id/always
     */
    public static final int always = 0x7f09006d;

    /**
     * @id/async
     */
    public static final int async = 0x7f09007f;

    /**
     * @id/beginning
     */
    public static final int beginning = 0x7f0900ab;

    /**
     * @id/blocking
     */
    public static final int blocking = 0x7f0900b1;

    /**
     * @id/bottom
     */
    public static final int bottom = 0x7f0900b2;

    /**
     * @id/bottomBarContainer
     */
    public static final int bottomBarContainer = 0x7f0900b3;

    /**
     * @id/bottom_bar
     */
    public static final int bottom_bar = 0x7f0900b4;

    /**
     * @id/btSend
     */
    public static final int btSend = 0x7f0900b7;

    /**
     * @id/buttonPanel
     */
    public static final int buttonPanel = 0x7f0900d4;

    /**
     * @id/cancel_action
     */
    public static final int cancel_action = 0x7f0900d9;

    /**
     * @id/checkbox
     */
    public static final int checkbox = 0x7f090103;

    /**
     * @id/checked
     */
    public static final int checked = 0x7f090104;

    /**
     * @id/chronometer
     */
    public static final int chronometer = 0x7f09010f;

    /**
     * @id/clPluginRoot
     */
    public static final int clPluginRoot = 0x7f090112;

    /**
     * @id/collapseActionView
     */
    public static final int collapseActionView = 0x7f090120;

    /**
     * @id/content
     */
    public static final int content = 0x7f090140;

    /**
     * @id/contentPanel
     */
    public static final int contentPanel = 0x7f090141;

    /**
     * @id/cover
     */
    public static final int cover = 0x7f090147;

    /**
     * @id/cropView
     */
    public static final int cropView = 0x7f09015c;

    /**
     * @id/custom
     */
    public static final int custom = 0x7f09015e;

    /**
     * @id/customPanel
     */
    public static final int customPanel = 0x7f09015f;

    /**
     * @id/decor_content_parent
     */
    public static final int decor_content_parent = 0x7f090170;

    /**
     * @id/default_activity_button
     */
    public static final int default_activity_button = 0x7f090171;

    /**
     * @id/dialog_button
     */
    public static final int dialog_button = 0x7f090180;

    /**
     * @id/disableHome
     */
    public static final int disableHome = 0x7f090183;

    /**
     * @id/edit_query
     */
    public static final int edit_query = 0x7f09018f;

    /**
     * @id/end
     */
    public static final int end = 0x7f090197;

    /**
     * @id/end_padder
     */
    public static final int end_padder = 0x7f09019c;

    /**
     * @id/etInputText
     */
    public static final int etInputText = 0x7f0901a4;

    /**
     * @id/expand_activities_button
     */
    public static final int expand_activities_button = 0x7f0901ba;

    /**
     * @id/expanded_menu
     */
    public static final int expanded_menu = 0x7f0901bb;

    /**
     * @id/flEmpty
     */
    public static final int flEmpty = 0x7f0901c8;

    /**
     * @id/flExtension
     */
    public static final int flExtension = 0x7f0901c9;

    /**
     * @id/forever
     */
    public static final int forever = 0x7f0901d4;

    /**
     * @id/fragment_container
     */
    public static final int fragment_container = 0x7f0901f5;

    /**
     * @id/gone
     */
    public static final int gone = 0x7f09020b;

    /**
     * @id/group_divider
     */
    public static final int group_divider = 0x7f09020e;

    /**
     * @id/home
     */
    public static final int home = 0x7f09021b;

    /**
     * @id/homeAsUp
     */
    public static final int homeAsUp = 0x7f09021c;

    /**
     * @id/icon
     */
    public static final int icon = 0x7f09023b;

    /**
     * @id/icon_group
     */
    public static final int icon_group = 0x7f09023c;

    /**
     * @id/ifRoom
     */
    public static final int ifRoom = 0x7f090268;

    /**
     * @id/imExtension
     */
    public static final int imExtension = 0x7f090269;

    /**
     * @id/image
     */
    public static final int image = 0x7f09026a;

    /**
     * @id/indicator
     */
    public static final int indicator = 0x7f090275;

    /**
     * @id/info
     */
    public static final int info = 0x7f090276;

    /**
     * @id/invisible
     */
    public static final int invisible = 0x7f09027b;

    /**
     * @id/italic
     */
    public static final int italic = 0x7f090283;

    /**
     * @id/item_touch_helper_previous_elevation
     */
    public static final int item_touch_helper_previous_elevation = 0x7f090288;

    /**
     * @id/ivEmotion
     */
    public static final int ivEmotion = 0x7f090290;

    /**
     * @id/ivMeHead
     */
    public static final int ivMeHead = 0x7f090294;

    /**
     * @id/ivMeImage
     */
    public static final int ivMeImage = 0x7f090295;

    /**
     * @id/ivOtherHead
     */
    public static final int ivOtherHead = 0x7f090297;

    /**
     * @id/ivOtherImage
     */
    public static final int ivOtherImage = 0x7f090298;

    /**
     * @id/ivPlugin
     */
    public static final int ivPlugin = 0x7f09029c;

    /**
     * @id/ivPluginCamera
     */
    public static final int ivPluginCamera = 0x7f09029d;

    /**
     * @id/ivPluginImage
     */
    public static final int ivPluginImage = 0x7f09029e;

    /**
     * @id/ivUserHead
     */
    public static final int ivUserHead = 0x7f0902a0;

    /**
     * @id/iv_back
     */
    public static final int iv_back = 0x7f0902af;

    /**
     * @id/iv_image
     */
    public static final int iv_image = 0x7f0902c8;

    /**
     * @id/left
     */
    public static final int left = 0x7f090314;

    /**
     * @id/line1
     */
    public static final int line1 = 0x7f09031a;

    /**
     * @id/line3
     */
    public static final int line3 = 0x7f09031c;

    /**
     * @id/listMode
     */
    public static final int listMode = 0x7f090325;

    /**
     * @id/list_item
     */
    public static final int list_item = 0x7f090326;

    /**
     * @id/llMeContent
     */
    public static final int llMeContent = 0x7f090328;

    /**
     * @id/llOtherContent
     */
    public static final int llOtherContent = 0x7f090329;

    /**
     * @id/load_more_load_end_view
     */
    public static final int load_more_load_end_view = 0x7f090336;

    /**
     * @id/load_more_load_fail_view
     */
    public static final int load_more_load_fail_view = 0x7f090337;

    /**
     * @id/load_more_loading_view
     */
    public static final int load_more_loading_view = 0x7f090338;

    /**
     * @id/loading_progress
     */
    public static final int loading_progress = 0x7f09033a;

    /**
     * @id/loading_text
     */
    public static final int loading_text = 0x7f09033b;

    /**
     * @id/mArrowImg
     */
    public static final int mArrowImg = 0x7f090346;

    /**
     * @id/mBackImg
     */
    public static final int mBackImg = 0x7f090347;

    /**
     * @id/mCheckBox
     */
    public static final int mCheckBox = 0x7f090349;

    /**
     * @id/mCheckBoxPanel
     */
    public static final int mCheckBoxPanel = 0x7f09034a;

    /**
     * @id/mCropLayout
     */
    public static final int mCropLayout = 0x7f09034b;

    /**
     * @id/mCropPanel
     */
    public static final int mCropPanel = 0x7f09034c;

    /**
     * @id/mCroupContainer
     */
    public static final int mCroupContainer = 0x7f09034d;

    /**
     * @id/mDirButton
     */
    public static final int mDirButton = 0x7f09034e;

    /**
     * @id/mDivider
     */
    public static final int mDivider = 0x7f09034f;

    /**
     * @id/mImageSetMasker
     */
    public static final int mImageSetMasker = 0x7f090350;

    /**
     * @id/mImageSetRecyclerView
     */
    public static final int mImageSetRecyclerView = 0x7f090351;

    /**
     * @id/mImageView
     */
    public static final int mImageView = 0x7f090352;

    /**
     * @id/mInvisibleContainer
     */
    public static final int mInvisibleContainer = 0x7f090353;

    /**
     * @id/mOriginalCheckBox
     */
    public static final int mOriginalCheckBox = 0x7f090354;

    /**
     * @id/mPreview
     */
    public static final int mPreview = 0x7f090355;

    /**
     * @id/mPreviewPanel
     */
    public static final int mPreviewPanel = 0x7f090356;

    /**
     * @id/mPreviewRecyclerView
     */
    public static final int mPreviewRecyclerView = 0x7f090357;

    /**
     * @id/mRecyclerView
     */
    public static final int mRecyclerView = 0x7f090358;

    /**
     * @id/mRoot
     */
    public static final int mRoot = 0x7f090359;

    /**
     * @id/mSelectCheckBox
     */
    public static final int mSelectCheckBox = 0x7f09035a;

    /**
     * @id/mSetArrowImg
     */
    public static final int mSetArrowImg = 0x7f09035b;

    /**
     * @id/mSetRecyclerView
     */
    public static final int mSetRecyclerView = 0x7f09035c;

    /**
     * @id/mStatusBar
     */
    public static final int mStatusBar = 0x7f09035d;

    /**
     * @id/mTitleBar
     */
    public static final int mTitleBar = 0x7f09035e;

    /**
     * @id/mTitleContainer
     */
    public static final int mTitleContainer = 0x7f09035f;

    /**
     * @id/mTitleRoot
     */
    public static final int mTitleRoot = 0x7f090360;

    /**
     * @id/mTvCount
     */
    public static final int mTvCount = 0x7f090361;

    /**
     * @id/mTvDuration
     */
    public static final int mTvDuration = 0x7f090362;

    /**
     * @id/mTvFullOrGap
     */
    public static final int mTvFullOrGap = 0x7f090363;

    /**
     * @id/mTvIndex
     */
    public static final int mTvIndex = 0x7f090364;

    /**
     * @id/mTvNext
     */
    public static final int mTvNext = 0x7f090365;

    /**
     * @id/mTvSelectNum
     */
    public static final int mTvSelectNum = 0x7f090366;

    /**
     * @id/mTvSetName
     */
    public static final int mTvSetName = 0x7f090367;

    /**
     * @id/mVideoLayout
     */
    public static final int mVideoLayout = 0x7f090368;

    /**
     * @id/mVideoTime
     */
    public static final int mVideoTime = 0x7f090369;

    /**
     * @id/media_actions
     */
    public static final int media_actions = 0x7f09036c;

    /**
     * @id/message
     */
    public static final int message = 0x7f09036d;

    /**
     * @id/middle
     */
    public static final int middle = 0x7f09036e;

    /**
     * @id/multiply
     */
    public static final int multiply = 0x7f090397;

    /**
     * @id/name
     */
    public static final int name = 0x7f0903a0;

    /**
     * @id/never
     */
    public static final int never = 0x7f0903a3;

    /**
     * @id/none
     */
    public static final int none = 0x7f0903af;

    /**
     * @id/normal
     */
    public static final int normal = 0x7f0903b0;

    /**
     * @id/notification_background
     */
    public static final int notification_background = 0x7f0903ba;

    /**
     * @id/notification_main_column
     */
    public static final int notification_main_column = 0x7f0903bb;

    /**
     * @id/notification_main_column_container
     */
    public static final int notification_main_column_container = 0x7f0903bc;

    /**
     * @id/off
     */
    public static final int off = 0x7f0903c3;

    /**
     * @id/on
     */
    public static final int on = 0x7f0903c6;

    /**
     * @id/packed
     */
    public static final int packed = 0x7f0903ea;

    /**
     * @id/parent
     */
    public static final int parent = 0x7f0903f8;

    /**
     * @id/parentPanel
     */
    public static final int parentPanel = 0x7f0903f9;

    /**
     * @id/percent
     */
    public static final int percent = 0x7f09040b;

    /**
     * @id/progress_circular
     */
    public static final int progress_circular = 0x7f090453;

    /**
     * @id/progress_horizontal
     */
    public static final int progress_horizontal = 0x7f090454;

    /**
     * @id/radio
     */
    public static final int radio = 0x7f090460;

    /**
     * @id/right
     */
    public static final int right = 0x7f090490;

    /**
     * @id/right_icon
     */
    public static final int right_icon = 0x7f090491;

    /**
     * @id/right_side
     */
    public static final int right_side = 0x7f090493;

    /**
     * @id/rootView
     */
    public static final int rootView = 0x7f09049a;

    /**
     * @id/rvEmotion
     */
    public static final int rvEmotion = 0x7f0904a8;

    /**
     * @id/rvList
     */
    public static final int rvList = 0x7f0904a9;

    /**
     * @id/screen
     */
    public static final int screen = 0x7f0904b8;

    /**
     * @id/scrollIndicatorDown
     */
    public static final int scrollIndicatorDown = 0x7f0904ba;

    /**
     * @id/scrollIndicatorUp
     */
    public static final int scrollIndicatorUp = 0x7f0904bb;

    /**
     * @id/scrollView
     */
    public static final int scrollView = 0x7f0904bc;

    /**
     * @id/search_badge
     */
    public static final int search_badge = 0x7f0904bf;

    /**
     * @id/search_bar
     */
    public static final int search_bar = 0x7f0904c0;

    /**
     * @id/search_button
     */
    public static final int search_button = 0x7f0904c1;

    /**
     * @id/search_close_btn
     */
    public static final int search_close_btn = 0x7f0904c3;

    /**
     * @id/search_edit_frame
     */
    public static final int search_edit_frame = 0x7f0904c5;

    /**
     * @id/search_go_btn
     */
    public static final int search_go_btn = 0x7f0904c7;

    /**
     * @id/search_mag_icon
     */
    public static final int search_mag_icon = 0x7f0904c8;

    /**
     * @id/search_plate
     */
    public static final int search_plate = 0x7f0904c9;

    /**
     * @id/search_src_text
     */
    public static final int search_src_text = 0x7f0904ca;

    /**
     * @id/search_voice_btn
     */
    public static final int search_voice_btn = 0x7f0904cd;

    /**
     * @id/select_dialog_listview
     */
    public static final int select_dialog_listview = 0x7f0904d3;

    /**
     * @id/shortcut
     */
    public static final int shortcut = 0x7f0904df;

    /**
     * @id/showCustom
     */
    public static final int showCustom = 0x7f0904e2;

    /**
     * @id/showHome
     */
    public static final int showHome = 0x7f0904e3;

    /**
     * @id/showTitle
     */
    public static final int showTitle = 0x7f0904e4;

    /**
     * @id/size
     */
    public static final int size = 0x7f0904e6;

    /**
     * @id/spaceLastItemMsgMe
     */
    public static final int spaceLastItemMsgMe = 0x7f0904f4;

    /**
     * @id/spaceLastItemMsgOther
     */
    public static final int spaceLastItemMsgOther = 0x7f0904f5;

    /**
     * @id/spacer
     */
    public static final int spacer = 0x7f0904f8;

    /**
     * @id/split_action_bar
     */
    public static final int split_action_bar = 0x7f090501;

    /**
     * @id/spread
     */
    public static final int spread = 0x7f090503;

    /**
     * @id/spread_inside
     */
    public static final int spread_inside = 0x7f090504;

    /**
     * @id/src_atop
     */
    public static final int src_atop = 0x7f090505;

    /**
     * @id/src_in
     */
    public static final int src_in = 0x7f090506;

    /**
     * @id/src_over
     */
    public static final int src_over = 0x7f090507;

    /**
     * @id/srlList
     */
    public static final int srlList = 0x7f090508;

    /**
     * @id/start
     */
    public static final int start = 0x7f09050b;

    /**
     * @id/stateBtn
     */
    public static final int stateBtn = 0x7f09050e;

    /**
     * @id/status_bar_latest_event_content
     */
    public static final int status_bar_latest_event_content = 0x7f090511;

    /**
     * @id/submenuarrow
     */
    public static final int submenuarrow = 0x7f090516;

    /**
     * @id/submit_area
     */
    public static final int submit_area = 0x7f090517;

    /**
     * @id/tabMode
     */
    public static final int tabMode = 0x7f09051f;

    /**
     * @id/tag_accessibility_actions
     */
    public static final int tag_accessibility_actions = 0x7f090524;

    /**
     * @id/tag_accessibility_clickable_spans
     */
    public static final int tag_accessibility_clickable_spans = 0x7f090525;

    /**
     * @id/tag_accessibility_heading
     */
    public static final int tag_accessibility_heading = 0x7f090526;

    /**
     * @id/tag_accessibility_pane_title
     */
    public static final int tag_accessibility_pane_title = 0x7f090527;

    /**
     * @id/tag_screen_reader_focusable
     */
    public static final int tag_screen_reader_focusable = 0x7f090528;

    /**
     * @id/tag_transition_group
     */
    public static final int tag_transition_group = 0x7f090529;

    /**
     * @id/tag_unhandled_key_event_manager
     */
    public static final int tag_unhandled_key_event_manager = 0x7f09052a;

    /**
     * @id/tag_unhandled_key_listeners
     */
    public static final int tag_unhandled_key_listeners = 0x7f09052b;

    /**
     * @id/text
     */
    public static final int text = 0x7f09052e;

    /**
     * @id/text2
     */
    public static final int text2 = 0x7f09052f;

    /**
     * @id/textSpacerNoButtons
     */
    public static final int textSpacerNoButtons = 0x7f090531;

    /**
     * @id/textSpacerNoTitle
     */
    public static final int textSpacerNoTitle = 0x7f090532;

    /**
     * @id/time
     */
    public static final int time = 0x7f090541;

    /**
     * @id/title
     */
    public static final int title = 0x7f090549;

    /**
     * @id/titleBar
     */
    public static final int titleBar = 0x7f09054a;

    /**
     * @id/titleBarContainer
     */
    public static final int titleBarContainer = 0x7f09054b;

    /**
     * @id/titleBarContainer2
     */
    public static final int titleBarContainer2 = 0x7f09054c;

    /**
     * @id/titleDividerNoCustom
     */
    public static final int titleDividerNoCustom = 0x7f09054d;

    /**
     * @id/title_template
     */
    public static final int title_template = 0x7f090553;

    /**
     * @id/top
     */
    public static final int top = 0x7f090557;

    /**
     * @id/topPanel
     */
    public static final int topPanel = 0x7f090558;

    /**
     * @id/topView
     */
    public static final int topView = 0x7f090559;

    /**
     * @id/top_bar
     */
    public static final int top_bar = 0x7f09055a;

    /**
     * @id/tvContent
     */
    public static final int tvContent = 0x7f090575;

    /**
     * @id/tvEmpty
     */
    public static final int tvEmpty = 0x7f09057e;

    /**
     * @id/tvMeContent
     */
    public static final int tvMeContent = 0x7f090590;

    /**
     * @id/tvMeTime
     */
    public static final int tvMeTime = 0x7f090591;

    /**
     * @id/tvOtherContent
     */
    public static final int tvOtherContent = 0x7f090595;

    /**
     * @id/tvOtherTime
     */
    public static final int tvOtherTime = 0x7f090596;

    /**
     * @id/tvTime
     */
    public static final int tvTime = 0x7f0905a6;

    /**
     * @id/tvUnreadMessage
     */
    public static final int tvUnreadMessage = 0x7f0905af;

    /**
     * @id/tvUserName
     */
    public static final int tvUserName = 0x7f0905b1;

    /**
     * @id/tv_camera
     */
    public static final int tv_camera = 0x7f0905ca;

    /**
     * @id/tv_prompt
     */
    public static final int tv_prompt = 0x7f09063b;

    /**
     * @id/tv_rightBtn
     */
    public static final int tv_rightBtn = 0x7f090642;

    /**
     * @id/tv_time
     */
    public static final int tv_time = 0x7f09065c;

    /**
     * @id/tv_title
     */
    public static final int tv_title = 0x7f090661;

    /**
     * @id/unchecked
     */
    public static final int unchecked = 0x7f0906a6;

    /**
     * @id/uniform
     */
    public static final int uniform = 0x7f0906a7;

    /**
     * @id/up
     */
    public static final int up = 0x7f0906ac;

    /**
     * @id/useLogo
     */
    public static final int useLogo = 0x7f0906b6;

    /**
     * @id/vExtensionBarBg
     */
    public static final int vExtensionBarBg = 0x7f0906bf;

    /**
     * @id/v_mask
     */
    public static final int v_mask = 0x7f0906f9;

    /**
     * @id/v_masker
     */
    public static final int v_masker = 0x7f0906fa;

    /**
     * @id/v_select
     */
    public static final int v_select = 0x7f090704;

    /**
     * @id/viewpager
     */
    public static final int viewpager = 0x7f090728;

    /**
     * @id/withText
     */
    public static final int withText = 0x7f09074a;

    /**
     * @id/wrap
     */
    public static final int wrap = 0x7f09074d;

    /**
     * @id/wrap_content
     */
    public static final int wrap_content = 0x7f09074e;

}
