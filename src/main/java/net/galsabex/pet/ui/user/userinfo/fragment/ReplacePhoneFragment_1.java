/*
 * First step of replacing the phone number: shows the stored number, sends a verification code to
 * it and checks the code the user types. Tapping the code button disables it, starts a countdown
 * on it and opens a captcha dialog. When the captcha listener fires, attachPresenter sends the
 * send-code request with flag 0. Tapping next step sends the typed code with flag 1. If showResult
 * then gets code 0 for flag 1, it asks the hosting ReplacePhoneActivity to switch to fragment 1.
 * Mobile and area both come from SPUtils, never from user input.
 */
package net.galsabex.pet.ui.user.userinfo.fragment;

import android.os.CountDownTimer;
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
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.CaptchaDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.userinfo.ReplacePhoneActivity;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.PetUtils;

public class ReplacePhoneFragment_1 extends BaseFragment<MobileAttributionPresenterImpl> implements MobileAttributionView {

    /**
     * Set in initPresenter by casting the host activity, so any other host type throws
     * ClassCastException there.
     */
    private ReplacePhoneActivity activity;

    TextView mobile;
    EditText check_code;
    TextView get_verification_code;
    CountDownTimer countDownTimer;

    /**
     * Created in the constructor and reused for every code request; its listener is what triggers
     * attachPresenter.
     */
    private CaptchaDialogFragment captchaDialog;
    public ReplacePhoneFragment_1(){
        captchaDialog = new CaptchaDialogFragment().setListener(() -> {
            attachPresenter();
        });
    }
    private void attachPresenter(){
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", SPUtils.getInstance().getString("mobile"));
        params.put("area", SPUtils.getInstance().getString("area"));
        ApiClient.request("1.0.0", "sms/send", params);
        // Flag 0 tells showResult that this reply belongs to the send-code request.
        presenter.submitAttribution(params, 0);
    }

    @Override
    protected void initPresenter() {
        presenter = new MobileAttributionPresenterImpl();
        // Both presenter and activity are assigned here, so attachPresenter, onclick and
        // showResult depend on this having run first.
        activity = (ReplacePhoneActivity) getActivity();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_replace_phone_1;
    }


    @Override
    public void showError(String error) {

    }

    @Override
    public void showResult(String data, int flag) {
        if (flag == 0) {
            ResponseEntity responseEntity = GsonUtils.fromJson(data, ResponseEntity.class);
            // Send-code replies only show the server message as a toast, whatever their code.
            ToastUtils.showLong(responseEntity.getMessage());
        } else if (flag == 1) {
            ResponseEntity responseEntity = GsonUtils.fromJson(data, ResponseEntity.class);
            // Code 0 moves to the next step; any other code stays here and shows the message.
            if (responseEntity.getCode() == 0) {
                activity.switchFragment(1);
            }else {
               ToastUtils.showLong(responseEntity.getMessage());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is null if the code button was never tapped. Cancelling stops it from updating
        // the text view after the fragment is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    void onclick(View view) {
        switch (view.getId()) {
            case R.id.get_verification_code:
                get_verification_code.setClickable(false);
                // The countdown starts before the fragment manager check, so it runs even when the
                // dialog cannot be shown.
                countDownTimer = PetUtils.getInstance().createVerifyCountDown(get_verification_code);
                countDownTimer.start();
                if (getFragmentManager() != null){
                    captchaDialog.show(getFragmentManager(),"captcha_dialog");
                }

                break;
            case R.id.tv_next_step:
                String code = check_code.getText().toString().trim();
                // Input that is empty after trim sends nothing and shakes the field instead.
                if (!code.isEmpty()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("mobile", SPUtils.getInstance().getString("mobile"));
                    map.put("code", code);
                    ApiClient.request("1.0.0", "sms/checkcode", map);
                    presenter.submitAttribution(map, 1);
                }else {
                    check_code.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake_anim));
                }
                break;
        }
    }

    @Override
    protected void initView(@NonNull View view) {
        // The stored area has no plus sign, so one is prepended: a stored area X and masked number
        // M display as "+X M".
        String area = "+" + SPUtils.getInstance().getString("area");
        String mobile1 = PetUtils.getInstance().maskPhoneNumber(SPUtils.getInstance().getString("mobile"));
        mobile.setText(area+" " + mobile1);
    }

}
