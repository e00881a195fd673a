/*
 * Checks the user's stored phone number by SMS. A passed captcha sends a code to the saved mobile
 * and area. The code the user types is then checked on the server, and success opens the ID-card
 * screen for a result. mDownTimer is built lazily from tv_get_code, so setContentView must run
 * before anything touches it. The send and check requests share that timer and the loading dialog,
 * and both handlers undo these on failure.
 */
package net.galsabex.pet.ui.wallet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import kotlinx.android.synthetic.main.wallet_activity_verify_phone.*
import net.galsabex.pet.R
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.bean.BaseBean
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import net.galsabex.pet.ui.dialog.CaptchaDialogFragment
import net.galsabex.pet.ui.dialog.LoadingNormalDialogFragment
import net.galsabex.pet.utils.AvatarLayoutHelper
import net.galsabex.pet.utils.CommonUtils
import net.galsabex.pet.utils.PetUtils
import net.galsabex.pet.utils.json.GsonHolder
import java.io.IOException

class VerifyPhoneActivity : BasicActivity() {
    /**
     * Read once, on first access, from shared preferences; a missing value becomes an empty
     * string, which initViews leaves unmasked.
     */
    private val mPhone: String by lazy { SPUtils.getInstance().getString("mobile", "") }
    private val mArea: String by lazy { SPUtils.getInstance().getString("area", "") }
    /**
     * Lazy, so it is created only after the layout exists; onDestroy's cancel creates it if no
     * code was ever sent.
     */
    private val mDownTimer: CountDownTimer by lazy { PetUtils.getInstance().createVerifyCountDown(tv_get_code) }
    private val mLoadingDialog: LoadingNormalDialogFragment by lazy { LoadingNormalDialogFragment() }
    /**
     * Passing the captcha is the only path into sendCode; tapping tv_get_code shows this dialog
     * rather than sending directly.
     */
    private val mCaptchaDialog: CaptchaDialogFragment by lazy {
        CaptchaDialogFragment().setListener(object : CaptchaDialogFragment.CaptchaResultListener {
            override fun onSuccess() {
                sendCode()
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun sendCode() {
        // Disables the button and starts the countdown before the request goes out, so repeated
        // taps cannot send duplicate requests.
        tv_get_code.run {
            isClickable = false
            mDownTimer.start()
        }
        val map = mutableMapOf<String, Any>()
        map["mobile"] = mPhone
        map["area"] = mArea
        ApiClient.request("sms/send", map, this)
            .subscribe(object : Consumer<ResponseBody> {
                @Throws(IOException::class)
                override fun accept(e: ResponseBody) {
                    val bean = GsonHolder.getGson()
                        .fromJson(e.string(), BaseBean::class.java)
                    ToastUtils.showLong(bean.message)
                    val code = bean.code
                    CommonUtils.instance.handleAuthExpired(this@VerifyPhoneActivity, code)
                    // A nonzero code means the send failed. cancel alone does not call onFinish,
                    // so it is called directly to run the timer's end-of-countdown handling at
                    // once.
                    if (code != 0) {
                        mDownTimer.cancel()
                        mDownTimer.onFinish()
                    }
                }
            }, object : ErrorLogger() {
                // Network or parsing failures reset the timer the same way as a rejected send.
                override fun accept(throwable: Throwable?) {
                    super.accept(throwable)
                    mDownTimer.cancel()
                    mDownTimer.onFinish()
                }
            })
    }


    private fun initViews() {
        tv_toolbar_title.text = getString(R.string.wallet_authentication)
        ib_toolbar_left.setOnClickListener { finish() }
        // Keeps the raw value when empty. Otherwise characters at indices 3 through 6 become
        // asterisks, e.g. 13812345678 shows as 138****5678. A number shorter than seven characters
        // would make replaceRange throw.
        var s = mPhone
        // Mask the middle digits of the phone number
        if (mPhone.isNotEmpty()) s =
            mPhone.replaceRange(3, 7, "****").toString()
        tv_phone.text = getString(R.string.wallet_format_msg_send, s)
        tv_get_code.setOnClickListener {
            mCaptchaDialog.show(supportFragmentManager, "captcha_dialog")
        }
        tv_next_step.setOnClickListener {
            verifyCode()
        }
    }

    @SuppressLint("CheckResult")
    private fun verifyCode() {
        // Null-safe trim of the field; an empty or whitespace-only entry stops here and focuses
        // the input.
        val code = et_code.text?.trim()
        if (code.isNullOrEmpty()) {
            AvatarLayoutHelper.instance.focusInput(et_code)
            ToastUtils.showShort(R.string.base_tip_please_input_verification_code)
            return
        }
        // Shown before the request; both the success and error handlers dismiss it.
        mLoadingDialog.show(supportFragmentManager, "loading_dialog")
        val map = mutableMapOf<String, Any>()
        map["mobile"] = mPhone
        map["code"] = code
        ApiClient.request("sms/checkcode", map, this)
            .subscribe(object : Consumer<ResponseBody> {
                @Throws(IOException::class)
                override fun accept(e: ResponseBody) {
                    val bean = GsonHolder.getGson()
                        .fromJson(e.string(), BaseBean::class.java)
                    // Dismissed before branching, so the dialog closes whether or not the code was
                    // accepted.
                    mLoadingDialog.dismiss()
                    val code = bean.code
                    CommonUtils.instance.handleAuthExpired(this@VerifyPhoneActivity, code)
                    // Only code 0 moves on to the ID-card step; any other code shows the server
                    // message and the user stays here.
                    if (code == 0) {
                        goToVerifyIdCard()
                    } else {
                        ToastUtils.showLong(bean.message)
                    }
                }
            }, object : ErrorLogger() {
                override fun accept(throwable: Throwable?) {
                    super.accept(throwable)
                    mLoadingDialog.dismiss()
                }
            })
    }

    private fun goToVerifyIdCard() {
        startActivityForResult(Intent(this, VerifyIDCardActivity::class.java), 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any RESULT_OK closes this screen, whatever the requestCode. A finished ID-card step
        // therefore also ends phone verification.
        if (resultCode == Activity.RESULT_OK) finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.wallet_activity_verify_phone)
        initViews()
    }

    override fun onDestroy() {
        // Stops a running countdown so it does not keep ticking after the activity is gone.
        mDownTimer.cancel()
        super.onDestroy()
    }

}
