/*
 * Mutable static fields act as a process-wide store that any screen can read or write; their
 * values are lost when the process ends.
 */
package net.galsabex.pet.constant;

/**
 * Values shared between screens.
 */
public class AppConstants {

    /** SharedPreferences key of the signed-in user's id. */
    public static final String KEY_USER_ID = "user_id";

    /**
     * These String fields stay null until a screen sets them.
     */
    public static String videoPath;
    public static String videoListJson;
    public static String initParam;

    public static boolean answerEnabled;
    public static boolean isSign;
    public static boolean isSignedIn;
    public static boolean loginChanged;

    public static int userType;
    public static int roleType;
    public static int messageCount;
    public static int noticeCount;
    public static int unreadCount;
}
