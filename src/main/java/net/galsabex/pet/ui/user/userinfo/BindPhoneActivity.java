/*
 * Binds a phone number through two requests that share one presenter. sendCode posts the number
 * with request type 0 and starts a countdown on the code button. bind posts the number, the code
 * and the stored auth_token with type 1. showResult acts only on a type 1 reply with code 0: it
 * posts PhoneBindEvent, saves mobile and area in SPUtils and closes. The message of every reply is
 * toasted.
 */
package net.galsabex.pet.ui.user.userinfo;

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
import net.galsabex.pet.event.PhoneBindEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.PetUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds a phone number to an account that has none (PersonInfoActivity's phone row when SP mobile
 * is empty): sms/send sends the code, user/bind_mobile binds the number, as the second step of
 * ReplacePhoneActivity does.
 */
public class BindPhoneActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    private EditText mobile;
    private EditText checkCode;
    private TextView getCode;
    private CountDownTimer countDownTimer;
    /**
     * Number submitted by the last bind tap. showResult reports and stores this value rather than
     * the field's current text, and sendCode never changes it.
     */
    private String phone;
    /**
     * Area sent with the code request and saved with the bound number, so the two always agree.
     */
    private final String areaCode = "86";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
        mobile = findViewById(ViewIds.mobile);
        checkCode = findViewById(ViewIds.check_code);
        getCode = findViewById(ViewIds.get_verification_code);
        findViewById(ViewIds.ib_toolbar_left).setOnClickListener(v -> finish());
        getCode.setOnClickListener(v -> sendCode());
        findViewById(ViewIds.tv_ok).setOnClickListener(v -> bind());
    }

    private void sendCode() {
        String number = mobile.getText().toString().trim();
        if (number.isEmpty()) {
            mobile.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
            return;
        }
        // Made unclickable before the countdown starts, so a second tap cannot send another code
        // and replace countDownTimer, the reference onDestroy cancels.
        getCode.setClickable(false);
        countDownTimer = PetUtils.getInstance().createVerifyCountDown(getCode);
        countDownTimer.start();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", number);
        params.put("area", areaCode);
        ApiClient.request("1.0.0", "sms/send", params);
        presenter.submitAttribution(params, 0);
    }

    private void bind() {
        phone = mobile.getText().toString().trim();
        String code = checkCode.getText().toString().trim();
        // With both fields empty only the number shakes, since it is checked first. Nothing is
        // sent until both are filled.
        if (phone.isEmpty() || code.isEmpty()) {
            (phone.isEmpty() ? mobile : checkCode).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_anim));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("mobile", phone);
        // The code goes under verify_code here, unlike the code key that LoginActivity sends to
        // sms/checkcode.
        map.put("verify_code", code);
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.request("1.0.0", "user/bind_mobile", map);
        presenter.submitAttribution(map, 1);
    }

    @Override
    public void showResult(String data, int flag) {
        ResponseEntity response = GsonUtils.fromJson(data, ResponseEntity.class);
        // A failed bind or any sms/send reply only toasts the server message. After a successful
        // bind the message is toasted too, because finish() does not return from this method.
        if (flag == 1 && response.getCode() == 0) {
            EventBus.getDefault().post(new PhoneBindEvent(phone, areaCode));
            SPUtils.getInstance().put("mobile", phone);
            SPUtils.getInstance().put("area", areaCode);
            finish();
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
        // countDownTimer is null when no code was sent. Cancelling stops the countdown from
        // running on after the screen is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
