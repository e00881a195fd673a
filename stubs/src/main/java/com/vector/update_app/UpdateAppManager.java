// Stand-in for update-app (not served here): checkNewApp asks the app's HttpManager (POST or GET to
// the update URL with the app's params), lets the UpdateCallback parse the answer, and for a newer
// version shows a plain AlertDialog (version, log; "later" only when not forced). "Update" downloads
// the APK into the app's cache with the HttpManager; nothing is installed.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Builder builder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private UpdateAppBean bean;
    private AlertDialog dialog;

    private UpdateAppManager(Builder builder) { this.builder = builder; }

    public void checkNewApp(final UpdateCallback callback) {
        if (callback == null) return;
        callback.onBefore();
        Map<String, String> params = builder.params != null ? builder.params : new HashMap<>();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                main.post(() -> {
                    callback.onAfter();
                    try {
                        bean = callback.parseJson(result);
                    } catch (RuntimeException e) {
                        callback.noNewApp("parse error: " + e);
                        return;
                    }
                    if (bean != null && bean.isUpdate()) callback.hasNewApp(bean, UpdateAppManager.this);
                    else callback.noNewApp("没有新版本");
                });
            }

            @Override
            public void onError(String error) {
                main.post(() -> {
                    callback.onAfter();
                    callback.noNewApp(error);
                });
            }
        };
        if (builder.post) builder.httpManager.asyncPost(builder.updateUrl, params, answer);
        else builder.httpManager.asyncGet(builder.updateUrl, params, answer);
    }

    public void showDialogFragment() {
        Activity activity = builder.activity;
        if (bean == null || activity == null || activity.isFinishing()) return;
        AlertDialog.Builder b = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + bean.getNewVersion() + "版本？")
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", (d, w) -> download());
        if (!bean.isConstraint()) b.setNegativeButton("以后再说", null);
        dialog = b.show();
    }

    private void download() {
        final Activity activity = builder.activity;
        String url = bean.getApkFileUrl();
        if (url == null || url.isEmpty()) return;
        String name = Uri.parse(url).getLastPathSegment();
        File dir = new File(activity.getCacheDir(), "update");
        builder.httpManager.download(url, dir.getAbsolutePath(), name == null ? "update.apk" : name, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                if (builder.hideDialogOnDownloading && dialog != null) dialog.dismiss();
            }

            @Override
            public void onProgress(float progress, long total) {
                if (!builder.hideDialogOnDownloading && dialog != null) dialog.setMessage("下载中 " + (int) (progress * 100) + "%");
            }

            @Override
            public void onError(String error) {
                if (dialog != null) dialog.dismiss();
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file) {
                if (dialog != null) dialog.dismiss();
                // Only shows the saved path in a toast, where update-app would go on to install
                // the downloaded APK.
                Toast.makeText(activity, file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params;
        private boolean hideDialogOnDownloading;

        public Builder setActivity(Activity activity) { this.activity = activity; return this; }
        public Builder setHttpManager(HttpManager httpManager) { this.httpManager = httpManager; return this; }
        public Builder setUpdateUrl(String updateUrl) { this.updateUrl = updateUrl; return this; }
        public Builder setPost(boolean post) { this.post = post; return this; }
        public Builder setParams(Map<String, String> params) { this.params = params; return this; }
        /** The header picture; the stand-in's plain dialog shows none. */
        public Builder setTopPic(int topPic) { return this; }
        /** The dialog colour; the stand-in's plain dialog keeps the theme's. */
        public Builder setThemeColor(int themeColor) { return this; }
        public Builder hideDialogOnDownloading() { this.hideDialogOnDownloading = true; return this; }

        public UpdateAppManager build() {
            if (activity == null || httpManager == null || updateUrl == null) {
                throw new NullPointerException("必要参数不能为空");
            }
            return new UpdateAppManager(this);
        }
    }
}
