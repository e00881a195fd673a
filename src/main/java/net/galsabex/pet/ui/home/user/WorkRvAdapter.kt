/*
 * Binds each WorkInfo row: it loads a blurred head image, then shows or hides the like and rank
 * rows by comparing workType with the type constants on the owning fragment. convert hands off to
 * bindItem, which skips a null holder or item and calls the holder's bindWork. When a row is
 * recycled, clearImage cancels any pending image load on its image view and then gives the holder
 * back to the base adapter. isSelfWork is worked out once per adapter from the stored "user_id",
 * so a later login change does not affect an adapter that already exists.
 */
package net.galsabex.pet.ui.home.user

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorvovex.common.image.ImageLoaderFactory

import net.galsabex.pet.App
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.home.user.bean.WorkInfo

class WorkRvAdapter(val fragment: WorkFragment,val workType: Int, val userId:String) : BaseQuickAdapter<WorkInfo, WorkRvAdapter.MyViewHolder>(R.layout.user_item_work) {

    // True when the listed works belong to the logged-in user
    private val isSelfWork: Boolean by lazy {
        // Runs on first access, during the first default-type bind, and the result is kept for the
        // adapter's lifetime.
        userId == SPUtils.getInstance().getString("user_id")
    }

    override fun convert(helper: MyViewHolder?, item: WorkInfo?) {
        bindItem(helper, item)
    }

    /**
     * Does not call super itself, because clearImage makes the base-class recycle call.
     */
    override fun onViewRecycled(holder: MyViewHolder) {
        clearImage(holder)
    }

    protected fun bindItem(holder: MyViewHolder?, info: WorkInfo?) {
        if (holder == null) return
        info?.let {
            holder.bindWork(it)
        }
    }

    /**
     * Ends with the base onViewRecycled, so any caller of this method also performs the base
     * recycle step.
     */
    fun clearImage(holder: MyViewHolder){
        val imageView: ImageView? = holder.itemView.findViewById(ViewIds.iv_img)
        imageView?.let {
            ImageLoaderFactory.create(App.getAppContext()).cancel(it)
        }
        super.onViewRecycled(holder)
    }

    inner class MyViewHolder(view:View) : BaseViewHolder(view){
        fun bindWork(item: WorkInfo){
            ImageLoaderFactory
                    .create(itemView.findViewById<ImageView>(ViewIds.iv_img))
                    .loadBlurred(item.video_info.video_head_image_gif,itemView.findViewById<ImageView>(ViewIds.iv_img))
            // The branches are exclusive, and each sets only the views it names. Other views keep
            // whatever the layout or an earlier bind of this recycled holder left. A workType that
            // matches none of the constants changes no badges.
            if (workType == fragment.typeNew){
                itemView.findViewById<LinearLayout>(R.id.ll_like).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_hot).visibility = View.GONE
            }else if (workType == fragment.typeHot){
                itemView.findViewById<LinearLayout>(R.id.ll_like).visibility = View.GONE
                // Only the first three entries show their rank
                if (layoutPosition < 3){
                    itemView.findViewById<TextView>(ViewIds.tv_num).text = (layoutPosition + 1).toString()
                    itemView.findViewById<LinearLayout>(R.id.ll_hot).visibility = View.VISIBLE
                }else{
                    itemView.findViewById<LinearLayout>(R.id.ll_hot).visibility = View.GONE
                }
            }else if (workType == fragment.typeDefault){
                itemView.findViewById<LinearLayout>(R.id.ll_hot).visibility = View.GONE
                // On the user's own works, the like slot turns into a play counter with a play
                // icon. For other users it shows the love count.
                if (isSelfWork){
                    itemView.findViewById<ImageView>(R.id.iv_like_icon).setImageResource(R.drawable.ic_play_start)
                    itemView.findViewById<TextView>(R.id.tv_like_num).text = item.video_info.play_count.toString()
                }else{
                    itemView.findViewById<TextView>(R.id.tv_like_num).text = item.video_info.works_love_count.toString()
                }
            }else if (workType == fragment.typeOwn){
                itemView.findViewById<LinearLayout>(R.id.ll_hot).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_like_num).text = item.video_info.works_love_count.toString()
            }
        }
    }
}
