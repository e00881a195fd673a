/*
 * Binds each SharePlatformEntity into a dialog_item_share row, setting the icon from shareImg and
 * the label from shareArticle; BaseQuickAdapter handles the list and view holders.
 */
package net.galsabex.pet.ui.dialog

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.galsabex.pet.R
import net.galsabex.pet.bean.SharePlatformEntity

class SharePlatformAdapter :
    BaseQuickAdapter<SharePlatformEntity, BaseViewHolder>(R.layout.dialog_item_share) {

    override fun convert(helper: BaseViewHolder, item: SharePlatformEntity) {
        helper.getView<ImageView>(R.id.ivShareIcon).setImageResource(item.shareImg)
        helper.setText(R.id.tvShareName, item.shareArticle)
    }

}
