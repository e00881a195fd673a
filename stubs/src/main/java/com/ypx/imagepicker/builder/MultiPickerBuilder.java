// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): builds and shows the multi-image picker: a full-screen dialog over the calling activity with the device's
// MediaStore images (newest first, limited to mimeTypes less filterMimeTypes), asking for the read permission
// first if needed. "完成" returns the selection (at most maxCount) to the OnImagePickCompleteListener.
package com.ypx.imagepicker.builder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MultiPickerBuilder {
    private final IPickerPresenter presenter;
    private final BaseSelectConfig selectConfig = new BaseSelectConfig();
    private final Set<MimeType> filterMimeTypes = EnumSet.noneOf(MimeType.class);
    private ArrayList<ImageItem> lastImageList = new ArrayList<>();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public MultiPickerBuilder setMaxCount(int maxCount) { selectConfig.setMaxCount(maxCount); return this; }

    public MultiPickerBuilder setColumnCount(int columnCount) { selectConfig.setColumnCount(columnCount); return this; }

    public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) { selectConfig.setMimeTypes(mimeTypes); return this; }

    public MultiPickerBuilder filterMimeTypes(MimeType... mimeTypes) {
        for (MimeType type : mimeTypes) filterMimeTypes.add(type);
        return this;
    }

    public MultiPickerBuilder showCamera(boolean showCamera) { selectConfig.setShowCamera(showCamera); return this; }

    /**
     * Ignores its argument in this stub; in YImagePicker it decides whether tapping an image opens
     * the preview screen.
     */
    public MultiPickerBuilder setPreview(boolean preview) { return this; }

    /**
     * Ignores its argument here; YImagePicker uses it to decide whether videos can be previewed.
     */
    public MultiPickerBuilder setPreviewVideo(boolean preview) { return this; }

    /**
     * Ignores its argument here; YImagePicker uses it to finish a single-image pick as soon as one
     * image is tapped.
     */
    public MultiPickerBuilder setSinglePickWithAutoComplete(boolean auto) { return this; }

    /**
     * Ignores its argument here; YImagePicker uses it to show the original-image option.
     */
    public MultiPickerBuilder setOriginal(boolean original) { return this; }

    /**
     * Ignores its argument here, so a tap always adds or removes the item as the click handler in
     * show does; YImagePicker uses it to choose the select mode.
     */
    public MultiPickerBuilder setSelectMode(int selectMode) { return this; }

    public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> imageList) {
        lastImageList = imageList == null ? new ArrayList<>() : imageList;
        return this;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
                || !(activity instanceof ComponentActivity)) {
            show(activity, listener);
            return;
        }
        final ActivityResultLauncher<String>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register("ypx_pick_permission_" + System.nanoTime(),
                new ActivityResultContracts.RequestPermission(), granted -> {
                    launcher[0].unregister();
                    if (granted) show(activity, listener);
                    else presenter.tip(activity, "没有读取相册的权限");
                });
        launcher[0].launch(permission);
    }

    private void show(Activity activity, OnImagePickCompleteListener listener) {
        final ArrayList<ImageItem> selected = new ArrayList<>(lastImageList);
        final List<ImageItem> images = new ArrayList<>();
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_DeviceDefault_NoActionBar);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(presenter.getUiConfig(activity).getPickerBackgroundColor());
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextColor(Color.WHITE);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, -2, 1));
        final TextView done = new TextView(activity);
        done.setTextColor(Color.WHITE);
        bar.addView(done);
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, Math.max(1, selectConfig.getColumnCount())));
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        final Runnable refreshDone = () -> done.setText("完成(" + selected.size() + "/" + selectConfig.getMaxCount() + ")");
        refreshDone.run();
        final PickerItemAdapter[] adapter = new PickerItemAdapter[1];
        adapter[0] = new PickerItemAdapter(images, selected, selectConfig.isShowCamera(), presenter, (item, position) -> {
            if (item == null) {
                ICameraExecutor camera = () -> ImagePicker.takePhoto(activity, null, taken -> {
                    if (selected.size() < selectConfig.getMaxCount()) selected.addAll(taken);
                    dialog.dismiss();
                    listener.onImagePickComplete(selected);
                });
                if (!presenter.interceptCameraClick(null, camera)) camera.takePhoto();
                return;
            }
            if (presenter.interceptItemClick(null, item, selected, new ArrayList<>(images), selectConfig, adapter[0], null)) return;
            if (selected.contains(item)) {
                selected.remove(item);
            } else if (selectConfig.getMaxCount() <= 1) {
                selected.clear();
                selected.add(item);
            } else if (selected.size() >= selectConfig.getMaxCount()) {
                presenter.overMaxCountTip(activity, selectConfig.getMaxCount());
                return;
            } else {
                selected.add(item);
            }
            refreshDone.run();
            adapter[0].notifyDataSetChanged();
        });
        grid.setAdapter(adapter[0]);
        cancel.setOnClickListener(v -> {
            if (!presenter.interceptPickerCancel(null, selected)) dialog.dismiss();
        });
        dialog.setOnKeyListener((d, keyCode, event) -> {
            if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == android.view.KeyEvent.ACTION_UP) {
                if (!presenter.interceptPickerCancel(null, selected)) d.dismiss();
                return true;
            }
            return false;
        });
        done.setOnClickListener(v -> {
            if (selected.isEmpty()) return;
            if (presenter.interceptPickerCompleteClick(null, selected, selectConfig)) return;
            dialog.dismiss();
            listener.onImagePickComplete(selected);
        });
        dialog.setContentView(root);
        dialog.show();
        final DialogInterface progress = presenter.showProgressDialog(activity, ProgressSceneEnum.loadMediaItem);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final List<ImageItem> loaded = load(activity);
            main.post(() -> {
                if (progress != null) progress.dismiss();
                images.addAll(loaded);
                adapter[0].notifyDataSetChanged();
            });
        }, "ypx-media-loader").start();
    }

    private List<ImageItem> load(Activity activity) {
        List<ImageItem> items = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.DATA};
        try (Cursor c = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String mime = c.getString(3);
                if (!allowed(mime)) continue;
                ImageItem item = new ImageItem();
                item.id = c.getLong(0);
                item.width = c.getInt(1);
                item.height = c.getInt(2);
                item.mimeType = mime;
                item.time = c.getLong(4) * 1000;
                item.setPath(c.getString(5));
                items.add(item);
            }
        } catch (SecurityException e) {
            activity.runOnUiThread(() -> presenter.tip(activity, "没有读取相册的权限"));
        }
        return items;
    }

    private boolean allowed(String mime) {
        if (mime == null) return false;
        for (MimeType type : filterMimeTypes) if (type.toString().equals(mime)) return false;
        for (MimeType type : selectConfig.getMimeTypes()) if (type.toString().equals(mime)) return true;
        return false;
    }
}
