/*
 * Static fields keep state across screens: the video being published, share parameters and
 * callbacks, unread counts and playback flags. Values last only as long as the process, and int
 * and boolean fields start at 0 and false.
 */
package net.galsabex.pet.constant;

import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide state shared between screens.
 */
public class AppState {

    /**
     * The publish fields together describe one video: its path, pixel size, rotation and duration.
     */
    public static String publishVideoPath;
    public static int publishVideoHeight;
    public static int publishVideoWidth;
    public static int publishVideoRotation;
    public static long publishVideoDuration;

    /** Parameters of the last forward-info request, sent again with the share callback. */
    public static Map<String, Object> forwardInfoParams = new HashMap<>();
    /** String resource of the reward toast shown after a share, -1 when none. */
    public static int forwardRewardToastRes = -1;
    /**
     * Because it is static, it stays reachable from any screen until it is replaced.
     */
    public static WbShareHandler shareHandler;
    public static IUiListener qqForwardListener;
    public static IUiListener qqShareListener;

    /**
     * Counted separately from msgUnreadCount.
     */
    public static int imUnreadCount;
    /** Unread message count (comments, fans, likes, system). */
    public static int msgUnreadCount;
    public static String msgCountJson;
    public static boolean isImConnected;

    public static boolean offerReleaseResume;
    public static boolean isFeedMuted;
    public static boolean loggedIn;
    public static boolean isMobileDataPlayAllowed;
    public static boolean isSmallVideoMobileDataPlayAllowed;
}
