/*
 * Binds each settings title into a row and shows an arrow on every row except position 4, which
 * shows the current cache size instead. SettingActivity treats position 4 as the cache row and
 * calls notifyItemChanged on it after clearing caches, so this value is computed again.
 */
package net.galsabex.pet.ui.home.user.setting

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.user_item_setting.view.*
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.utils.CommonUtils

class SettingAdapter : BaseQuickAdapter<String, SettingAdapter.MyViewHolder>(R.layout.user_item_setting) {
    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * runBlocking around async makes binding wait on the calling thread until
         * CommonUtils.getCacheSize returns, so the size text is set before bindData returns.
         */
        fun bindData(item: String) = runBlocking{
            itemView.tv_title.text = item
            if (layoutPosition != 4) {
                itemView.iv_arrow.visibility = View.VISIBLE
            } else {
                // the cache row shows the cache size instead of an arrow
                itemView.iv_arrow.visibility = View.GONE
                val size = async {
                    CommonUtils.getCacheSize(App.getAppContext())
                }
                itemView.tv_value.text = size.await()
            }
        }
    }

    override fun convert(helper: MyViewHolder, item: String?) {
        if (item != null) {
            helper.bindData(item)
        }
    }




}
