/*
 * Builds a chat input bar from one inflated layout: a text field, a send button, an emoji grid and
 * a plugin panel with picture and camera buttons. It switches among keyboard, emoji-grid and
 * plugin-panel modes by changing view visibility and by showing or hiding the input method. Text,
 * key, send and button events go to the single ExtensionClickListener given through
 * setExtensionClickListener, and are dropped while none is set. After panel toggles and detected
 * keyboard openings, onLayoutChanged is posted to that listener after a short delay. All inflation
 * and wiring happen during construction.
 */
package com.evnomex.im.extension

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evnomex.im.common.ChatImageHelper
import com.evnomex.im.common.EmojiHelper
import net.galsabex.pet.utils.SpanUtils
import app.im.res.DrawableRes
import app.im.IdResources
import app.im.LayoutRes

class ImExtension : LinearLayout {
    /**
     * Mode codes for switchMode; any other value makes it do nothing.
     */
    private val MODE_KEYBOARD = 0
    private val MODE_EMOJI = 1
    private val MODE_PLUGIN = 2

    /**
     * Half of the covered height that counts as an open keyboard: onKeyboardHeightChanged needs
     * more than twice this, 100 dp.
     */
    private val keyboardThreshold = ChatImageHelper.dpToPx(50f)

    /**
     * Inflated on first access with no parent; initViews wires it and adds it to this layout, and
     * later id lookups search inside it.
     */
    private val mExtensionBarLazy by lazy {
        LayoutInflater.from(context).inflate(LayoutRes.im_ext_extension_bar, null)
    }
    private val mEmotionAdapterLazy by lazy { EmotionAdapter() }
    private val mImmLazy by lazy { context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager }

    /**
     * Starts true, so a keyboard that opens before the field is touched reports nothing;
     * handleTouch clears it on each touch release so the next detected opening reports once.
     */
    private var mKeyboardOpened = true
    private var mClickListener: ExtensionClickListener? = null
    /**
     * Relays every text event to the listener and, on each change, swaps the plugin button for the
     * send button when the text is non-empty.
     */
    private val mTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            mClickListener?.afterTextChanged(s)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            mClickListener?.beforeTextChanged(s, start, count, after)
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            mClickListener?.onTextChanged(s, start, before, count)
            updateSendButton(s?.isNotEmpty() == true)
        }
    }
    /**
     * Both are assigned in initViews, which runs during construction, before any other method can
     * use them.
     */
    private lateinit var mPluginLayout: View
    private lateinit var mEditText: EditText

    var mFragment: Fragment? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Runs after the property initializers above for either constructor, so the lazy views and
     * text watcher exist when initViews wires them.
     */
    init {
        initViews()
    }

    /**
     * Replaces any earlier listener.
     */
    fun setExtensionClickListener(clickListener: ExtensionClickListener) {
        mClickListener = clickListener
    }

    /**
     * A visible plugin panel means back to keyboard mode; otherwise the plugin panel opens,
     * closing the emoji grid if shown.
     */
    private fun togglePluginPanel() {
        if (mPluginLayout.visibility == View.VISIBLE) {
            switchMode(MODE_KEYBOARD)
        } else {
            switchMode(MODE_PLUGIN)
        }
        // Handler() uses the calling thread's looper; the listener hears onLayoutChanged 100 ms
        // after the switch.
        Handler().postDelayed({ mClickListener?.onLayoutChanged() }, 100)
    }

    /**
     * Runs on every global layout while the field has focus; only a closed-to-open change is
     * reported, with a 200 ms delay.
     */
    private fun onKeyboardHeightChanged() {
        if (mEditText.isFocused) {
            val r = Rect()
            mEditText.getWindowVisibleDisplayFrame(r)

            // Covered height is root height minus the visible frame bottom: a 2000 px root with
            // frame bottom 1200 hides 800 px, and at density 3 the limit is 300 px, so 800 counts
            // as open.
            val contentBottom = mEditText.rootView.height
            if (contentBottom - r.bottom > keyboardThreshold * 2) {
                if (!mKeyboardOpened) {
                    mKeyboardOpened = true
                    Handler().postDelayed({ mClickListener?.onLayoutChanged() }, 200)
                }
            }
        }
    }

    /**
     * Focus comes first so the field is the focused view the input method is shown for.
     */
    private fun showKeyboard() {
        mEditText.requestFocus()
        mImmLazy.showSoftInput(mEditText, 0)
    }

    /**
     * Keyboard mode shows the keyboard and hides all panels; emoji and plugin modes hide the
     * keyboard, show the shared flExtension container and exactly one of grid or panel, and set
     * the emotion button icon to keyboard only while the grid is open.
     */
    private fun switchMode(mode: Int) {
        if (mode == MODE_KEYBOARD) {
            showKeyboard()
            hidePanels()
        } else if (mode == MODE_EMOJI) {
            hideKeyboard()
            mExtensionBarLazy.findViewById<FrameLayout>(IdResources.flExtension).visibility = View.VISIBLE
            mExtensionBarLazy.findViewById<RecyclerView>(IdResources.rvEmotion).visibility = View.VISIBLE
            mPluginLayout.visibility = View.GONE
            mExtensionBarLazy.findViewById<AppCompatImageView>(IdResources.ivEmotion)
                .setImageResource(DrawableRes.im_ic_keybord)
        } else if (mode == MODE_PLUGIN) {
            hideKeyboard()
            mExtensionBarLazy.findViewById<FrameLayout>(IdResources.flExtension).visibility = View.VISIBLE
            mExtensionBarLazy.findViewById<RecyclerView>(IdResources.rvEmotion).visibility = View.GONE
            mPluginLayout.visibility = View.VISIBLE
            mExtensionBarLazy.findViewById<AppCompatImageView>(IdResources.ivEmotion)
                .setImageResource(DrawableRes.im_ic_emoji)
        }
    }

    /**
     * Clearing focus also stops onKeyboardHeightChanged from checking, since it acts only on a
     * focused field.
     */
    private fun hideKeyboard() {
        mEditText.clearFocus()
        mImmLazy.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initViews() {
        orientation = VERTICAL
        mExtensionBarLazy.apply {
            findViewById<AppCompatImageView>(IdResources.ivEmotion).setOnClickListener { toggleEmojiPanel() }
            findViewById<Button>(IdResources.btSend).setOnClickListener { v -> sendMessage(v) }
            findViewById<AppCompatImageView>(IdResources.ivPlugin).setOnClickListener { togglePluginPanel() }
            mEditText = findViewById<EditText>(IdResources.etInputText).apply {
                // handleTouch returns false, so the field still receives the touch.
                setOnTouchListener { _, event -> handleTouch(event) }
                // Any focus change, gained or lost, refreshes the buttons from the current text.
                setOnFocusChangeListener { _, _ ->
                    updateSendButton(text.isNotEmpty())
                }
                addTextChangedListener(mTextWatcher)
                // With no listener keys are not consumed, so the field handles them itself.
                setOnKeyListener { _, keyCode, event ->
                    mClickListener?.onKey(mEditText, keyCode, event) ?: false
                }

                setOnEditorActionListener { v, actionId, event ->
                    handleEditorAction(v, actionId)
                }
                // Global layout fires on any layout pass, including keyboard show and hide.
                viewTreeObserver.addOnGlobalLayoutListener { onKeyboardHeightChanged() }
            }
            findViewById<RecyclerView>(IdResources.rvEmotion).apply {
                visibility = View.GONE
                // Eight icons per row.
                layoutManager = GridLayoutManager(context, 8)
                mEmotionAdapterLazy.apply {
                    setOnItemClickListener { _, _, position -> insertEmotion(position) }
                    // insertEmotion treats the last entry of this list as a delete key rather than
                    // an emotion.
                    setNewData(EmojiHelper.getEmotionList())
                }
                adapter = mEmotionAdapterLazy
            }
            mPluginLayout = findViewById<ConstraintLayout>(IdResources.clPluginRoot).apply {
                visibility = View.GONE
                // Both plugin buttons only forward to the listener.
                findViewById<AppCompatImageView>(IdResources.ivPluginImage).setOnClickListener { mClickListener?.onPictureClick() }
                findViewById<AppCompatImageView>(IdResources.ivPluginCamera).setOnClickListener { mClickListener?.onCameraClick() }
            }
        }
        addView(mExtensionBarLazy)
    }

    /**
     * Decided by grid visibility: an open grid returns to keyboard mode, otherwise the grid opens
     * and replaces the plugin panel.
     */
    private fun toggleEmojiPanel() {
        if (mExtensionBarLazy.findViewById<RecyclerView>(IdResources.rvEmotion).visibility == View.VISIBLE) {
            switchMode(MODE_KEYBOARD)
        } else {
            switchMode(MODE_EMOJI)
        }
        Handler().postDelayed({ mClickListener?.onLayoutChanged() }, 100)
    }

    private fun insertEmotion(position: Int) {
        // The last grid item acts as a delete key
        if (mEmotionAdapterLazy.itemCount == position + 1) {
            val delKeyDown = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
            val delKeyUp = KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL)
            mEditText.onKeyDown(KeyEvent.KEYCODE_DEL, delKeyDown)
            mEditText.onKeyUp(KeyEvent.KEYCODE_DEL, delKeyUp)
        } else {
            val emotion = mEmotionAdapterLazy.data[position]
            val spanUtils = SpanUtils()
            // Decodes the emotion's drawable, scales it to 18 by 18 dp and appends it with
            // emotion.text as its object.
            spanUtils.appendImage(
                /* bitmap = */
                EmojiHelper.scaleBitmap(
                    BitmapFactory.decodeResource(resources, emotion.icon, null),
                    ChatImageHelper.dpToPx(18f),
                    ChatImageHelper.dpToPx(18f)
                ),
                /* obj = */
                emotion.text,
                /* align = */
                2
            )
            // append adds at the end of the text, not at the cursor.
            mEditText.append(spanUtils.create())
        }
    }

    /**
     * Returns true only for IME_ACTION_SEND, consuming it; other actions return false so default
     * handling runs.
     */
    private fun handleEditorAction(v: View, actionId: Int): Boolean {
        if (EditorInfo.IME_ACTION_SEND == actionId) {
            sendMessage(v)
            return true
        }
        return false
    }

    private fun sendMessage(v: View) {
        // The text is read before clearing; clearing fires the watcher, which restores the plugin
        // button, before the listener is called. The keyboard send action can deliver an empty
        // string.
        val msg = mEditText.text.toString()
        mEditText.setText("")
        mClickListener?.onSendMessage(v, msg)
    }

    /**
     * Also resets the emotion icon to the emoji picture, the same closed state plugin mode sets.
     */
    private fun hidePanels() {
        mExtensionBarLazy.findViewById<FrameLayout>(IdResources.flExtension).visibility = GONE
        mExtensionBarLazy.findViewById<RecyclerView>(IdResources.rvEmotion).visibility = GONE
        mPluginLayout.visibility = GONE
        mExtensionBarLazy.findViewById<AppCompatImageView>(IdResources.ivEmotion)
            .setImageResource(DrawableRes.im_ic_emoji)
    }

    /**
     * Exactly one of plugin button and send button is visible afterwards.
     */
    private fun updateSendButton(hasText: Boolean) {
        if (hasText) {
            mExtensionBarLazy.findViewById<ImageView>(IdResources.ivPlugin).visibility = View.GONE
            mExtensionBarLazy.findViewById<Button>(IdResources.btSend).visibility = View.VISIBLE
        } else {
            mExtensionBarLazy.findViewById<ImageView>(IdResources.ivPlugin).visibility = View.VISIBLE
            mExtensionBarLazy.findViewById<Button>(IdResources.btSend).visibility = View.GONE
        }
    }

    /**
     * On each release, panels close and mKeyboardOpened resets; returning false leaves the touch
     * to the field.
     */
    private fun handleTouch(event: MotionEvent): Boolean {
        if (MotionEvent.ACTION_UP == event.action) {
            hidePanels()
            mKeyboardOpened = false
        }
        return false
    }

    /**
     * Closes keyboard and all panels; unlike the toggles it posts no onLayoutChanged.
     */
    fun hideAll() {
        hideKeyboard()
        hidePanels()
    }
}
