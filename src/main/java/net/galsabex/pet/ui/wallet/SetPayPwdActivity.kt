/*
 * First step of setting a pay password. Once six characters are typed, the text is handed to
 * SetPayPwdAgainActivity for confirmation. onActivityResult passes RESULT_OK on to this screen's
 * caller and also closes on RESULT_CANCELED, so the flow ends whichever of those two outcomes the
 * confirm step reports.
 */
package net.galsabex.pet.ui.wallet

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.dorvovex.common.plugin.view.PasswordInputView
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds

/**
 * @description: 设置支付密码
 */
class SetPayPwdActivity : BaseInputPayPasswordActivity() {

    private val passwordWatcher = SetPayPwdWatcher()

    inner class SetPayPwdWatcher : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Each time the input reaches six characters, a new confirm screen is started; this
            // screen makes no network request itself.
            if (s?.length == 6) {
                val intent = Intent(this@SetPayPwdActivity, SetPayPwdAgainActivity::class.java)
                // The password travels as typed, unhashed, in the key_password extra.
                intent.putExtra("key_password", s.toString())
                startActivityForResult(intent,100)
            }
        }

    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.wallet_set_pay_password)
        findViewById<AppCompatTextView>(ViewIds.tv_tip_input_password).text = getString(R.string.wallet_tip_please_input_pay_password)
        findViewById<PasswordInputView>(ViewIds.et_pay_password).addTextChangedListener(passwordWatcher)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if(resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    override fun onDestroy() {
        // The watcher is detached before super.onDestroy() tears down the views.
        findViewById<PasswordInputView>(ViewIds.et_pay_password).removeTextChangedListener(passwordWatcher)
        super.onDestroy()
    }

}
