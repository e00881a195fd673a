// Stand-in for the QQ open SDK (not served here): as the SDK does, shareToQQ hands the share to the QQ app
// (package com.tencent.mobileqq) when it is installed: it starts QQ's mqqapi://share/to_fri view with the
// share's params for result (request 10103), whose answer onActivityResultData passes to the listener;
// without QQ it answers onError("QQ is not installed").
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

public class Tencent {
    /**
     * Ignores appId and context and builds a new object on every call, while the real SDK binds
     * the instance to appId.
     */
    public static Tencent createInstance(String appId, Context context) { return new Tencent(); }

    /** QQ's answer to a share (request 10103): cancelled, an error (key_error_code), or done (key_response). */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != 10103 || listener == null) return false;
        int code = data == null ? 0 : data.getIntExtra("key_error_code", 0);
        if (resultCode != Activity.RESULT_OK || data == null) listener.onCancel();
        else if (code != 0) listener.onError(new UiError(code, data.getStringExtra("key_error_msg"), data.getStringExtra("key_error_detail")));
        else listener.onComplete(data.getStringExtra("key_response"));
        return true;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            Uri.Builder uri = Uri.parse("mqqapi://share/to_fri?src_type=app&version=1").buildUpon();
            for (String key : params.keySet()) uri.appendQueryParameter(key, String.valueOf(params.get(key)));
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri.build()).setPackage("com.tencent.mobileqq"), 10103);
            return;
        } catch (android.content.pm.PackageManager.NameNotFoundException notInstalled) {
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-6, "QQ is not installed", null)));
        }
    }
}
