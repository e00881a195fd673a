/*
 * Sets up the base popup with an album listener. Choosing that entry opens the image picker for up
 * to nine images. If any are chosen, it starts ReleaseActivityKt with them as a parcelable list
 * under "images" and with "pub_type" 2. showPopup only forwards to the inherited show.
 */
package net.galsabex.pet.ui.dialog

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dorvovex.common.plugin.imagePicker.Image
import com.dorvovex.common.plugin.imagePicker.ImagePickerFactory
import com.dorvovex.common.plugin.imagePicker.ImageResultListener
import net.galsabex.pet.ui.release.ReleaseActivityKt

/**
 * The publish drop-down (DynamicTypePopupWindow) of the home tabs: shooting opens the camera,
 * the album pick (at most 9 images) opens the release screen with them.
 */
class PublicDialog(activity: Activity, fragmentManager: FragmentManager, anchorView: View) :
    DynamicTypePopupWindow(activity, fragmentManager, anchorView, AlbumListener(activity)) {

    fun showPopup() = show()

    /**
     * Holds the activity so the picker callback, which arrives after the pick, can start the
     * release screen from it.
     */
    private class AlbumListener(private val activity: Activity) : OnTypeSelectedListener {
        override fun onSelected() {
            // An empty list is passed as the starting selection, so nothing is preselected.
            ImagePickerFactory.createPicker(activity).pickImages(9, ArrayList<Image>(), object : ImageResultListener {
                override fun onImagesSelected(images: ArrayList<Image>) {
                    // An empty selection opens nothing.
                    if (images.isEmpty()) {
                        return
                    }
                    val intent = Intent(activity, ReleaseActivityKt::class.java)
                    intent.putExtra("pub_type", 2)
                    intent.putParcelableArrayListExtra("images", images)
                    activity.startActivity(intent)
                }
            })
        }
    }
}
