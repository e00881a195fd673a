/*
 * Payment security menu. The toolbar back button finishes it, one entry opens ModifyPayPwdActivity
 * to change the pay password by entering the old one, and the other opens VerifyPhoneActivity for
 * a forgotten password.
 */
package net.galsabex.pet.ui.wallet

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity

/**
 * @description: 支付安全
 */
class PaymentSecurityActivity : BasicActivity() {

    private fun openVerifyPhone() {
        startActivity(Intent(this, VerifyPhoneActivity::class.java))
    }

    /**
     * Both flows start with plain startActivity and no result request, so this menu stays open
     * underneath and shows again when a flow closes.
     */
    private fun openModifyPayPwd() {
        startActivity(Intent(this, ModifyPayPwdActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_activity_payment_security)
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.wallet_payment_security)
        findViewById<ImageButton>(ViewIds.ib_toolbar_left).setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(ViewIds.tv_modify_payment_pwd).setOnClickListener {
            openModifyPayPwd()
        }
        findViewById<AppCompatTextView>(ViewIds.tv_forget_the_payment_pwd).setOnClickListener {
            openVerifyPhone()
        }
    }

}
