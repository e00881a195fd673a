/*
 * Shows a list of pets, each with a checked marker, a circular photo and a name. convert binds
 * each row from PetListPetInfo, and each holder registers the photo as a clickable child view.
 */
package net.galsabex.pet.ui.release.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.PetListPetInfo
import net.galsabex.pet.weight.CircleImageView

class PetAdapterKt : BaseQuickAdapter<PetListPetInfo, PetAdapterKt.MyHolder>(R.layout.item_pet) {
    override fun convert(helper: MyHolder, info: PetListPetInfo?) {
        info?.let {
            // Both branches set visibility, so a recycled row never keeps the marker from an
            // earlier pet.
            if (it.check_status) helper.getView<View>(R.id.checked).visibility = View.VISIBLE
            else helper.getView<View>(R.id.checked).visibility = View.GONE
            ImageLoaderFactory.create(mContext).loadCircle(it.pet_img, helper.itemView.findViewById<CircleImageView>(ViewIds.pet_img))
            helper.itemView.findViewById<TextView>(ViewIds.pet_name).text = it.pet_name
        }
    }

    inner class MyHolder(view: View) : BaseViewHolder(view){
        init {
            // This runs once per holder when it is created. Clicks reach the adapter's item-child
            // click listener rather than its item click listener.
            addOnClickListener(R.id.pet_img)
        }
    }
}
