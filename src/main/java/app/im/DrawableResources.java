package app.im;

/**
 * Drawable resources of the IM module (the module's R.drawable).
 */
public final class DrawableResources {

    /**
     * @drawable/im_emoji_cahan
     */
    public static final int im_emoji_cahan = app.im.R.drawable.im_emoji_cahan;

    /**
     * @drawable/im_emoji_daku
     */
    public static final int im_emoji_daku = app.im.R.drawable.im_emoji_daku;

    /**
     * @drawable/im_emoji_delete
     */
    public static final int im_emoji_delete = app.im.R.drawable.im_emoji_delete;

    /**
     * @drawable/im_emoji_deyi
     */
    public static final int im_emoji_deyi = app.im.R.drawable.im_emoji_deyi;

    /**
     * @drawable/im_emoji_fadai
     */
    public static final int im_emoji_fadai = app.im.R.drawable.im_emoji_fadai;

    /**
     * @drawable/im_emoji_fanu
     */
    public static final int im_emoji_fanu = app.im.R.drawable.im_emoji_fanu;

    /**
     * @drawable/im_emoji_fendou
     */
    public static final int im_emoji_fendou = app.im.R.drawable.im_emoji_fendou;

    /**
     * @drawable/im_emoji_guzhang
     */
    public static final int im_emoji_guzhang = app.im.R.drawable.im_emoji_guzhang;

    /**
     * @drawable/im_emoji_haixiu
     */
    public static final int im_emoji_haixiu = app.im.R.drawable.im_emoji_haixiu;

    /**
     * @drawable/im_emoji_huaixiao
     */
    public static final int im_emoji_huaixiao = app.im.R.drawable.im_emoji_huaixiao;

    /**
     * @drawable/im_emoji_jianxiao
     */
    public static final int im_emoji_jianxiao = app.im.R.drawable.im_emoji_jianxiao;

    /**
     * @drawable/im_emoji_jizhi
     */
    public static final int im_emoji_jizhi = app.im.R.drawable.im_emoji_jizhi;

    /**
     * @drawable/im_emoji_kelian
     */
    public static final int im_emoji_kelian = app.im.R.drawable.im_emoji_kelian;

    /**
     * @drawable/im_emoji_kongju
     */
    public static final int im_emoji_kongju = app.im.R.drawable.im_emoji_kongju;

    /**
     * @drawable/im_emoji_koubi
     */
    public static final int im_emoji_koubi = app.im.R.drawable.im_emoji_koubi;

    /**
     * @drawable/im_emoji_liuhan
     */
    public static final int im_emoji_liuhan = app.im.R.drawable.im_emoji_liuhan;

    /**
     * @drawable/im_emoji_nanguo
     */
    public static final int im_emoji_nanguo = app.im.R.drawable.im_emoji_nanguo;

    /**
     * @drawable/im_emoji_qinqin
     */
    public static final int im_emoji_qinqin = app.im.R.drawable.im_emoji_qinqin;

    /**
     * @drawable/im_emoji_se
     */
    public static final int im_emoji_se = app.im.R.drawable.im_emoji_se;

    /**
     * @drawable/im_emoji_touxiao
     */
    public static final int im_emoji_touxiao = app.im.R.drawable.im_emoji_touxiao;

    /**
     * @drawable/im_emoji_wulian
     */
    public static final int im_emoji_wulian = app.im.R.drawable.im_emoji_wulian;

    /**
     * @drawable/im_emoji_xiaoku
     */
    public static final int im_emoji_xiaoku = app.im.R.drawable.im_emoji_xiaoku;

    /**
     * @drawable/im_emoji_yiwen
     */
    public static final int im_emoji_yiwen = app.im.R.drawable.im_emoji_yiwen;

    /**
     * @drawable/im_emoji_zan
     */
    public static final int im_emoji_zan = app.im.R.drawable.im_emoji_zan;

}
