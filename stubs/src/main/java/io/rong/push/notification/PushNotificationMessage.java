// Stand-in for RongCloud push (not served here): a remote notification's content; none ever arrives here.
package io.rong.push.notification;

public class PushNotificationMessage {
}
