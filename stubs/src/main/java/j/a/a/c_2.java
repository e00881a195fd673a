// Stand-in for the launcher-badge helper (ShortcutBadger, scrambled as j.a.a.*, not served here): a(context, count) =
// applyCountOrThrow, sent as its default badger's broadcast to the launcher; b when the app has no launcher activity.
package j.a.a;

import android.content.Context;
import android.content.Intent;

public class c_2 {
    public static void a(Context context, int count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null || launch.getComponent() == null) throw new b("no launcher activity to badge");
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", count);
        badge.putExtra("badge_count_package_name", context.getPackageName());
        badge.putExtra("badge_count_class_name", launch.getComponent().getClassName());
        context.sendBroadcast(badge);
    }
}
