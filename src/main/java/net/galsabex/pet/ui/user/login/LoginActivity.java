/*
 * Signs a user in with a phone number and an SMS code. sendCode and login each build a map, hand
 * it to ApiClient.request, and pass the same map to the presenter with request type 0 or 1.
 * showResult acts only on a successful type 1 reply. It stores the reply in SPUtils, opens the IM
 * connection, posts the login events and closes the screen, opening the profile screen first for a
 * new user.
 */
package net.galsabex.pet.ui.user.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.ViewIds;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.ResponseEntity;
import net.galsabex.pet.constant.AppState;
import net.galsabex.pet.event.LoginEvent;
import net.galsabex.pet.event.LoginStateEvent;
import net.galsabex.pet.event.UserSignedInEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.userinfo.UserInfoPerfectActivity;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.IMUtil;
import net.galsabex.pet.utils.PetUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 手机号 + 短信验证码登录：sms/send 发送验证码，sms/checkcode 校验并返回登录信息
 * (auth_token、user_id、mobile、area、用户资料)，保存后连接 IM 并通知各页面。
 */
public class LoginActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    private EditText phoneNumber;
    private EditText checkCode;
    private TextView getCode;
    private CountDownTimer countDownTimer;
    private String phone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
        phoneNumber = findViewById(ViewIds.phone_number);
        checkCode = findViewById(ViewIds.check_code);
        getCode = findViewById(ViewIds.get_verification_code);
        findViewById(ViewIds.ib_toolbar_left).setOnClickListener(v -> finish());
        getCode.setOnClickListener(v -> sendCode());
        findViewById(ViewIds.tv_login).setOnClickListener(v -> login());
    }

    private void sendCode() {
        phone = phoneNumber.getText().toString().trim();
        if (phone.isEmpty()) {
            phoneNumber.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
            return;
        }
        // The button is made unclickable before the countdown starts. A second tap therefore
        // cannot send another code and replace countDownTimer, the only reference onDestroy
        // cancels.
        getCode.setClickable(false);
        countDownTimer = PetUtils.getInstance().createVerifyCountDown(getCode);
        countDownTimer.start();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("area", "86");
        ApiClient.request("1.0.0", "sms/send", params);
        presenter.submitAttribution(params, 0);
    }

    private void login() {
        phone = phoneNumber.getText().toString().trim();
        String code = checkCode.getText().toString().trim();
        // If both fields are empty only the phone field shakes, because the number is checked
        // first. No request is made until both are filled.
        if (phone.isEmpty() || code.isEmpty()) {
            (phone.isEmpty() ? phoneNumber : checkCode).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("area", "86");
        params.put("code", code);
        ApiClient.request("1.0.0", "sms/checkcode", params);
        // Type 1 marks the code check, the only reply showResult turns into a login; the sms/send
        // reply uses type 0 and is only toasted.
        presenter.submitAttribution(params, 1);
    }

    @Override
    public void showResult(String data, int flag) {
        ResponseEntity response = GsonUtils.fromJson(data, ResponseEntity.class);
        // Any reply that is not type 1 with code 0, including every sms/send reply, falls through
        // to toasting the server message.
        if (flag == 1 && response.getCode() == 0) {
            try {
                JSONObject json = new JSONObject(data);
                // getString throws when auth_token or user_id is missing. That jumps to the catch
                // before AppState.loggedIn is set and toasts the exception message. mobile and
                // area use optString and become empty strings instead.
                SPUtils.getInstance().put("auth_token", json.getString("auth_token"));
                SPUtils.getInstance().put("user_id", json.getString("user_id"));
                SPUtils.getInstance().put("mobile", json.optString("mobile"));
                SPUtils.getInstance().put("area", json.optString("area"));
                SPUtils.getInstance().put("user_info", data);
                SPUtils.getInstance().put("login_type", 0);
                // All values are written to SPUtils before connectIM and the events, so a
                // subscriber that reads SPUtils on receipt finds the new token and user.
                AppState.loggedIn = true;
                IMUtil.INSTANCE.connectIM();
                EventBus.getDefault().post(new LoginEvent());
                EventBus.getDefault().post(new UserSignedInEvent());
                EventBus.getDefault().post(new LoginStateEvent(true));
                // optInt gives 0 when is_new_user is absent, so only an explicit 1 opens
                // UserInfoPerfectActivity; either way this screen finishes.
                if (json.optInt("is_new_user") == 1) {
                    startActivity(new Intent(this, UserInfoPerfectActivity.class));
                }
                finish();
            } catch (Exception e) {
                ToastUtils.showLong(e.getMessage());
            }
            return;
        }
        ToastUtils.showLong(response.getMessage());
    }

    @Override
    public void showError(String message) {
        ToastUtils.showLong(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownTimer is null when no code was ever sent. Cancelling stops it from ticking
        // against the button after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
