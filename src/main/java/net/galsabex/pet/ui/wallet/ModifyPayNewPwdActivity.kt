/*
 * Second step of changing the pay password. Once six digits are typed, it MD5-hashes them and
 * posts them to user/update_pay_pwd along with the stored auth token, and a loading dialog stays
 * up while the request runs. NewPwdWatcher calls submitNewPayPassword from the password view it is
 * attached to in initView, and onDestroy detaches it. The finish() override makes every exit
 * report RESULT_OK to the caller.
 */
package net.galsabex.pet.ui.wallet

import android.annotation.SuppressLint
import android.app.Activity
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

class ModifyPayNewPwdActivity : BaseInputPayPasswordActivity() {

    private val passwordWatcher = NewPwdWatcher()
    /**
     * Created lazily on the first submit, so every later request shows and dismisses this same
     * dialog instance.
     */
    private val mLoadingDialog: LoadingNormalDialogFragment by lazy {
        LoadingNormalDialogFragment()
    }

    inner class NewPwdWatcher : TextWatcher {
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
            // This runs each time the text reaches exactly six characters, so deleting a digit and
            // retyping it sends a new request; any other length does nothing.
            if (s?.length == 6) {
                submitNewPayPassword(s.toString())
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun submitNewPayPassword(password: String) {
        // An empty token means there is no logged-in session, so no request is made and the user
        // is sent to log in instead.
        val authToken = SPUtils.getInstance().getString("auth_token") ?: ""
        if (authToken.isEmpty()) {
            ToastUtils.showShort(R.string.base_tip_please_login)
            toLogin()
            return
        }
        mLoadingDialog.show(supportFragmentManager,"loading_dialog")
        val callMap = HashMap<String, Any>()
        callMap["auth_token"] = authToken
        // The request carries only the MD5 digest of the typed digits, not the digits themselves.
        callMap["new_pay_pwd"] = Md5Utils.md5(password)
        callMap["type"] = 1
        val apiCallback = ApiClient.request("3.3.0", "user/update_pay_pwd",
            callMap, this)
        apiCallback.subscribe(Consumer<ResponseBody> { response ->
            val json = GsonHolder.getGson().fromJson(response.string(), BaseBean::class.java)
            // The server message is toasted whether the update succeeded or failed.
            ToastUtils.showLong(json.message)
            mLoadingDialog.dismiss()
            val code = json.code
            // Every response code goes through the auth-expiry check before success is tested, and
            // only code 0 closes the screen.
            CommonUtils.handleAuthExpired(this, code)
            if (code == 0) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }, object : ErrorLogger() {
            override fun accept(throwable: Throwable?) {
                // The dialog is dismissed after the logger runs, so a failed request does not
                // leave it on screen.
                super.accept(throwable)
                mLoadingDialog.dismiss()
            }
        })

    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(ViewIds.tv_toolbar_title).text = getString(R.string.wallet_modify_pay_password)
        findViewById<AppCompatTextView>(ViewIds.tv_tip_input_password).text = getString(R.string.wallet_tip_please_input_new_pay_password)
        findViewById<PasswordInputView>(ViewIds.et_pay_password).addTextChangedListener(passwordWatcher)
    }

    override fun finish() {
        // RESULT_OK is set on every finish, including closes that did not follow a successful
        // update, so ModifyPayPwdActivity closes whenever this screen does.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

    override fun onDestroy() {
        // The watcher is detached before super.onDestroy() tears down the views.
        findViewById<PasswordInputView>(ViewIds.et_pay_password).removeTextChangedListener(passwordWatcher)
        super.onDestroy()
    }

}
