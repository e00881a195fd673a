/*
 * Builds the emoji entries and turns emoji codes inside text into inline images. parseEmotions
 * reads the list of codes from a string-array resource through the session's context. For each
 * code, applyEmotionDrawable asks findEmotionIndices for every place the code appears, then covers
 * each place with a DrawableSpan whose image is chosen by the code. getEmotionList and scaleBitmap
 * stand apart: one returns a fixed list of entries, the other resizes a bitmap to exact
 * dimensions.
 */
package com.evnomex.im.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import app.im.ArrayResources
import app.im.DrawableResources
import app.im.ImManager
import com.evnomex.im.model.EmotionEntity
import net.galsabex.pet.utils.custom.DrawableSpan

object EmojiHelper {
    /**
     * Returns a new list on each call with 24 entries in a fixed order, each pairing a drawable
     * with its text code; the last entry uses the plain key "delete" rather than a bracketed code,
     * and applyEmotionDrawable has no image branch for it.
     */
    fun getEmotionList(): List<EmotionEntity> {
        return listOf(
            EmotionEntity(DrawableResources.im_emoji_wulian, "[wulian]"),
            EmotionEntity(DrawableResources.im_emoji_jianxiao, "[jianxiao]"),
            EmotionEntity(DrawableResources.im_emoji_jizhi, "[jizhi]"),
            EmotionEntity(DrawableResources.im_emoji_xiaoku, "[xiaoku]"),
            EmotionEntity(DrawableResources.im_emoji_kongju, "[kongju]"),
            EmotionEntity(DrawableResources.im_emoji_fendou, "[fendou]"),
            EmotionEntity(DrawableResources.im_emoji_huaixiao, "[huaixiao]"),
            EmotionEntity(DrawableResources.im_emoji_kelian, "[kelian]"),
            EmotionEntity(DrawableResources.im_emoji_zan, "[zan]"),
            EmotionEntity(DrawableResources.im_emoji_daku, "[daku]"),
            EmotionEntity(DrawableResources.im_emoji_fadai, "[fadai]"),
            EmotionEntity(DrawableResources.im_emoji_se, "[se]"),
            EmotionEntity(DrawableResources.im_emoji_deyi, "[deyi]"),
            EmotionEntity(DrawableResources.im_emoji_haixiu, "[haixiu]"),
            EmotionEntity(DrawableResources.im_emoji_touxiao, "[touxiao]"),
            EmotionEntity(DrawableResources.im_emoji_guzhang, "[guzhang]"),
            EmotionEntity(DrawableResources.im_emoji_koubi, "[koubi]"),
            EmotionEntity(DrawableResources.im_emoji_yiwen, "[yiwen]"),
            EmotionEntity(DrawableResources.im_emoji_liuhan, "[liuhan]"),
            EmotionEntity(DrawableResources.im_emoji_qinqin, "[qinqin]"),
            EmotionEntity(DrawableResources.im_emoji_nanguo, "[nanguo]"),
            EmotionEntity(DrawableResources.im_emoji_fanu, "[fanu]"),
            EmotionEntity(DrawableResources.im_emoji_cahan, "[cahan]"),
            EmotionEntity(DrawableResources.im_emoji_delete, "delete")
        )
    }


    /**
     * Stretches to exactly newWidth by newHeight, ignoring the source aspect ratio.
     */
    fun scaleBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        // Float division keeps fractional factors; a 100x50 bitmap scaled to 200x200 gets factors
        // 2.0 and 4.0, so height grows twice as much as width.
        val scaleWidth = (newWidth.toFloat()) / width
        val scaleHeight = (newHeight.toFloat()) / height
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        // Copies the whole source area through the matrix into a new bitmap, with filtering turned
        // on so scaled pixels are smoothed.
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true)
    }


    fun parseEmotions(content: String): SpannableString {
        val spannableString = SpannableString(content)

        // Needs ImManager.session to already hold a context, and only codes listed in this
        // resource array are ever replaced; the codes stay in the text and are only overlaid.
        val emotions = ImManager.session.getContext().resources.getStringArray(ArrayResources.im_emotion_array)
        for (emotion in emotions) {
            applyEmotionDrawable(ImManager.session.getContext(), spannableString, content, emotion)
        }
        return spannableString
    }

    private fun applyEmotionDrawable(context: Context,  spannableString: SpannableString, content: String, emotionKey: String) {
        val indexes = findEmotionIndices(content, emotionKey)
        for (idx in indexes.indices) {
            var drawable: Drawable? = null
            // Maps the code to its drawable; a code from the resource array with no branch here
            // leaves drawable null, so its occurrences get no span.
            when (emotionKey) {
                "[fadai]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_fadai)
                "[guzhang]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_guzhang)
                "[touxiao]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_touxiao)
                "[jizhi]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_jizhi)
                "[koubi]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_koubi)
                "[daku]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_daku)
                "[deyi]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_deyi)
                "[fanu]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_fanu)
                "[yiwen]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_yiwen)
                "[jianxiao]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_jianxiao)
                "[fendou]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_fendou)
                "[kelian]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_kelian)
                "[kongju]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_kongju)
                "[liuhan]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_liuhan)
                "[qinqin]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_qinqin)
                "[se]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_se)
                "[zan]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_zan)
                "[haixiu]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_haixiu)
                "[huaixiao]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_huaixiao)
                "[wulian]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_wulian)
                "[nanguo]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_nanguo)
                "[xiaoku]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_xiaoku)
                "[cahan]" -> drawable = ContextCompat.getDrawable(context, DrawableResources.im_emoji_cahan)
            }


            if (drawable != null) {
                // Shrinks the image to half its minimum size plus 5 pixels; a drawable reporting
                // 48x48 becomes 29x29, and one reporting no intrinsic size ends up 5x5.
                drawable.setBounds(0, 0, drawable.minimumWidth / 2 + 5, drawable.minimumHeight / 2 + 5)
                val imageSpan = DrawableSpan(drawable)
                // The span covers exactly the code's characters, so "[zan]" found at index 3 spans
                // 3 to 8; text later inserted at the start joins the span, text inserted at the
                // end does not.
                spannableString.setSpan(imageSpan, indexes[idx], indexes[idx] + emotionKey.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }


    /**
     * Returns the start indices of matches in ascending order, or an empty list when the code is
     * absent.
     */
    private fun findEmotionIndices(content: String, emotionKey: String): List<Int> {
        val indices: MutableList<Int> = ArrayList()
        var index = 0
        while (true) {
            index = content.indexOf(emotionKey, index)
            if (index == -1) break
            indices.add(index)
            // Resumes the search after the whole match, so matches never overlap; in "[se][se]"
            // the code "[se]" is found at 0 and then at 4.
            index += emotionKey.length
        }
        return indices
    }
}
