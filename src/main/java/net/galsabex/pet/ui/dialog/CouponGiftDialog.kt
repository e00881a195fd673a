/*
 * Shows a centered dialog with a message read from the fragment arguments under the "msg" key, a
 * close icon and a button that leads to the user's coupons. The button opens the coupon screen and
 * closes the dialog when the user is logged in. Otherwise it opens login and leaves the dialog
 * showing, so it is still there when the user comes back.
 */
package net.galsabex.pet.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.CommonDialogFragment
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.ui.my.MyCouponActivity
import net.galsabex.pet.ui.user.login.LoginActivity
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.weight.CenterDialog

class CouponGiftDialog : CommonDialogFragment() {

    /**
     * Login state is read at tap time, so after logging in and returning, the next tap goes to the
     * coupon screen.
     */
    private fun openCouponOrLogin() {
        if (CommonUtils.instance.isLoggedIn()) {
            startActivity(Intent(activity, MyCouponActivity::class.java))
            dismiss()
        } else {
            startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    /**
     * Callers must store the message in the arguments under this key, or onViewCreated will not
     * find it.
     */
    private val messageKey="msg"

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CenterDialog(context!!)
    }

    public fun getMessageKey():String{
        return messageKey
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_coupon_gift, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatImageView>(ViewIds.ivCancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.tvLookCoupon).setOnClickListener {
            openCouponOrLogin()
        }
        // With no arguments the layout's own text stays. With arguments but no "msg" entry, the
        // text is set to an empty string.
        val bundle=arguments
        if(bundle!=null){
            val tvMsg=requireView().findViewById<AppCompatTextView>(ViewIds.tvMsg)
            tvMsg.text=bundle.getString(messageKey,"")
        }
    }

}
