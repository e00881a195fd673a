// Stand-in for YImagePicker 3.x (com.ypx.imagepicker, not served here): the picker grid: an optional camera cell, then square image cells; a selected image is dimmed and shows its
// selection number. Images are drawn by the presenter's displayImage.
package com.ypx.imagepicker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.util.ArrayList;
import java.util.List;

public class PickerItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnActionResult {
        /** position -1 is the camera cell. */
        void onClickItem(ImageItem item, int position);
    }

    private final List<ImageItem> images;
    private final ArrayList<ImageItem> selected;
    private final boolean showCamera;
    private final IPickerPresenter presenter;
    private final OnActionResult onActionResult;

    public PickerItemAdapter(List<ImageItem> images, ArrayList<ImageItem> selected, boolean showCamera,
                             IPickerPresenter presenter, OnActionResult onActionResult) {
        this.images = images;
        this.selected = selected;
        this.showCamera = showCamera;
        this.presenter = presenter;
        this.onActionResult = onActionResult;
    }

    @Override
    public int getItemCount() {
        return images.size() + (showCamera ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return showCamera && position == 0 ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        FrameLayout cell = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
        };
        int gap = (int) context.getResources().getDisplayMetrics().density;
        cell.setPadding(gap, gap, gap, gap);
        cell.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        if (viewType == 1) {
            TextView camera = new TextView(context);
            camera.setText("拍摄照片");
            camera.setTextColor(Color.WHITE);
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(0xFF3A3A3A);
            cell.addView(camera, new FrameLayout.LayoutParams(-1, -1));
        } else {
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(-1, -1));
            View shade = new View(context);
            shade.setBackgroundColor(0x80000000);
            cell.addView(shade, new FrameLayout.LayoutParams(-1, -1));
            TextView number = new TextView(context);
            number.setTextColor(Color.WHITE);
            number.setGravity(Gravity.CENTER);
            number.setBackgroundColor(0xFF09BB07);
            int size = (int) (22 * context.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.TOP);
            lp.setMargins(0, gap * 4, gap * 4, 0);
            cell.addView(number, lp);
        }
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FrameLayout cell = (FrameLayout) holder.itemView;
        if (getItemViewType(position) == 1) {
            cell.setOnClickListener(v -> onActionResult.onClickItem(null, -1));
            return;
        }
        final int index = position - (showCamera ? 1 : 0);
        ImageItem item = images.get(index);
        int order = selected.indexOf(item);
        presenter.displayImage(cell.getChildAt(0), item, index, true);
        cell.getChildAt(1).setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
        TextView number = (TextView) cell.getChildAt(2);
        number.setVisibility(order >= 0 ? View.VISIBLE : View.GONE);
        number.setText(String.valueOf(order + 1));
        cell.setOnClickListener(v -> onActionResult.onClickItem(item, index));
    }
}
