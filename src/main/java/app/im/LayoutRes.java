package app.im;

/**
 * Layout resources of the IM module (the module's R.layout).
 */
public final class LayoutRes {

    /**
     * @layout/im_ext_extension_bar
     */
    public static final int im_ext_extension_bar = app.im.R.layout.im_ext_extension_bar;

    /**
     * @layout/im_fr_conversation
     */
    public static final int im_fr_conversation = app.im.R.layout.im_fr_conversation;

    /**
     * @layout/im_fr_conversation_list
     */
    public static final int im_fr_conversation_list = app.im.R.layout.im_fr_conversation_list;

    /**
     * @layout/im_item_conversation
     */
    public static final int im_item_conversation = app.im.R.layout.im_item_conversation;

    /**
     * @layout/im_item_emotion
     */
    public static final int im_item_emotion = app.im.R.layout.im_item_emotion;

    /**
     * @layout/im_item_msg_me
     */
    public static final int im_item_msg_me = app.im.R.layout.im_item_msg_me;

    /**
     * @layout/im_item_msg_other
     */
    public static final int im_item_msg_other = app.im.R.layout.im_item_msg_other;

    /**
     * @layout/im_layout_empty_conversation_list
     */
    public static final int im_layout_empty_conversation_list = app.im.R.layout.im_layout_empty_conversation_list;

}
