// Stand-in for the camera preview and recorder view of the cj videoeditor library (not in the first commit): no camera is
// opened and no filter is drawn; a recording is a file at the save path that grows by 64 KB of
// unplayable bytes for each second recorded (not a real MP4).
package com.example.cj.videoeditor.widget;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.cj.videoeditor.filter.FilterGroup;

import java.io.File;
import java.io.IOException;

public class CameraView extends View {

    private FilterGroup.OnFilterChangeListener onFilterChangeListener;
    private String savePath;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private long recordStart;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnFilterChangeListener(FilterGroup.OnFilterChangeListener onFilterChangeListener) {
        this.onFilterChangeListener = onFilterChangeListener;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void startRecord() {
        if (savePath == null) {
            return;
        }
        try {
            new File(savePath).createNewFile();
        } catch (IOException ignored) {
        }
        recordStart = System.currentTimeMillis();
    }

    public void stopRecord() {
        if (savePath == null || recordStart == 0) {
            return;
        }
        byte[] frames = new byte[(int) ((System.currentTimeMillis() - recordStart) * 64)];
        recordStart = 0;
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(savePath, true)) {
            out.write(frames);
        } catch (IOException ignored) {
        }
    }

    public void pauseRecord(boolean auto) {
    }

    public void resumeRecord(boolean auto) {
    }

    public void openFlash() {
    }

    public void closeFlash() {
    }

    public void switchCamera() {
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void changeCameraMode(int mode) {
    }

    public void focus(Point point, Camera.AutoFocusCallback callback) {
    }

    public void handleTouch(MotionEvent event) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void release() {
    }
}
