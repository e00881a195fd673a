/*
 * Lists a user's pets, with an optional add-pet cell at the end, and opens the matching screen
 * from the hosting fragment on click. A pet click records its position so updatePet can later put
 * the edited PetInfo back in that slot. The fragment gets results under request code 100 for a pet
 * and 101 for adding one.
 */
package net.galsabex.pet.ui.my

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvovex.common.image.ImageLoaderFactory
import kotlinx.android.synthetic.main.my_item_pet_type.view.*
import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.bean.PetInfo
import net.galsabex.pet.ui.dynamics.PetDynamicsActivity
import net.galsabex.pet.ui.home.user.pet.AddPetActivity
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.CommonUtils

class PetTypeAdapter(val fragment: Fragment) : RecyclerView.Adapter<PetTypeAdapter.MyViewHolder>() {

    private val pets = mutableListOf<PetInfo>()
    /**
     * When true, getItemCount adds one trailing cell at index pets.size; for example, 3 pets give
     * 4 items.
     */
    private var hasAddButton = false
    /**
     * Index of the last clicked pet; stays -1 until a pet cell is clicked.
     */
    private var selectedPosition = -1
    override fun getItemCount(): Int {
        return if (hasAddButton) {
            pets.size + 1
        } else {
            pets.size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.my_item_pet_type, parent, false))
    }

    /**
     * Overwrites the pet at the last clicked position and redraws only that cell, so a pet click
     * must come first.
     */
    fun updatePet(petInfo: PetInfo){
        pets[selectedPosition] = petInfo
        notifyItemChanged(selectedPosition)
    }

    fun setData(data: List<PetInfo>, withAddButton: Boolean = false) {
        pets.clear()
        pets.addAll(data)
        hasAddButton = withAddButton
        notifyDataSetChanged()
    }

    /**
     * Positions past the pet list can only be the add cell, which binds with null.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (position < pets.size) {
            holder.bindPet(pets[position])
        } else {
            holder.bindPet(null)
        }
    }


    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<View>(R.id.item_root).setOnClickListener {
                // The cell at index pets.size is the add cell; without a login it opens the login
                // screen instead of AddPetActivity.
                if (layoutPosition == pets.size) {
                    if (CommonUtils.isLoggedIn()) {
                        fragment.startActivityForResult(Intent(itemView.context, AddPetActivity::class.java), 101)
                    } else {
                        fragment.startActivity(Intent(itemView.context, LoginActivity::class.java))
                    }
                } else {
                    AnalyticsUtil.trackDynamicsProfileEdit()
                    // Stored so updatePet knows which slot to overwrite when the edited pet comes
                    // back.
                    selectedPosition = layoutPosition
                    val intent = Intent(itemView.context, PetDynamicsActivity::class.java)
                    intent.putExtra("pet", pets[selectedPosition])
                    fragment.startActivityForResult(intent, 100)
                }
            }
        }

        fun bindPet(info: PetInfo?) {
            // The add cell hides tv_type and returns early; pet cells make it visible again,
            // because holders are reused for both kinds.
            if (hasAddButton && layoutPosition == pets.size) {
                itemView.iv_icon.setImageResource(R.drawable.ic_add_pet_2x)
                itemView.tv_name.text = itemView.context.getString(R.string.my_add_pet_type)
                itemView.tv_type.visibility = View.INVISIBLE
                return
            }
            if (info != null) {
                // An empty pet_name falls back to the base_null string before being shortened.
                var name = if (info.pet_name.isEmpty()) {
                    App.application.getString(R.string.base_null)
                } else {
                    info.pet_name
                }
                itemView.tv_name.text = CommonUtils.ellipsize(name, 5)
                ImageLoaderFactory.create(itemView).loadCircle(info.pet_img, itemView.iv_icon)
                itemView.tv_type.text = CommonUtils.ellipsize(info.pet_variety, 5)
                itemView.tv_type.visibility = View.VISIBLE
            }
        }
    }

}
