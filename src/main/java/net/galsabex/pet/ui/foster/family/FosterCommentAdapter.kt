/*
 * Binds each foster evaluation into a comment row: author info, content with emotions, relative
 * time, an optional reply block, and the reply and delete buttons. Which controls appear depends
 * on comparing ids in the evaluation with the current user id stored in SPUtils. MyViewHolder
 * registers the taps on those buttons, and they reach the adapter's item child click listener.
 */
package net.galsabex.pet.ui.foster.family

import android.view.View
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.foster_item_comment_info.view.*
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.bean.Evaluate
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.SpanUtils

class FosterCommentAdapter : BaseQuickAdapter<Evaluate, FosterCommentAdapter.MyViewHolder>(R.layout.foster_item_comment_info) {

    /**
     * The id is read once on first use and kept for the adapter's lifetime. It defaults to an
     * empty string when no user_id is stored.
     */
    private val mUserId by lazy {
        SPUtils.getInstance().getString("user_id", "")
    }

    override fun convert(helper: MyViewHolder, item: Evaluate?) {
        item?.run {
            with(helper.itemView) {
                CommonUtils.run {
                    user_info.run {
                        bindUserInfo(this, iv_head, tv_name, iv_sex, iv_vip, iv_founder, iv_foster)
                    }
                }
                tv_content.text = PetUtils.getInstance().buildEmotionText(content)
                tv_time.text = CommonUtils.formatRelativeTime(add_time)
                // A non-empty target foster_evaluate_id means a reply exists. The reply button is
                // hidden and the reply text is shown after the foster_family_reply label. Only a
                // logged-in user whose id matches the reply author's can see the delete-reply
                // button.
                target.foster_evaluate_id.let {
                   if(it.isNotEmpty()){
                       tvReply.visibility = View.GONE
                       vReplyBg.visibility = View.VISIBLE
                       tvReplyContent.visibility = View.VISIBLE
                       tvReplyContent.text = SpanUtils().apply {
                           append(App.getApplication().getString(R.string.foster_family_reply))
                           setForegroundColor(
                               ContextCompat.getColor(
                                   App.getApplication(),
                                   R.color.base_g_80
                               )
                           )
                           append(PetUtils.getInstance().buildEmotionText(target.target_content))
                       }.create()
                       tvDeleteReply.visibility = if (mUserId.isNotEmpty() && mUserId == target.target_user_info.user_id) View.VISIBLE else View.GONE
                   }else{
                       // With no reply, only the user whose id equals target_uid sees the reply
                       // button.
                       tvReply.visibility = if (target_uid == mUserId) View.VISIBLE else View.GONE
                       tvReplyContent.visibility = View.GONE
                       vReplyBg.visibility = View.GONE
                       tvDeleteReply.visibility = View.GONE
                   }
                }
                // The delete button shows only on comments whose author id matches the stored user
                // id.
                tvDeleteComment.visibility = if (mUserId == user_info.user_id) View.VISIBLE else View.GONE
            }
        }
    }


    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Registering these ids sends their clicks, with the row position, to the adapter's item
         * child click listener.
         */
        init {
            addOnClickListener(R.id.tvReply)
            addOnClickListener(R.id.tvDeleteReply)
            addOnClickListener(R.id.tvDeleteComment)
        }
    }
}
