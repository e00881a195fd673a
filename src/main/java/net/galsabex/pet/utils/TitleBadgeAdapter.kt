package net.galsabex.pet.utils

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.SpanUtils
import com.shizhefei.view.indicator.transition.OnTransitionTextListener

import net.galsabex.pet.App

/**
 * Adds a badge count after each tab title; badges may be null, and then only the base class
 * styling applies.
 */
class TitleBadgeAdapter(private val titles: List<Int>, private val badges: List<Int>?, selectedSize: Float, normalSize: Float) : OnTransitionTextListener() {

    private var selectedSize: Float = 0f
    private var normalSize: Float = 0f

    private var sizeDelta = -1f

    init {
         this.selectedSize = selectedSize
         this.normalSize = normalSize
         // Positive when the selected size is larger, so the title grows toward selectedSize as
         // the offset grows, e.g. selected 21, normal 15 gives 6.
         sizeDelta = selectedSize - normalSize
        setSize(selectedSize, normalSize)
    }

    // Renders the tab title followed by its badge count, scaling the title size with the transition offset
    override fun onTransition(tab: View?, position: Int, positionOffset: Float) {
        val textView: TextView
        super.onTransition(tab, position, positionOffset)

        if (badges == null) return
        textView = getTextView(tab, position)

        // Sizes are only applied when both are positive; otherwise the text is left unchanged.
        if (selectedSize > 0 && normalSize > 0) {
            val title: String = App.getAppContext().getString(this.titles[position])
            val formatText: SpannableStringBuilder
            // Only an offset of exactly 1 gets bold text.
            if (positionOffset == 1f) {
                formatText = SpanUtils().append(title).setFontSize((normalSize + sizeDelta*positionOffset).toInt(), true).append("${badges!![position]}").setFontSize(normalSize.toInt(), true).setBold().create()
            } else {
                formatText = SpanUtils().append(title).setFontSize((normalSize + sizeDelta*positionOffset).toInt(), true).append("${badges!![position]}").setFontSize(normalSize.toInt(), true).create()
            }
            textView.text = formatText
        }
    }

}
