// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): entry points. withMulti() gives the multi-image picker builder; takePhoto() shoots one photo with the
// system camera into MediaStore (asking for the camera permission if needed), copies it to imageName when that is a
// file path, and returns it as one ImageItem.
package com.ypx.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.builder.MultiPickerBuilder;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImagePicker {
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder(presenter);
    }

    public static void takePhoto(Activity activity, String imageName, OnImagePickCompleteListener listener) {
        if (!(activity instanceof ComponentActivity)) return;
        ComponentActivity host = (ComponentActivity) activity;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && declaresCamera(activity)) {
            final ActivityResultLauncher<String>[] ask = new ActivityResultLauncher[1];
            ask[0] = host.getActivityResultRegistry().register("ypx_camera_permission_" + System.nanoTime(),
                    new ActivityResultContracts.RequestPermission(), granted -> {
                        ask[0].unregister();
                        if (granted) shoot(host, imageName, listener);
                    });
            ask[0].launch(Manifest.permission.CAMERA);
            return;
        }
        shoot(host, imageName, listener);
    }

    private static boolean declaresCamera(Activity activity) {
        try {
            String[] requested = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) for (String p : requested) if (Manifest.permission.CAMERA.equals(p)) return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    private static void shoot(ComponentActivity host, String imageName, OnImagePickCompleteListener listener) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        final Uri uri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) return;
        final ActivityResultLauncher<Uri>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = host.getActivityResultRegistry().register("ypx_take_photo_" + System.nanoTime(),
                new ActivityResultContracts.TakePicture(), ok -> {
                    launcher[0].unregister();
                    if (ok == null || !ok) {
                        host.getContentResolver().delete(uri, null, null);
                        return;
                    }
                    ImageItem item = new ImageItem();
                    item.setUriPath(uri.toString());
                    item.mimeType = "image/jpeg";
                    item.time = System.currentTimeMillis();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    try (InputStream in = host.getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, options);
                    } catch (IOException ignored) {
                    }
                    item.width = options.outWidth;
                    item.height = options.outHeight;
                    if (imageName != null && imageName.startsWith("/")) {
                        File out = new File(imageName);
                        try (InputStream in = host.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                            item.setPath(out.getAbsolutePath());
                        } catch (IOException ignored) {
                        }
                    }
                    ArrayList<ImageItem> items = new ArrayList<>();
                    items.add(item);
                    listener.onImagePickComplete(items);
                });
        launcher[0].launch(uri);
    }
}
