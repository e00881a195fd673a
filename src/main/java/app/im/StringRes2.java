package app.im;

/**
 * String resources of the IM module (the module's R.string).
 */
public final class StringRes2 {

    /**
     * @string/im_send_file_not_found
     */
    public static final int im_send_file_not_found = app.im.R.string.im_send_file_not_found;

}
