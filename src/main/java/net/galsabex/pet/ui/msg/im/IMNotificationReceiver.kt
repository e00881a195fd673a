package net.galsabex.pet.ui.msg.im

import android.content.Context

import io.rong.push.PushType
import io.rong.push.notification.PushMessageReceiver
import io.rong.push.notification.PushNotificationMessage

/**
 * Registered as a push receiver, this class leaves both callbacks to the library's default
 * handling; returning true from either one would suppress that default.
 */
class IMNotificationReceiver: PushMessageReceiver() {
    /**
     * 当收到通知时回调。
     *
     * @param context   应用上下文。
     * @param pushType  目标平台的类型。
     * @param message   远程推送的内容信息。
     * @return `false`，走融云默认通知方式。
     */
    override fun onNotificationMessageArrived(context: Context?, pushType: PushType, message: PushNotificationMessage?): Boolean {
        // Returning false keeps the library posting the notification itself.
        return false
    }

    /**
     * 当通知被点击时回调。
     *
     * @param context 应用上下文。
     * @param pushType    目标平台的类型。
     * @param message 远程推送的内容信息。
     * @return `false`，继续执行默认的后续行为。
     */
    override fun onNotificationMessageClicked(context: Context?, pushType: PushType, message: PushNotificationMessage?): Boolean {
        // Returning false lets the library run its default click action.
        return false
    }
}
