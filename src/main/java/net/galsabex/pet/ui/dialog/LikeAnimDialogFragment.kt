/*
 * Plays a like animation in a full-screen dialog and closes itself when the Lottie animation ends.
 * onCreateDialog supplies FullDialog, onCreateView inflates the animation layout, and
 * onViewCreated attaches an animator listener whose end callback is the only dismiss in this
 * class.
 */
package net.galsabex.pet.ui.dialog

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.CommonDialogFragment
import com.airbnb.lottie.LottieAnimationView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

class LikeAnimDialogFragment : CommonDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return FullDialog(context!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_like_anim, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Start, repeat and cancel are ignored, so a cancelled animation leaves the dialog on
        // screen.
        requireView().findViewById<LottieAnimationView>(ViewIds.v_anim_like).addAnimatorListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })
    }

    /**
     * Inner class tied to this fragment; init clears the decor padding and asks for a match-parent
     * window so the animation fills the screen, and turns off cancelling by outside touch and by
     * back.
     */
    inner class FullDialog(context: Context) : Dialog(context, R.style.TransparentDialogStyle) {

        init {
            window?.decorView?.setPadding(0, 0, 0, 0)
            val attributes = window?.attributes
            attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = attributes

            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }
}
