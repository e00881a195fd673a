/*
 * Renders the body of an image post: a header with an optional pet card and a ViewPager2 of the
 * post's images. It builds on BaseDynamicInfoFragment, which supplies dynamics and headView.
 * initView wires the pager so the selected page is remembered in currentPosition. showPreview
 * later opens a preview dialog at that same page, and tapping the pet card opens the pet's own
 * dynamics screen.
 */
package net.galsabex.pet.ui.dynamics.info

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import com.dorvovex.common.image.ImageLoaderFactory
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.dialog.PreviewImageDialogFragment
import net.galsabex.pet.ui.dynamics.DynamicsImgAdapter
import net.galsabex.pet.ui.dynamics.DynamicsViewHelper
import net.galsabex.pet.ui.dynamics.PetDynamicsActivity
import net.galsabex.pet.utils.AnalyticsUtil
import net.galsabex.pet.utils.AvatarLayoutHelper
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.weight.CircleImageView

class ImageFragment : BaseDynamicInfoFragment() {
    /**
     * One dialog instance is reused for every preview, which is why showPreview checks isAdded
     * before touching it.
     */
    private val mPreviewImageDialog by lazy {
        PreviewImageDialogFragment()
    }
    /**
     * Updated by the pager callback. It stays 0 until the user swipes, so by default the preview
     * opens at the first image.
     */
    private var currentPosition = 0
    override fun getHeaderLayoutId() = R.layout.dynamics_layout_image_info

    /**
     * Computes no height: it records an analytics event and starts PetDynamicsActivity with the
     * post's pet_info.
     */
    private fun getHeaderHeight2() = run {
        AnalyticsUtil.trackDynamicsProfileEdit()
        val intent = Intent(getHostActivity(), PetDynamicsActivity::class.java)
        intent.putExtra("pet", dynamics.pet_info)
        startActivity(intent)
    }

    override fun onVisible() {
        super.onVisible()
        setKeyboardVisible(true)
    }

    /**
     * Using the screen width as the content height gives a square image area, for example 1080 by
     * 1080 on a 1080-pixel-wide screen.
     */
    override fun getContentHeight() = CommonUtils.screenWidth

    override fun initView(view: View) {
        super.initView(view)
        val pet = dynamics.pet_info
        // An empty pet_id means the post has no pet, so the whole pet group is set to gone. The
        // ranking icon is also hidden on its own in that branch.
        headView.findViewById<Group>(ViewIds.g_image_pet).visibility = if (pet.pet_id.isEmpty()) {
            headView.findViewById<AppCompatImageView>(ViewIds.iv_image_pet_ranking)
                .visibility = View.GONE
            View.GONE
        } else {
            val ranking = pet.pet_rank
            DynamicsViewHelper.setPetRanking(
                ranking,
                headView.findViewById(ViewIds.v_image_pet_bg),
                headView.findViewById(ViewIds.iv_image_pet_ranking)
            )

            val petNameView = headView.findViewById<TextView>(ViewIds.tv_image_pet_name)
            // The pet name is shortened through ellipsize with a limit of 5 before display.
            petNameView.text = CommonUtils.ellipsize(pet.pet_name, 5)

            val petHeadIv = headView.findViewById<CircleImageView>(ViewIds.iv_image_pet_head)
            ImageLoaderFactory.create(petHeadIv).loadImage(pet.pet_img, petHeadIv)
            AvatarLayoutHelper.adjustAvatar(petHeadIv)

            headView.findViewById<View>(ViewIds.v_image_pet_bg)
                .setOnClickListener { getHeaderHeight2() }
            View.VISIBLE
        }
        headView.findViewById<TextView>(ViewIds.tv_img_num).visibility = View.GONE

        val mAdapter = DynamicsImgAdapter()
        headView.findViewById<ViewPager2>(ViewIds.cb_img).adapter = mAdapter
        headView.findViewById<ViewPager2>(ViewIds.cb_img)
            .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    currentPosition = position
                }
            })
        mAdapter.setNewData(dynamics.images_list)
        headView.findViewById<ImageView>(ViewIds.iv_enlarge).setOnClickListener { showPreview() }
        // Item taps are routed to handleDoubleClick. Only the enlarge button opens the preview.
        mAdapter.setOnItemClickListener { _, _, _ -> handleDoubleClick() }
    }

    private fun showPreview() {
        // Showing an already added fragment instance again would throw, so a second tap while the
        // dialog is open does nothing.
        if (mPreviewImageDialog.isAdded) return
        val imageList = ArrayList<String>()
        for (image in dynamics.images_list) {
            imageList.add(image.image_url)
        }
        mPreviewImageDialog.arguments = Bundle().also {
            it.putStringArrayList(mPreviewImageDialog.imageArgKey, imageList)
            // Passes the remembered page so the preview opens at the image that was on screen.
            it.putInt(mPreviewImageDialog.positionArgKey, currentPosition)
        }
        // If the fragment is no longer attached, fragmentManager is null and no dialog is shown.
        fragmentManager?.let {
            mPreviewImageDialog.show(it, "preview_image")
            // Runs the show transaction at once, so isAdded becomes true immediately and a quick
            // repeat tap is caught by the guard above.
            it.executePendingTransactions()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
