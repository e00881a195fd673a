/*
 * Share dialog for a poster, built on the image-share base with share type 23. onViewCreated reads
 * the id argument into worksVideoId, which getShareParams sends as works_video_id. The dialog
 * itself is a BottomMenuDialog styled with PosterDialogStyle.
 */
package net.galsabex.pet.ui.foster.family

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import kotlinx.coroutines.CoroutineScope
import net.galsabex.pet.R
import net.galsabex.pet.ui.dialog.BaseShareImageDialogFragment
import net.galsabex.pet.weight.BottomMenuDialog

class SharePosterDialog(scope: CoroutineScope) : BaseShareImageDialogFragment(scope) {

    init {
        shareType = 23
    }

    val keyId = "id"

    private var worksVideoId = ""

    override fun getShareParams(): MutableMap<String, Any> {
        val maps = HashMap<String, Any>()
        maps["type"] = shareType
        maps["works_video_id"] = worksVideoId
        return maps
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached when the dialog is created.
        return BottomMenuDialog(context!!, R.style.PosterDialogStyle)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The id is stored before super.onViewCreated is called.
        arguments?.let { bundle ->
            worksVideoId = bundle.getString(keyId, "")
            super.onViewCreated(view, savedInstanceState)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
