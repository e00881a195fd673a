package net.galsabex.pet.ui.user.login

import android.os.Bundle
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import io.reactivex.functions.Consumer
import net.galsabex.pet.R
import net.galsabex.pet.ViewIds
import net.galsabex.pet.base.BasicActivity
import net.galsabex.pet.event.LoginEvent
import net.galsabex.pet.event.UserSignedInEvent
import net.galsabex.pet.network.ApiClient
import net.galsabex.pet.network.ErrorLogger
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Sign-in with phone number and SMS code (sms/send, then sms/checkcode). On success the session
 * (auth_token, user_id, mobile, area, user_info) is stored where the app reads it, LoginEvent and
 * UserSignedInEvent are posted, and the screen closes.
 */
class LoginActivity : BasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<android.view.View>(ViewIds.tv_get_code).setOnClickListener { sendCode() }
        findViewById<android.view.View>(ViewIds.tv_login).setOnClickListener { signIn() }
    }

    private fun phone() = findViewById<EditText>(ViewIds.phone).text.toString().trim()

    private fun sendCode() {
        if (phone().isEmpty()) {
            showToast(getString(R.string.login_hint_phone))
            return
        }
        val map = HashMap<String, Any>()
        map["mobile"] = phone()
        ApiClient.request("1.0.0", "sms/send", map, this).subscribe(Consumer { body ->
            val json = JSONObject(body.string())
            showToast(if (json.optInt("code") == 0) getString(R.string.login_tip_code_sent) else json.optString("message"))
        }, ErrorLogger())
    }

    private fun signIn() {
        val code = findViewById<EditText>(ViewIds.et_code).text.toString().trim()
        if (phone().isEmpty() || code.isEmpty()) {
            showToast(getString(if (phone().isEmpty()) R.string.login_hint_phone else R.string.login_hint_code))
            return
        }
        val map = HashMap<String, Any>()
        map["mobile"] = phone()
        map["code"] = code
        ApiClient.request("1.0.0", "sms/checkcode", map, this).subscribe(Consumer { body ->
            val json = JSONObject(body.string())
            if (json.optInt("code") != 0 || json.optString("auth_token").isEmpty()) {
                showToast(json.optString("message"))
                return@Consumer
            }
            SPUtils.getInstance().put("auth_token", json.optString("auth_token"))
            SPUtils.getInstance().put("user_id", json.optString("user_id"))
            SPUtils.getInstance().put("mobile", json.optString("mobile"))
            SPUtils.getInstance().put("area", json.optString("area"))
            json.optJSONObject("user_info")?.let {
                SPUtils.getInstance().put("user_info", it.toString())
            }
            EventBus.getDefault().post(LoginEvent())
            EventBus.getDefault().post(UserSignedInEvent())
            finish()
        }, ErrorLogger())
    }
}
