/*
 * Dialog that shows a Captcha view with one of six bundled images, picked at random, and reports a
 * pass through CaptchaResultListener. Callbacks from the Captcha view drive the flow: failures
 * return the text to display, the refresh callback swaps in another random image, and a pass
 * schedules onSuccess and dismissal on a Handler one second later. setListener has to be called
 * before the pass for success to be reported.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.CommonDialogFragment
import com.luozm.captcha.Captcha
import kotlin.random.Random
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

/**
 * 验证码
 */
class CaptchaDialogFragment:CommonDialogFragment() {
    /**
     * Only success reaches the caller; failures and the blocking message stay inside the Captcha
     * view.
     */
    interface CaptchaResultListener {
        /**
         * 验证成功
         */
        fun onSuccess()
    }
    private var listener:CaptchaResultListener? = null
    /**
     * Used only to delay the success callback.
     */
    private val handler = Handler()
    private val captchaImages = listOf(
        R.drawable.img_captcha_1,
        R.drawable.img_captcha_2,
        R.drawable.img_captcha_3,
        R.drawable.img_captcha_4,
        R.drawable.img_captcha_5,
        R.drawable.img_captcha_6
    )
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context!!
        val dialog = Dialog(context,R.style.BlackDialogStyle2)
        // Side padding of 30 on the decor view, combined with MATCH_PARENT width, leaves a margin
        // on each side, and the height wraps the content.
        dialog.window?.decorView?.setPadding(30, 0, 30, 0)
        val params:WindowManager.LayoutParams? = dialog.window?.attributes
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            dialog.window?.attributes = params
        }
        // Cancelling by an outside touch or the back key closes the dialog without calling the
        // listener.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_captcha, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Random.nextInt(size) returns 0 to 5, a valid index into captchaImages.
        requireView().findViewById<Captcha>(ViewIds.cc_captcha).setBitmap(captchaImages[Random.nextInt(captchaImages.size)])
        requireView().findViewById<Captcha>(ViewIds.cc_captcha).setCaptchaListener(object :Captcha.CaptchaListener{
            override fun onFailed(failCount: Int): String {
                return "验证失败,已失败${failCount}次"
            }

            override fun b() {
                // Each refresh picks a new random index, which can repeat the current image.
                // getView()? skips the refresh once the view is gone.
                getView()?.findViewById<Captcha>(ViewIds.cc_captcha)?.setBitmap(captchaImages[Random.nextInt(captchaImages.size)])
            }

            override fun onAccess(time: Long): String {
                // After one second the listener is told and the dialog closes. The returned string
                // goes straight back to the Captcha view.
                handler.postDelayed({
                    listener?.onSuccess()
                    dismiss()
                }, 1000)
                // Long division by 100 followed by division by 10.0f keeps one truncated decimal.
                // For example, time 2345 gives 23, then 2.3.
                return "验证通过,耗时${time / 100 / 10.0f}秒"
            }

            override fun onMaxFailed(): String {
                return "验证失败,帐号已封锁"
            }
        })
    }
    /**
     * Returns this so it can be chained with show.
     */
    fun setListener(listener: CaptchaResultListener): CaptchaDialogFragment {
        this.listener = listener
        return this
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
