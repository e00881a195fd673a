// Stand-in for okhttp-utils, qianwen fork (not served here): saves the body to destFileDir/destFileName,
// reporting inProgress(fraction 0..1, total bytes) on the main thread, and delivers the File.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws IOException {
        File dir = new File(destFileDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        byte[] buf = new byte[8192];
        long sum = 0;
        try (InputStream is = response.body().byteStream(); OutputStream os = new FileOutputStream(file)) {
            for (int len; (len = is.read(buf)) != -1; ) {
                os.write(buf, 0, len);
                sum += len;
                // An unknown length (-1) gives progress 0 here, while okhttp-utils divides by the
                // total regardless.
                final float progress = total > 0 ? sum * 1.0f / total : 0f;
                OkHttpUtils.getInstance().getDelivery().execute(() -> inProgress(progress, total, id));
            }
        }
        return file;
    }
}
