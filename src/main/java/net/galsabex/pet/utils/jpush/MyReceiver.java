/*
 * Receives JPush broadcasts and branches on the intent action. Every intent's extras are first
 * flattened into a log line by formatExtras. Custom messages then update the launcher badge
 * through updateBadge, and opened notifications may start the main screen through
 * launchMainActivity. Registration, received-notification, rich-push and connection-change actions
 * are only logged. Both helpers read the same JSON string stored under JPushInterface.EXTRA_EXTRA.
 * Any Exception thrown while handling is caught and discarded.
 */
package net.galsabex.pet.utils.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.LogUtils;

import java.util.Iterator;

import net.galsabex.pet.MainActivityKt;
import net.galsabex.pet.bean.JpushBean;
import net.galsabex.pet.utils.LauncherBadge;
import net.galsabex.pet.utils.json.GsonHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles JPush broadcasts. All of them are logged, but only custom messages (launcher badge) and
 * opened notifications (launch) trigger any action.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            //接受到jpush 推送过来的消息
            Bundle bundle = intent.getExtras();
            // Logging runs before the action check, so formatExtras sees every broadcast,
            // including actions that fall through to the last branch.
            LogUtils.d("JIGUANG-MyReceiver",
                    "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " +
                            formatExtras(bundle));
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 接收Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 接收到推送下来的自定义消息: " +
                        bundle.getString(JPushInterface.EXTRA_MESSAGE));
                // Custom messages carry the badge count in their extras JSON; for example
                // {"badge":3} sets the launcher count to 3.
                updateBadge(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] 用户点击打开了通知");
                //打开自定义的Activity
                launchMainActivity(context, bundle);
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                LogUtils.d("JIGUANG-MyReceiver",
                        "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Reads false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                LogUtils.w("JIGUANG-MyReceiver", "[MyReceiver]" + intent.getAction() +
                        " connected state change to " + connected);
            } else {
                LogUtils.d("JIGUANG-MyReceiver", "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    private void launchMainActivity(Context context, Bundle bundle) {
        // The extras JSON is parsed into JpushBean. Only push_type 4 opens the main screen; for
        // any other type the tap launches nothing from here.
        JpushBean jpushBean = GsonHolder.getGson().fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA), JpushBean.class);
        if (jpushBean.getPush_type() == 4) {
            Intent launch = new Intent(context, MainActivityKt.class);
            // The whole push bundle is forwarded so the activity can read the same extras.
            launch.putExtras(bundle);
            // NEW_TASK is needed because a receiver context is not an activity. CLEAR_TOP brings
            // an existing MainActivityKt to the front by finishing activities above it.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launch);
        }

    }

    private void updateBadge(Context context, Bundle bundle) {
        try {
            JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
            // The extra must be JSON with an integer "badge". If the key is missing or the JSON is
            // bad, only a stack trace is printed and the launcher badge stays as it was.
            int badge = jsonObject.getInt("badge");
            LauncherBadge.INSTANCE.setCount(context, badge);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String formatExtras(Bundle extras) {
        // Each key becomes a line of the form "key:<name>, value:<value>". The notification ID is
        // read as an int and the connection flag as a boolean; other keys are read with the
        // generic get.
        StringBuilder extraString = new StringBuilder();
        for (String key : extras.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                extraString.append("\nkey:").append(key).append(", value:").append(extras.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                extraString.append("\nkey:").append(key).append(", value:").append(extras.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string adds nothing to the output, only an info log.
                if (TextUtils.isEmpty(extras.getString(JPushInterface.EXTRA_EXTRA))) {
                    LogUtils.i("JIGUANG-MyReceiver", "This message has no Extra data");
                    continue;
                }
                try {
                    // The extras JSON becomes one line per field. For example
                    // {"badge":3,"push_type":4} gives two lines under the EXTRA_EXTRA key, [badge
                    // - 3] and [push_type - 4].
                    JSONObject json = new JSONObject(extras.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        extraString.append("\nkey:").append(key).append(", value: [").append(myKey)
                                .append(" - ").append(json.optString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    // Bad JSON is logged and the loop goes on with the remaining keys.
                    LogUtils.e("JIGUANG-MyReceiver", "Get message extra JSON error!");
                }
            } else {
                extraString.append("\nkey:").append(key).append(", value:").append(extras.get(key));
            }
        }
        return extraString.toString();
    }

}
