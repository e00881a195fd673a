/*
 * ButterKnife view binding for PullTicketDialogFragment. The constructor finds each required view
 * under the source view, stores it in the fragment's package-visible fields, and attaches
 * debouncing click listeners that all call the fragment's onclick. The clicked views are also kept
 * here so unbind can detach their listeners. unbind clears both the fragment fields and these
 * references, and it may be called only once.
 */
package net.galsabex.pet.ui.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.galsabex.pet.R;

/**
 * <p>描述：PullTicketDialogFragment的视图绑定</p>
 */
public class PullTicketDialogFragment_ViewBinding implements Unbinder {
    private PullTicketDialogFragment target;

    /**
     * These references are held only so unbind can remove their click listeners.
     */
    private View closeView;
    private View systemTitleContentView;
    private View canvassingView;

    @UiThread
    public PullTicketDialogFragment_ViewBinding(final PullTicketDialogFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description if the id is missing from the layout,
        // so a mismatched layout fails when the binding is created.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onclick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", AppCompatImageView.class);
        closeView = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks across the bound views before
        // calling onclick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.cbSystemShareTitle = Utils.findRequiredViewAsType(source, R.id.cb_system_share_title, "field 'cbSystemShareTitle'", AppCompatCheckBox.class);
        target.cbCustomShareTitle = Utils.findRequiredViewAsType(source, R.id.cb_custom_share_title, "field 'cbCustomShareTitle'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.tv_system_share_title_content, "field 'tvSystemShareTitleContent' and method 'onclick'");
        target.tvSystemShareTitleContent = Utils.castView(view, R.id.tv_system_share_title_content, "field 'tvSystemShareTitleContent'", AppCompatTextView.class);
        systemTitleContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
        target.edCustomShareTitleContent = Utils.findRequiredViewAsType(source, R.id.ed_custom_share_title_content, "field 'edCustomShareTitleContent'", AppCompatEditText.class);
        // bt_canvassing has no field in the fragment and is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.bt_canvassing, "method 'onclick'");
        canvassingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is nulled before the fields are cleared, so a second unbind call fails with
        // IllegalStateException instead of running again.
        PullTicketDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.cbSystemShareTitle = null;
        target.cbCustomShareTitle = null;
        target.tvSystemShareTitleContent = null;
        target.edCustomShareTitleContent = null;

        // Removing the listeners drops their references back to the fragment.
        closeView.setOnClickListener(null);
        closeView = null;
        systemTitleContentView.setOnClickListener(null);
        systemTitleContentView = null;
        canvassingView.setOnClickListener(null);
        canvassingView = null;
    }
}
