/*
 * Second step of replacing the phone number: the user picks an area, enters a new number, gets a
 * verification code for it and submits the binding. If the number field is not empty, the code
 * button disables itself, starts a countdown and opens a captcha dialog whose listener calls
 * attachPresenter with flag 0. The confirm button sends the number, the code and the stored auth
 * token with flag 1. If that reply has code 0, showResult posts a PhoneBindEvent, saves the new
 * number and area in SPUtils and finishes the activity. Area changes arrive as AreaChangeEvent
 * through EventBus, which is registered in onStart and unregistered in onDestroy.
 */
package net.galsabex.pet.ui.user.userinfo.fragment;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.bean.ResponseEntity;
import net.galsabex.pet.event.AreaChangeEvent;
import net.galsabex.pet.event.PhoneBindEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.CaptchaDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionActivity;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.userinfo.ReplacePhoneActivity;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.PetUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplacePhoneFragment_2 extends BaseFragment<MobileAttributionPresenterImpl> implements MobileAttributionView {

    private ReplacePhoneActivity activity;

    TextView area;
    EditText mobile;
    EditText check_code;
    TextView get_verification_code;
    CountDownTimer countDownTimer;
    /**
     * Area code without the plus sign. It stays "86" until an AreaChangeEvent replaces it, goes
     * with the send-code request and is saved after a successful bind.
     */
    private String areaCode = "86";

    /**
     * Set only when the confirm button is tapped, so showResult saves that value, not whatever the
     * field holds when the reply arrives.
     */
    String phone;
    private CaptchaDialogFragment captchaDialog;
    public ReplacePhoneFragment_2(){
        captchaDialog = new CaptchaDialogFragment().setListener(() -> {
            attachPresenter();
        });
    }
    private void attachPresenter(){
        Map<String, Object> params = new HashMap<>();
        // Reads the number field at the moment the captcha completes, so any edit made after
        // tapping the code button decides which number gets the code.
        params.put("mobile", mobile.getText().toString().trim());
        params.put("area",areaCode);
        ApiClient.request("1.0.0","sms/send", params);
        presenter.submitAttribution(params,0);
    }

    @Override
    protected void initPresenter() {
        presenter = new MobileAttributionPresenterImpl();
        activity = (ReplacePhoneActivity) getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_replace_phone_2;
    }

    @Override
    protected void initView(@NonNull View view) {
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showResult(String data, int flag) {
        if (flag == 0) {
            ResponseEntity responseEntity = GsonUtils.fromJson(data, ResponseEntity.class);
            ToastUtils.showLong(responseEntity.getMessage());
        } else if (flag == 1) {
            ResponseEntity responseEntity = GsonUtils.fromJson(data, ResponseEntity.class);
            if (responseEntity.getCode()==0) {
                // The event carries the same number and area that are saved just below.
                EventBus.getDefault().post(new PhoneBindEvent(phone, areaCode));
                SPUtils.getInstance().put("mobile", phone);
                SPUtils.getInstance().put("area", areaCode);
                activity.finish();
            }
                // This toast runs for every flag 1 reply, after a code 0 as well as after any
                // other code.
                ToastUtils.showLong(responseEntity.getMessage());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Registration lasts through onStop, so area events can still arrive while the fragment is
        // stopped.
        EventBus.getDefault().unregister(this);

    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event. An area
     * text of "+44" stores "44" in areaCode while the label shows "+44"; an empty text would make
     * substring(1) throw.
     */
    @Subscribe
    public void onMessageEvent(AreaChangeEvent areaChangeEvent) {
        // the area text starts with "+", the stored code does not
        areaCode = areaChangeEvent.getArea().substring(1);
        area.setText(areaChangeEvent.getArea());
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, and onStart runs on every return
        // to the foreground, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    void onclick(View view) {
        switch (view.getId()) {
            case R.id.area:
                Intent intent = new Intent(activity, MobileAttributionActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.get_verification_code:
                // An empty number skips the countdown and the captcha and shakes the field
                // instead.
                if (!mobile.getText().toString().trim().isEmpty()) {
                    get_verification_code.setClickable(false);
                    countDownTimer = PetUtils.getInstance().createVerifyCountDown(get_verification_code);
                    countDownTimer.start();
                    if (getFragmentManager() != null){
                        captchaDialog.show(getFragmentManager(),"captcha_dialog");
                    }
                }else {
                    mobile.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_anim));
                }
                break;
            case R.id.tv_ok:
                phone = mobile.getText().toString().trim();
                // Both fields must be non-empty after trim. The number is checked first, and
                // whichever field is empty gets shaken.
                if (!phone.isEmpty()) {
                    String code = check_code.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        check_code.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_anim));
                    }else{
                        Map<String, Object> map = new HashMap<>();
                        map.put("mobile", phone);
                        map.put("verify_code", code);
                        // The stored auth_token goes with the bind request; the area is not part
                        // of this map.
                        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
                        ApiClient.request("1.0.0", "user/bind_mobile", map);
                        presenter.submitAttribution(map, 1);
                    }

                }else {
                    mobile.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_anim));
                }
                break;
        }
    }
}
