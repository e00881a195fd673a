/*
 * Footer row of a dynamic post that copies like and comment counts from its Dynamics at
 * construction. It builds a SpannableString from the post text via PetUtils once.
 */
package net.galsabex.pet.bean

import android.text.SpannableString

import net.galsabex.pet.utils.PetUtils

class DynamicItemFoot(dynamic: Dynamics) : BaseDynamicMultipleItem(dynamic) {
    var love_count = dynamic.love_count
    var commnet_count = dynamic.commnet_count
    var is_love = dynamic.is_love
    val content: SpannableString = PetUtils.getInstance().buildEmotionText(dynamic.text)
    var hasComment = true
    val topic = dynamic.topic
    /**
     * Re-reads counts and like state from the shared Dynamics after it changes; content and topic
     * stay as first built.
     */
    fun refreshData() {
        love_count = dynamic.love_count
        commnet_count = dynamic.commnet_count
        is_love = dynamic.is_love

    }

    override fun getItemType(): Int {
        return TYPE_FOOT
    }
}
