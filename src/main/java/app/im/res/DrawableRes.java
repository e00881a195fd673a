package app.im.res;

/**
 * Drawable resources of the IM input bar (the module's R.drawable).
 */
public final class DrawableRes {

    /**
     * @drawable/im_ic_emoji
     */
    public static final int im_ic_emoji = app.im.R.drawable.im_ic_emoji;

    /**
     * @drawable/im_ic_keybord
     */
    public static final int im_ic_keybord = app.im.R.drawable.im_ic_keybord;

}
