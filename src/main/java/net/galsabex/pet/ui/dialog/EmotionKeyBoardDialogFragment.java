/*
 * Bottom-anchored comment input dialog whose input area switches between the system soft keyboard
 * and a grid of emoji images. onCreateDialog builds the window, looks up the views, then wires
 * listeners, requests keyboard focus and fills the emoji grid in that order, because each step
 * needs the views. panelShown records which input is active; the switch icon, focus changes and
 * clicks on the text field update it. A ReplyInputCallback supplies the hint and draft text,
 * receives sent replies, and gets the unsent text back through setReplyContent on cancel or
 * dismiss.
 */
package net.galsabex.pet.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.CommonDialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.EmotionEntity;
import net.galsabex.pet.ui.comment.ReplyInputCallback;
import net.galsabex.pet.ui.dialog.adapter.EmotionAdapter;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.SpanUtils;

/**
 * <p>描述：底部是表情键盘的dialogFragment</p>
 */
public class EmotionKeyBoardDialogFragment extends CommonDialogFragment {
    private EditText editText;

    private ImageView emotionSwitch;

    private Button sendButton;

    private RecyclerView emotionRecycler;

    //1有显示,0没有显示
    private int panelShown = 0;


    /**
     * Fetched inside the layout listener in requestInputFocus, not in onCreateDialog.
     */
    private InputMethodManager inputMethodManager;

    /**
     * May be null, in which case bindListeners falls back to the string-resource hint.
     */
    private ReplyInputCallback callback;

    /**
     * Restores a saved draft from the callback and puts the cursor at its end, so typing continues
     * after the draft. Without a callback the cursor goes to position 0.
     */
    private void bindListeners() {
        if (callback != null) {
            editText.setHint(callback.getHintText());
            editText.setText(callback.getReplyContent());
            editText.setSelection(callback.getReplyContent().length());
        } else {
            editText.setHint(R.string.base_hint_comment);
            editText.setSelection(0);
        }
        // Only the IME send action with non-blank text passes the filter. The keyboard is hidden,
        // then the trimmed text is handed to the callback.
        com.jakewharton.rxbinding2.widget.RxTextView.editorActions(editText).subscribeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<Integer>) v -> v == EditorInfo.IME_ACTION_SEND && !TextUtils.isEmpty(editText.getText().toString().trim()))
                .subscribe((Consumer<Integer>) actionId -> {
                    KeyboardUtils.hideSoftInput(editText);
                    callback.sendReply(editText.getText().toString().trim());
                });
        //编辑框文字设置监听
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(editText).subscribeOn(AndroidSchedulers.mainThread()).debounce(600L, TimeUnit.MILLISECONDS)
                .subscribe((Consumer<CharSequence>) charSequence -> {
                });

        // throttleFirst keeps only the first click in each 2-second window, so a double tap sends
        // one reply. Blank or whitespace-only text is ignored.
        com.jakewharton.rxbinding2.view.RxView.clicks(sendButton).throttleFirst(2L, TimeUnit.SECONDS).subscribe((Consumer<Object>) o -> {
            if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                KeyboardUtils.hideSoftInput(editText);
                callback.sendReply(editText.getText().toString().trim());
            }
        });
        //1.表情切换监听
        emotionSwitch.setOnClickListener(v -> {
            // Opening the panel hides the keyboard first and shows the grid 150 ms later, so the
            // grid appears after the keyboard has started closing. The icon then shows a keyboard
            // glyph for switching back.
            if (panelShown == 0) {
                panelShown = 1;
                KeyboardUtils.hideSoftInput(editText);
                emotionRecycler.postDelayed(() -> {
                    emotionRecycler.setVisibility(View.VISIBLE);
                }, 150);
                emotionSwitch.setImageResource(R.mipmap.keyboard);
            } else {
                // Closing the panel hides the grid at once and brings the keyboard back.
                panelShown = 0;
                emotionRecycler.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(editText);
                emotionSwitch.setImageResource(R.mipmap.emotion);
            }
        });
        //2.判断键盘是否弹出,弹出隐藏emotionRecycler,切换表情图标
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            // Gaining focus resets to keyboard mode. The click handler below repeats this because
            // tapping a field that already has focus fires no focus change.
            if (hasFocus) {
                panelShown = 0;
                emotionRecycler.setVisibility(View.GONE);
                KeyboardUtils.showSoftInput(editText);
                emotionSwitch.setImageResource(R.mipmap.emotion);
            }
        });
        //编辑框的点击事件
        editText.setOnClickListener(v -> {
            panelShown = 0;
            emotionRecycler.setVisibility(View.GONE);
            KeyboardUtils.showSoftInput(editText);
            emotionSwitch.setImageResource(R.mipmap.emotion);
        });
    }

    /**
     * 弹出键盘的代码写法
     */
    private void requestInputFocus() {
        // Makes the field focusable before requesting focus so that requestFocus can succeed.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // showSoftInput returns false when the keyboard could not be shown, for example before the
        // window is laid out. The attempt is therefore repeated on each layout pass until it
        // succeeds, after which the listener removes itself.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null && inputMethodManager.showSoftInput(editText, 0)) {
                    editText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 初始化表情数据
     */
    public void initEmotionList() {
        // The same list feeds both the adapter and the click lookup, so a clicked position always
        // indexes the entry that was displayed.
        List<EmotionEntity> emotionList = PetUtils.getInstance().getEmotionList();

        // Eight emoji per row.
        GridLayoutManager emotionLayoutManager = new GridLayoutManager(getContext(), 8);
        emotionRecycler.setLayoutManager(emotionLayoutManager);

        EmotionAdapter emotionAdapter = new EmotionAdapter();
        emotionAdapter.setOnItemClickListener((adapter, view, position) -> {
            EmotionEntity emotionEntity = emotionList.get(position);
            // Every entry except the one whose text is "delete" decodes its icon resource, scales
            // it to 18 dp square and appends it to the field through SpanUtils together with the
            // entry text.
            if (!"delete".equals(emotionEntity.getText())) {
                SpanUtils spanUtils = new SpanUtils();
                Bitmap emotionBitmap = BitmapFactory.decodeResource(getResources(), emotionEntity.getIcon(), null);
                Bitmap bitmap = PetUtils.getInstance().scaleBitmap(emotionBitmap, ConvertUtils.dp2px(18), ConvertUtils.dp2px(18));
                spanUtils.appendImage(bitmap, emotionEntity.getText(), 2);
                editText.append(spanUtils.create());
            } else {
                //删除图标的点击事件
                KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                // The delete entry sends a down and up KEYCODE_DEL pair to the field, which acts
                // on the text like a backspace key press.
                KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
                editText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
            }
        });

        emotionAdapter.setNewData(emotionList);

        emotionRecycler.setAdapter(emotionAdapter);
    }

    public void clearInput() {
        editText.setText("");
    }

    /**
     * Writes the current text back to the callback, including text that was never sent, so the
     * next bindListeners call restores it as a draft.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.setReplyContent(editText.getText().toString());
        }
        super.onCancel(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.CommentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_emotion);
        // Touching outside cancels the dialog, which goes through onCancel and onDismiss and so
        // saves the draft.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Pinned to the bottom edge at full width.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        editText = dialog.findViewById(R.id.et_comment);
        emotionSwitch = dialog.findViewById(R.id.emotion_switch);
        sendButton = dialog.findViewById(R.id.send_comment);
        emotionRecycler = dialog.findViewById(R.id.emotion_rv);
        // Must follow the findViewById calls above, because the listener, focus and grid setup all
        // use those fields.
        bindListeners();
        requestInputFocus();
        initEmotionList();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Also saves the draft here, so the draft is kept when the dialog is closed
        // programmatically and not only when it is cancelled.
        if (callback != null) {
            callback.setReplyContent(editText.getText().toString());
        }
        super.onDismiss(dialog);
    }

    public void setCallback(ReplyInputCallback callback) {
        this.callback = callback;
    }
}
