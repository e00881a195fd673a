/*
 * First step of changing the pay password. It checks the old six-digit password against
 * user/verification_pay_pwd and, on success, opens ModifyPayNewPwdActivity to collect the new one.
 * OldPwdWatcher calls verifyOldPayPassword when the input reaches six characters, and a loading
 * dialog covers the request. onActivityResult closes this screen once the new-password step
 * returns RESULT_OK. The watcher is attached in initView and removed in onDestroy.
 */
package net.galsabex.pet.ui.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dorvovex.common.plugin.view.PasswordInputView
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.Md5Utils
import net.galsabex.pet.utils.json.GsonHolder

/**
 * 修改支付密码
 */
class ModifyPayPwdActivity : BaseInputPayPasswordActivity() {

    private val passwordWatcher = OldPwdWatcher()
    /**
     * Created lazily on the first verification and reused for every later request.
     */
    private val mLoadingDialog: LoadingNormalDialogFragment by lazy {
        LoadingNormalDialogFragment()
    }

    @SuppressLint("CheckResult")
    private fun verifyOldPayPassword(password: String) {
        val authToken = SPUtils.getInstance().getString("auth_token") ?: ""
        // Without a stored token no request is sent, and the user is redirected to log in.
        if (authToken.isEmpty()) {
            ToastUtils.showShort(R.string.base_tip_please_login)
            toLogin()
            return
        }
        mLoadingDialog.show(supportFragmentManager,"loading_dialog")
        val callMap = HashMap<String, Any>()
        callMap["auth_token"] = authToken
        // The old password is sent only as its MD5 digest, under primary_pay_pwd.
        callMap["primary_pay_pwd"] = Md5Utils.md5(password)
        val apiCallback = ApiClient.request("3.3.0", "user/verification_pay_pwd",
            callMap, this)
        apiCallback.subscribe(Consumer<ResponseBody> { response ->
            val json = GsonHolder.getGson().fromJson(response.string(), BaseBean::class.java)
            // The dialog is dismissed before the code is checked, so it closes on success and on
            // failure codes alike.
            mLoadingDialog.dismiss()
            val code = json.code
            // Every code passes through the auth-expiry check first; only code 0 moves on to the
            // new-password screen.
            CommonUtils.handleAuthExpired(this, code)
            // Request code 100 is never read back, because onActivityResult looks only at the
            // result code.
            if (code == 0) {
                //验证成功，进入设置新的支付密码
                startActivityForResult(Intent(this, ModifyPayNewPwdActivity::class.java), 100)
            } else {
                // A server message is shown only when verification fails; on success the next
                // screen opens with no toast.
                ToastUtils.showLong(json.message)
            }
        }, object : ErrorLogger() {
            override fun accept(throwable: Throwable?) {
                // Dismissing after the logger keeps a failed request from leaving the dialog open.
                super.accept(throwable)
                mLoadingDialog.dismiss()
            }
        })
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.wallet_modify_pay_password)
        findViewById<AppCompatTextView>(ViewIds.tv_tip_input_password).text = getString(R.string.wallet_tip_please_input_old_pay_password)
        findViewById<PasswordInputView>(ViewIds.et_pay_password).addTextChangedListener(passwordWatcher)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // ModifyPayNewPwdActivity sets RESULT_OK in every finish(), so this screen closes whenever
        // that one does, and the user lands on the screen that opened this flow.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy() runs.
        findViewById<PasswordInputView>(ViewIds.et_pay_password).removeTextChangedListener(passwordWatcher)
        super.onDestroy()
    }

    inner class OldPwdWatcher : TextWatcher {
        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
            // This fires each time the input reaches exactly six characters, so retyping the last
            // digit verifies again.
            if (s?.length == 6) {
                verifyOldPayPassword(s.toString())
            }
        }
    }

}
