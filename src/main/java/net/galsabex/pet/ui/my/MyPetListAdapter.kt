/*
 * Binds each PetInfo to a my_item_pet row: photo, name, gender icon, type and variety, and
 * birthday with its constellation. The view holder registers the delete, look and bind children as
 * click targets, so the hosting activity's child-click listener receives them. bindPet decides for
 * each pet which card actions to show.
 */
package net.galsabex.pet.ui.my

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.PetInfo
import net.galsabex.pet.utils.ConstellationUtils
import net.galsabex.pet.weight.CircleImageView
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 我的宠物
 *
 */
class MyPetListAdapter : BaseQuickAdapter<PetInfo, MyPetListAdapter.MyViewHolder>(R.layout.my_item_pet) {

    /**
     * A null item leaves the row's views as they were last bound.
     */
    override fun convert(helper: MyViewHolder, item: PetInfo?) {
        item?.let {
            helper.bindPet(item)
        }
    }

    inner class MyViewHolder(view: View) : BaseViewHolder(view) {
        init {
            // The edit button is hidden on every row, once when the holder is created.
            itemView.findViewById<ImageButton>(ViewIds.ib_edit).visibility = View.GONE
            addOnClickListener(R.id.ib_delete)
            addOnClickListener(R.id.tv_look_pet_card)
            addOnClickListener(R.id.tv_bind_pet_card)
        }

        fun bindPet(pet: PetInfo) {
            val imageLoader = ImageLoaderFactory.create(itemView)
            imageLoader.loadCircle(pet.pet_img, itemView.findViewById<CircleImageView>(ViewIds.iv_head))
            itemView.findViewById<TextView>(ViewIds.tv_name).text = pet.pet_name
            // Gender 1 shows the woman icon and 2 the man icon; any other value hides the icon so
            // a recycled row does not keep an old one.
            when (pet.pet_gender) {
                1 -> {
                    itemView.findViewById<ImageView>(ViewIds.iv_sex).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.iv_sex).setImageResource(R.mipmap.ic_sex_woman_sel_2x)
                }
                2 -> {
                    itemView.findViewById<ImageView>(ViewIds.iv_sex).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.iv_sex).setImageResource(R.mipmap.ic_sex_man_sel_2x)
                }
                else -> {
                    itemView.findViewById<ImageView>(ViewIds.iv_sex).visibility = View.GONE
                }
            }
            itemView.findViewById<TextView>(ViewIds.tv_type).text = itemView.context.getString(R.string.my_format_pet_type_birthday, pet.pet_type_name, pet.pet_variety)
            // A birthday of -1 means none is set; the birthday text is then cleared.
            if (pet.pet_birthday != -1L) {
                // pet_birthday is in seconds, hence the multiplication by 1000; for example 86400
                // becomes 86,400,000 ms, printed as 1970-01-02 in a UTC time zone.
                val birthdayStr = TimeUtils.millis2String(pet.pet_birthday * 1000, SimpleDateFormat("yyyy-MM-dd", Locale.CHINA))
                // The constellation is derived by parsing the just-formatted string back with the
                // same pattern.
                val xingzuo = ConstellationUtils.getConstellation(birthdayStr, "yyyy-MM-dd")
                // SpanUtils applies setBold to the last appended piece, so only the constellation
                // is bold.
                itemView.findViewById<TextView>(ViewIds.tv_birthday).text = SpanUtils().append(birthdayStr + " ").append(xingzuo).setBold().create()
            } else {
                itemView.findViewById<TextView>(ViewIds.tv_birthday).text = ""
            }
            // Only types 13 and 14 get the card actions. Among them, an empty pet_license_id shows
            // bind and hides look, and otherwise the reverse, so exactly one is visible.
            if (pet.pet_type == 13 || pet.pet_type == 14) {
                setActionVisibility(View.VISIBLE)
                if (pet.pet_license_id.isEmpty()) {
                    itemView.findViewById<TextView>(ViewIds.tv_look_pet_card).visibility = View.GONE
                    itemView.findViewById<TextView>(ViewIds.tv_bind_pet_card).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(ViewIds.tv_look_pet_card).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tv_bind_pet_card).visibility = View.GONE
                }
            } else {
                setActionVisibility(View.GONE)
            }
        }

        private fun setActionVisibility(visibility: Int) {
            // The divider becomes INVISIBLE instead of GONE, keeping its space in the layout;
            // VISIBLE passes through unchanged.
            itemView.findViewById<View>(ViewIds.v_line_item_pet).visibility = if (visibility == View.GONE) View.INVISIBLE else visibility
            itemView.findViewById<TextView>(ViewIds.tv_look_pet_card).visibility = visibility
            itemView.findViewById<TextView>(ViewIds.tv_bind_pet_card).visibility = visibility
            itemView.findViewById<ImageView>(ViewIds.iv_arrow).visibility = visibility
        }

    }

}
