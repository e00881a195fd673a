/*
 * Holds a fixed table of int identifiers as public static final fields, with no methods; callers
 * read them by name. Most fields get their number in the declaration, but eight are blank finals
 * assigned in the static block at the end, and that split changes how the compiler treats them.
 * Values rise strictly in the same order as the alphabetized field names, so no two fields share a
 * number.
 */
package com.example.cj.videoeditor;

/**
 * Nothing here computes or cross-checks a value, so a wrong literal shows up only where it is
 * used.
 */
public final class DrawableRes2 {
    /**
     * A literal initializer makes this a compile-time constant. javac copies 2131558410 into each
     * class that reads it, so changing the number means recompiling those classes. The field can
     * also serve as a switch case label.
     */
    public static final int btn_back_n = 2131558410;             //Path: com.example.cj.videoeditor.DrawableRes2.btn_back_n
    public static final int btn_back_p = 2131558411;             //Path: com.example.cj.videoeditor.DrawableRes2.btn_back_p
    public static final int btn_back_white_n = 2131558412;      //Path: com.example.cj.videoeditor.DrawableRes2.btn_back_white_n
    public static final int editor_beauty_normal = 2131558424;      //Path: com.example.cj.videoeditor.DrawableRes2.editor_beauty_normal
    public static final int editor_beauty_pressed = 2131558425;      //Path: com.example.cj.videoeditor.DrawableRes2.editor_beauty_pressed
    public static final int editor_img_confirm = 2131558426;        //Path: com.example.cj.videoeditor.DrawableRes2.editor_img_confirm
    /**
     * With no initializer this is a blank final, set in the static block. It is not a compile-time
     * constant: reads go through the field at run time, reading it triggers initialization of this
     * class, and a switch case using it fails to compile.
     */
    public static final int editor_img_def_video;      //Path: com.example.cj.videoeditor.DrawableRes2.editor_img_def_video
    /**
     * Its 2131558428 follows editor_img_def_video's static-block 2131558427, so both kinds of
     * field share one ascending sequence.
     */
    public static final int editor_record_back = 2131558428;        //Path: com.example.cj.videoeditor.DrawableRes2.editor_record_back
    public static final int editor_record_close = 2131558429;      //Path: com.example.cj.videoeditor.DrawableRes2.editor_record_close
    /**
     * Values skip numbers between groups, for example from 2131558429 to 2131558457 here, so a
     * value can't be derived from a field's position in the list.
     */
    public static final int focus_focus_failed = 2131558457;      //Path: com.example.cj.videoeditor.DrawableRes2.focus_focus_failed
    public static final int focus_focused = 2131558458;            //Path: com.example.cj.videoeditor.DrawableRes2.focus_focused
    public static final int focus_focusing = 2131558459;      //Path: com.example.cj.videoeditor.DrawableRes2.focus_focusing
    public static final int ic_camera_beauty = 2131558476;     //Path: com.example.cj.videoeditor.DrawableRes2.ic_camera_beauty
    public static final int ic_camera_beauty_pressed = 2131558477;         //Path: com.example.cj.videoeditor.DrawableRes2.ic_camera_beauty_pressed
    public static final int ic_camera_filter = 2131558478;
    public static final int ic_launcher;
    public static final int icon_choice_nor;            //Path: com.example.cj.videoeditor.DrawableRes2.icon_choice_nor
    public static final int icon_choice_selected;      //Path: com.example.cj.videoeditor.DrawableRes2.icon_choice_selected
    /**
     * img_aac, img_mp3 and img_wma are consecutive blank finals that take 2131558498 to 2131558500
     * in the static block.
     */
    public static final int img_aac;                //Path: com.example.cj.videoeditor.DrawableRes2.img_aac
    public static final int img_mp3;                 //Path: com.example.cj.videoeditor.DrawableRes2.img_mp3
    public static final int img_wma;             //Path: com.example.cj.videoeditor.DrawableRes2.img_wma
    public static final int picker_arrow_down = 2131558523;     //Path: com.example.cj.videoeditor.DrawableRes2.picker_arrow_down
    public static final int picker_ic_camera = 2131558524;     //Path: com.example.cj.videoeditor.DrawableRes2.picker_ic_camera
    public static final int picker_icon_back_black = 2131558525;        //Path: com.example.cj.videoeditor.DrawableRes2.picker_icon_back_black
    public static final int picker_icon_close_black = 2131558526;      //Path: com.example.cj.videoeditor.DrawableRes2.picker_icon_close_black
    public static final int picker_icon_fill = 2131558527;           //Path: com.example.cj.videoeditor.DrawableRes2.picker_icon_fill
    public static final int picker_icon_fit = 2131558528;               //Path: com.example.cj.videoeditor.DrawableRes2.picker_icon_fit
    public static final int picker_icon_full = 2131558529;            //Path: com.example.cj.videoeditor.DrawableRes2.picker_icon_full
    public static final int picker_icon_haswhite = 2131558530;    //Path: com.example.cj.videoeditor.DrawableRes2.picker_icon_haswhite
    public static final int picker_icon_item_photo = 2131558531;      //Path: com.example.cj.videoeditor.DrawableRes2.picker_icon_item_photo
    public static final int picker_icon_unselect = 2131558532;          //Path: com.example.cj.videoeditor.DrawableRes2.picker_icon_unselect
    public static final int picker_icon_video = 2131558533;           //Path: com.example.cj.videoeditor.DrawableRes2.picker_icon_video
    public static final int picker_item_video = 2131558534;      //Path: com.example.cj.videoeditor.DrawableRes2.picker_item_video
    public static final int picker_item_video_mask = 2131558535;        //Path: com.example.cj.videoeditor.DrawableRes2.picker_item_video_mask
    public static final int picker_text_indicator = 2131558536;           //Path: com.example.cj.videoeditor.DrawableRes2.picker_text_indicator
    public static final int picker_wechat_select = 2131558537;     //Path: com.example.cj.videoeditor.DrawableRes2.picker_wechat_select
    public static final int picker_wechat_unselect = 2131558538;     //Path: com.example.cj.videoeditor.DrawableRes2.picker_wechat_unselect
    /**
     * The name is used as spelled; it sorts after every picker_ name, and its 2131558539 keeps the
     * ascending order.
     */
    public static final int pricker_drop_down_checked = 2131558539;     //Path: com.example.cj.videoeditor.DrawableRes2.pricker_drop_down_checked
    /**
     * 2131558540 is skipped here, so record_camera_switch_normal starts at 2131558541.
     */
    public static final int record_camera_switch_normal = 2131558541;//Path: com.example.cj.videoeditor.DrawableRes2.record_camera_switch_normal
    public static final int record_camera_switch_press = 2131558542;    //Path: com.example.cj.videoeditor.DrawableRes2.record_camera_switch_press
    public static final int t_loading_2 = 2131558552;           //Path: com.example.cj.videoeditor.DrawableRes2.t_loading_2
    public static final int video_play_small = 2131558558;     //Path: com.example.cj.videoeditor.DrawableRes2.video_play_small
    public static final int watermark;           //Path: com.example.cj.videoeditor.DrawableRes2.watermark

    static {
        editor_img_def_video = 2131558427;
        ic_launcher = 2131558481;
        icon_choice_nor = 2131558496;
        icon_choice_selected = 2131558497;
        img_aac = 2131558498;
        img_mp3 = 2131558499;
        img_wma = 2131558500;
        // watermark takes the highest value in the class, 2131558560, matching its last place in
        // name order.
        watermark = 2131558560;
    }
}
