package app.im;

/**
 * Array resources.
 */
public final class ArrayResources {

    /**
     * @array/im_emotion_array
     */
    public static final int im_emotion_array = 0x7f030008;

}
