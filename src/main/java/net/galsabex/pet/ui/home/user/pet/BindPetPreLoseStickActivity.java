/*
 * Lets the user bind a license code to a pet or edit the owner details of an existing binding,
 * depending on the submit_type extra. In bind mode, initData asks the server for a free code with
 * pet/get_license_one and shows it, or disables submitting if none is available. In edit mode, the
 * form is filled from intent extras and the code is rebuilt as "CY" plus the license id. The
 * toolbar button validates the form and posts pet/license_edit. Both requests go through the
 * presenter with a type tag (0 or 1), so showResult can tell the two responses apart.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.LicenseOneEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.GsonUtils;

public class BindPetPreLoseStickActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    private BindPetPreLoseStickActivity activity;
    TextView tv_toolbar_title;
    Button bt_toolbar_right;
    TextView license_code_tv;
    TextView license_code;
    TextView lose_stick_number_tips;
    EditText pet_license_name;
    EditText pet_license_tel;
    EditText pet_license_money_reward;
    EditText pet_license_content;
    /**
     * Holds the bind-mode string extra, or in edit mode an int extra turned into text; a missing
     * int extra becomes "0".
     */
    private String petInfoId;
    private String petLicenseId;
    private String petLicenseName;
    private String petLicenseTel;
    private String petLicenseMoneyReward;
    private String petLicenseContent;
    private String petLicenseImg;
    private String petName;
    private String petImg;
    /**
     * Sent as license_code on submit; it comes from the intent in edit mode and from the type 0
     * response in bind mode.
     */
    private String licenseCode;
    // 0 = bind a new license, otherwise edit an existing one
    private int submitType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bind_pet_pre_lose_stick;
    }

    @Override
    protected void initViews() {
        activity = this;
        Intent intent = getIntent();
        // A missing extra defaults to 0, so the screen opens in bind mode.
        submitType = intent.getIntExtra("submit_type", 0);
        if (submitType == 0) {
            petInfoId = intent.getStringExtra("pet_info_id");
            petName = intent.getStringExtra("pet_name");
            petImg = intent.getStringExtra("pet_img");
        } else {
            petInfoId = String.valueOf(intent.getIntExtra("pet_info_id", 0));
            petLicenseName = intent.getStringExtra("pet_license_name");
            petLicenseId = intent.getStringExtra("pet_license_id");
            // With a license id of "57" this gives "CY57", the same text that is shown in initData
            // and sent as license_code.
            licenseCode = "CY" + petLicenseId;
            petLicenseTel = intent.getStringExtra("pet_license_tel");
            petLicenseMoneyReward = intent.getStringExtra("pet_license_money_reward");
            petLicenseContent = intent.getStringExtra("pet_license_content");
            petLicenseImg = intent.getStringExtra("pet_license_img");
        }
        // The presenter must be set here because initData uses it right away to request a code in
        // bind mode.
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.stick_number));
        if (submitType == 0) {
            bt_toolbar_right.setText(getString(R.string.bind));
            // Only bind mode fetches a code; its response comes back through showResult with type
            // 0.
            detachPresenter();
        } else {
            bt_toolbar_right.setText(getString(R.string.base_submit));
            license_code_tv.setText(getString(R.string.lose_stick_number));
            license_code.setText("CY" + petLicenseId);
            pet_license_name.setText(petLicenseName);
            pet_license_tel.setText(petLicenseTel);
            pet_license_money_reward.setText(petLicenseMoneyReward);
            pet_license_content.setText(petLicenseContent);
        }
        // Moves the cursor to the end of the name, which matters in edit mode where the field is
        // prefilled.
        pet_license_name.setSelection(pet_license_name.getText().length());
    }


    /**
     * Sends only the auth token, plus the version and path given to ApiClient.prepareParams; tag 0
     * routes the reply to the code-display branch of showResult.
     */
    private void detachPresenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.prepareParams("2.0.2", "pet/get_license_one", map);
        presenter.submitAttribution(map, 0);
    }
    /**
     * Checks the name, then the phone, then the message, stopping with a toast at the first
     * failure so no request is sent; the reward may be left blank.
     */
    private void attachPresenter() {
        String name = pet_license_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLong(getString(R.string.input_name));
            return;
        }
        String tel = pet_license_tel.getText().toString().trim();
        // Accepts any 11 characters after trimming; the characters are not checked to be digits.
        if (tel.length()!=11) {
            ToastUtils.showLong(getString(R.string.input_success_contact_number));
            return;
        }
        String content = pet_license_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLong(getString(R.string.input_master_message));
            return;
        }
        String reward = pet_license_money_reward.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("license_code", licenseCode);
        map.put("pet_info_id", petInfoId);
        map.put("pet_license_name", name);
        map.put("pet_license_tel", tel);
        // An empty reward is sent as 0, and "20" is sent as the integer 20.
        map.put("pet_license_money_reward", TextUtils.isEmpty(reward)?0: Integer.parseInt(reward));
        map.put("pet_license_content", content);
        // the server expects the image path without the host part
        map.put("pet_license_img", submitType == 0 ? petImg.split("\\.net", 2)[1] : petLicenseImg.split("\\.net", 2)[1]);
        ApiClient.prepareParams("2.0.2", "pet/license_edit", map);
        // Tag 1 routes the reply to the submit branch of showResult.
        presenter.submitAttribution(map, 1);
    }

    @Override
    public void showResult(String result, int type) {
        // The type tag is the one passed to submitAttribution: 0 for the code lookup and 1 for the
        // save.
        switch (type) {
            case 0:
                LicenseOneEntity licenseOneEntity = GsonUtils.fromJson(result, LicenseOneEntity.class);
                // A zero code means a license code was issued; the tips line then joins two string
                // resources around the remaining license count.
                if (licenseOneEntity.getCode() == 0) {
                    licenseCode = licenseOneEntity.getLicense_code();
                    license_code_tv.setText(getString(R.string.lose_stick_number));
                    license_code.setText(licenseOneEntity.getLicense_code());
                    lose_stick_number_tips.setText(new StringBuilder(getString(R.string.get_license_tips_0))
                            .append(licenseOneEntity.getLicense_count()).append(getString(R.string.get_license_tips_1)).toString());
                } else {
                    // When no code is available, the submit button is made unclickable and greyed
                    // out, and the tips line explains this with a tappable contact span.
                    bt_toolbar_right.setClickable(false);
                    bt_toolbar_right.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_btn_gray));
                    license_code_tv.setVisibility(View.GONE);
                    license_code.setText(getString(R.string.temporary_no_license));
                    license_code.getPaint().setFakeBoldText(true);
                    license_code.setTextColor(getResources().getColor(R.color.base_g_b2));
                    license_code.setTextSize(ConvertUtils.dp2px(10.0F));
                    SpanUtils spanUtils = new SpanUtils();
                    spanUtils.append(getString(R.string.get_license_tips_2)).setForegroundColor(getResources().getColor(R.color.base_g_b2));
                    // Tapping the middle span opens a confirmation dialog, and only its positive
                    // button dials the service number.
                    spanUtils.append(getString(R.string.msg_contact_customer_service)).setClickSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            AlertDialogHelper.INSTANCE.showDialogWithCallback("", getString(R.string.base_tip_call_phone),
                                    new DialogActionListener() {
                                        @Override
                                        public void onPositiveClick(AlertDialogFragment fragment, View view) {
                                            PhoneUtils.dial(getString(R.string.msg_service_phone_number));
                                        }

                                        @Override
                                        public void onNegativeClick(AlertDialogFragment fragment, View view) {

                                        }
                                    },
                                    getSupportFragmentManager(), "call_phone");
                        }

                        // Drops the default link underline and recolours the span so it matches
                        // the surrounding text style.
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setColor(getResources().getColor(R.color.base_g_3));
                        }
                    });
                    spanUtils.append(getString(R.string.get_license_tips_3)).setForegroundColor(getResources().getColor(R.color.base_g_b2));
                    // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent
                    // highlight hides the press colour.
                    lose_stick_number_tips.setHighlightColor(getResources().getColor(R.color.transparent));
                    lose_stick_number_tips.setMovementMethod(LinkMovementMethod.getInstance());
                    lose_stick_number_tips.setText(spanUtils.create());
                }
                break;
            case 1:
                BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
                // A non-zero result code or a showError call shows a message and leaves the
                // screen open.
                if (baseBean.getCode() == 0) {
                    if (submitType == 0) {
                        ToastUtils.showLong(baseBean.getMessage());
                        // Moving on happens only when the code has the "CY" prefix; the text after
                        // it becomes the license id, so "CY57" passes "57".
                        if (licenseCode.contains("CY")) {
                            Intent intent = new Intent(activity, BindSuccessLicenseActivity.class);
                            intent.putExtra("pet_name", petName);
                            intent.putExtra("pet_img", petImg);
                            intent.putExtra("pet_license_id", licenseCode.split("CY")[1]);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        ToastUtils.showLong(getString(R.string.edit_success));
                        // Result 1 tells the caller the edit was saved; closing in edit mode
                        // returns result 0 instead.
                        setResult(1);
                        finish();
                    }
                } else {
                    ToastUtils.showLong(baseBean.getMessage());
                }
                break;
        }
    }

    @Override
    public void showError(String str) {
        ToastUtils.showLong(str);
    }

    @Override
    public void onBackPressed() {
        // Only edit mode reports a result; bind mode leaves the default.
        if (submitType == 1) {
            setResult(0);
        }
        super.onBackPressed();
    }

    /**
     * Called from the click listeners set up by the view binding; it dispatches on the view id.
     */
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                if (submitType == 1) {
                    setResult(0);
                }
                finish();
                break;
            case R.id.bt_toolbar_right:
                attachPresenter();
                break;
            // The tishi view only shows a tip about the reward amount.
            case R.id.tishi:
                ToastUtils.showLong(getString(R.string.rewar_money_tips));
                break;
        }
    }
}
