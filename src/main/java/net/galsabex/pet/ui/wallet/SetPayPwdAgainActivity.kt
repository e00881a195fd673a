/*
 * Handles the second entry of a new pay password. Once six characters are typed, they are compared
 * with mPassword, and a match sends an MD5 hash of the password to the user/update_pay_pwd
 * endpoint. The auth token and the cached user_info JSON are read from SPUtils before the request,
 * and the cached record is rewritten after a first-time set. A text watcher is attached in
 * initView and removed in onDestroy. The caller gets RESULT_OK only when the server answers with
 * code 0.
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
import net.galsabex.pet.R
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.bean.UserInfoEntity
import net.galsabex.pet.events.PayPasswordSetEvent
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.utils.AvatarLayoutHelper
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.Md5Utils
import net.galsabex.pet.utils.json.GsonHolder
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

class SetPayPwdAgainActivity : BaseInputPayPasswordActivity() {
    /**
     * Created lazily on first show and reused; both the success and the error path dismiss it.
     */
    private val mLoadingDialog:LoadingNormalDialogFragment by lazy {  LoadingNormalDialogFragment() }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.tv_toolbar_title).text = getString(R.string.wallet_set_pay_password)//支付密码
        findViewById<AppCompatTextView>(R.id.tv_tip_input_password).text = getString(R.string.wallet_tip_please_input_pay_password_again)//请再次输入支付密码
        findViewById<PasswordInputView>(R.id.et_pay_password).addTextChangedListener(payPwdWatcher)
        // Starts as 0, which is RESULT_CANCELED, so leaving early reports failure until the
        // success path overrides it.
        setResult(0)
    }

    override fun onDestroy() {
        // Detaches the same watcher instance that initView added.
        findViewById<PasswordInputView>(R.id.et_pay_password).removeTextChangedListener(payPwdWatcher)
        super.onDestroy()
    }

    inner class PayPwdWatcher : TextWatcher {
        override fun afterTextChanged(et: Editable?) {
            //判断两次输入是否一致
            et?.let {
                // Acts only at exactly six characters, so shorter input is ignored and a mismatch
                // is reported once per full entry.
                if (it.length == 6) {
                    val secondTime = it.toString()
                    if (secondTime != mPassword) {
                        ToastUtils.showShort(R.string.wallet_tip_inconsistent_passwords)
                        AvatarLayoutHelper.showInputError(findViewById<PasswordInputView>(R.id.et_pay_password))
                    } else {
                        // A match passes the plain text on; hashing happens in updatePayPassword.
                        updatePayPassword(secondTime)
                    }
                }
            }
        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

    }

    /**
     * A single shared instance, so that removeTextChangedListener finds the listener that was
     * added.
     */
    private val payPwdWatcher: PayPwdWatcher = PayPwdWatcher()

    @SuppressLint("CheckResult")
    private fun updatePayPassword(password:String){
        val authToken = SPUtils.getInstance().getString("auth_token") ?: ""
        val userInfo = SPUtils.getInstance().getString("user_info","")
        // Both values are required: the token goes into the request, and user_info supplies the
        // is_pay flag sent as type.
        if (authToken.isNullOrEmpty() || userInfo.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.base_tip_please_login)//请您先登录
            goToLogin()
            return
        }

        val userInfoEntity:UserInfoEntity = GsonHolder.getGson().fromJson(userInfo,UserInfoEntity::class.java)

        mLoadingDialog.show(supportFragmentManager,"loading_dialog")

        val params:HashMap<String,Any> = HashMap()
        params["auth_token"] = authToken
        params["new_pay_pwd"] = Md5Utils.md5(password)
        // is_pay tells the server whether this is a first set (0) or a change.
        params["type"] = userInfoEntity.is_pay
        ApiClient.request("3.3.0", "user/update_pay_pwd",params,this)
            .subscribe(Consumer<ResponseBody> {
                val baseBean = GsonHolder.getGson().fromJson(it.string(), BaseBean::class.java)
                ToastUtils.showLong(baseBean.message)
                mLoadingDialog.dismiss()
                // Runs before the code check, so an expired session is handled whatever the
                // result.
                CommonUtils.handleAuthExpired(this@SetPayPwdAgainActivity, baseBean.code)
                if (baseBean.code == 0){
                    // Only a first-time set posts PayPasswordSetEvent and flips the cached flag to
                    // 1, so a later change is sent with type 1.
                    if (userInfoEntity.is_pay == 0) {
                        EventBus.getDefault().post(PayPasswordSetEvent())
                        userInfoEntity.is_pay = 1
                        SPUtils.getInstance().put("user_info", GsonHolder.getGson().toJson(userInfoEntity))
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            },object:ErrorLogger(){
                // A network or parse failure leaves the screen open with the input unchanged; only
                // the dialog is closed.
                override fun accept(e: Throwable?) {
                    super.accept(e)
                    mLoadingDialog.dismiss()
                }
            })
    }
}
