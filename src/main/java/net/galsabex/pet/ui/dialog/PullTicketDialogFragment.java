/*
 * Dialog that lets the user choose a share title: either the system title shown as text, or a
 * custom title typed into an edit field. The two checkboxes work as a pair, where clicking one
 * checks it and unchecks the other. The generated view binding fills the view fields and routes
 * clicks to onclick. onclick closes the dialog, asks the listener to edit the system title, or
 * confirms the chosen title.
 */
package net.galsabex.pet.ui.dialog;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ToastUtils;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseCenterDialogFragment;

public class PullTicketDialogFragment extends BaseCenterDialogFragment {


    AppCompatImageView ivClose;
    //系统标题选中checkbox
    AppCompatCheckBox cbSystemShareTitle;
    //自定义标题选中checkbox
    AppCompatCheckBox cbCustomShareTitle;
    //系统分享标题
    AppCompatTextView tvSystemShareTitleContent;
    //自定义分享标题
    AppCompatEditText edCustomShareTitleContent;

    private String shareTitle;
    private ShareTitleListener listener;

    public PullTicketDialogFragment() {
    }

    /**
     * The title and listener are set only through this constructor; the no-argument constructor
     * leaves both null.
     */
    public PullTicketDialogFragment(String shareTitle, ShareTitleListener listener) {
        this.shareTitle = shareTitle;
        this.listener = listener;
    }

    @Override
    protected void initViews() {
        // A recreated dialog has no listener to report to, so it closes.
        if (listener == null) {
            dismiss();
            return;
        }
        setShareTitle(shareTitle);
        // The system title is selected when the dialog opens.
        cbSystemShareTitle.setChecked(true);
        //1.系统分享标题按钮选择
        cbSystemShareTitle.setOnClickListener(v -> {
            cbSystemShareTitle.setChecked(true);
            cbCustomShareTitle.setChecked(false);
        });
        //2.自定义标题按钮选择
        cbCustomShareTitle.setOnClickListener(v -> {
            cbCustomShareTitle.setChecked(true);
            cbSystemShareTitle.setChecked(false);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_pull_ticket;
    }

    //回显系统分享标题
    public void setShareTitle(String title) {
        // Writes into the bound text view, so it may only be called after the view binding has
        // run.
        tvSystemShareTitleContent.setText(title);
    }


    void onclick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                this.dismiss();
                break;
            // Tapping the system title text does not edit it in place; it asks the listener to
            // handle the edit.
            case R.id.tv_system_share_title_content:
                listener.onTitleEditRequested();
                break;
            case R.id.bt_canvassing:
                //1.选中自定义标题
                if (cbCustomShareTitle.isChecked()) {
                    //1.1如果输入框输入为空
                    String ticketTitle = edCustomShareTitleContent.getText().toString().trim();
                    // Only a checked custom title is validated. If it is empty or whitespace-only,
                    // a tip is shown and the dialog stays open.
                    if (TextUtils.isEmpty(ticketTitle)) {
                        ToastUtils.showLong(getString(R.string.input_share_title_tips));
                        return;
                    }
                }
                // Sends the system text when its box is checked, otherwise the custom field's
                // text, then closes the dialog.
                listener.onTitleConfirmed(cbSystemShareTitle.isChecked() ? tvSystemShareTitleContent.getText().toString() : edCustomShareTitleContent.getText().toString());
                this.dismiss();
                break;
        }
    }

    public interface ShareTitleListener {
        void onTitleEditRequested();

        void onTitleConfirmed(String title);
    }
}
