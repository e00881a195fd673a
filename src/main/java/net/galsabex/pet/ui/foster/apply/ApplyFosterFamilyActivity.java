/*
 * Hub screen of a foster-family application: each row opens a separate step screen, and the screen
 * marks which steps are done using the family info the server returns. On every resume it requests
 * FosterFamily/family_info with flag 0. That reply fills familyInfo, marks the filled rows and
 * shows the invitation-code group when asked. Submit checks the same fields in row order and sends
 * FosterFamily/apply with flag 1. Both requests go through the presenter's submitAttribution, and
 * showResult tells the replies apart by that flag.
 */
package net.galsabex.pet.ui.foster.apply;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.FamilyInfoBean;
import net.galsabex.pet.bean.FamilyInfoEntity;
import net.galsabex.pet.bean.FosterSubmitEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.utils.json.GsonHolder;

public class ApplyFosterFamilyActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    /**
     * Holds this, for use as the Intent context inside the click handlers.
     */
    private ApplyFosterFamilyActivity activity;
    Group group;
    EditText invitation_code;
    TextView year_edit;
    TextView notice_edit;
    TextView upload_edit;
    TextView address_edit;
    TextView environment_edit;
    TextView permit_edit;
    TextView service_edit;
    /**
     * Comes from the launching intent and is 0 if absent. It is sent with every request and passed
     * to each step screen.
     */
    private int family_id;
    /**
     * Null until the first info reply arrives; each later reply replaces it.
     */
    private FamilyInfoEntity familyInfo;
    TextView tv_toolbar_title;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_foster_family;
    }

    @Override
    protected void initViews() {
        activity = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        family_id = getIntent().getIntExtra("family_id", 0);
        tv_toolbar_title.setText(getString(R.string.apply_foster_home));
    }

    /**
     * Builds the info request from the stored auth token and family_id. The params map goes
     * through ApiClient.prepareRequest with the API version and path before the presenter sends
     * it. Flag 0 routes the reply to the info branch of showResult.
     */
    public void attachPresenter() {
        Map<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", family_id);
        ApiClient.prepareRequest("3.4.0", "FosterFamily/family_info", params);
        presenter.submitAttribution(params, 0);
    }

    @Override
    public void showResult(String json, int flag) {
        switch (flag) {
            case 0:
                familyInfo = GsonHolder.getGson().fromJson(json, FamilyInfoEntity.class);
                markFilledFields(familyInfo.getInfo());
                // This branch only ever shows the group; a later reply with is_invitation false
                // leaves it as it is.
                if (familyInfo.getInfo().isIs_invitation()) {
                    group.setVisibility(View.VISIBLE);
                    // A nonzero code means one is already on file: it is shown grey and made
                    // unfocusable so it can't be edited. A code of 0 leaves the field empty for
                    // the user to fill in.
                    if (familyInfo.getInfo().getInvitation_code() != 0) {
                        invitation_code.setTextColor(getResources().getColor(R.color.base_g_b2));
                        invitation_code.setText(String.valueOf(familyInfo.getInfo().getInvitation_code()));
                        invitation_code.setFocusable(false);
                    }
                }
                break;
            case 1:
                FosterSubmitEntity submitEntity = GsonHolder.getGson().fromJson(json, FosterSubmitEntity.class);
                // Any nonzero code shows the server's message as a toast, and the user stays on
                // this screen.
                if (submitEntity.getCode() != 0) {
                    ToastUtils.showLong(submitEntity.getMessage());
                } else {
                    Intent intent = new Intent(activity, FosterSubmitSuccessActivity.class);
                    intent.putExtra("family_id", family_id);
                    intent.putExtra("user_authentication_type", submitEntity.getUser_authentication_type());
                    startActivity(intent);
                    // Finishing removes this screen, so going back from the success screen does
                    // not return here.
                    finish();
                }
                break;
        }
    }

    /**
     * Only ever sets a row to the "already filled in" text and never clears it. The tests match
     * validateAndSubmit, except for service: the row is marked only when is_service is exactly 1,
     * while submit rejects only 0, so a value of 2 passes submit but stays unmarked.
     */
    public void markFilledFields(FamilyInfoBean familyInfo) {
        if (familyInfo.getYears() != 0) {
            year_edit.setText(R.string.already_fill_in);
        }
        if (!TextUtils.isEmpty(familyInfo.getDescription())) {
            notice_edit.setText(R.string.already_fill_in);
        }
        // Images can arrive as the literal text "null". That counts as empty here and in
        // validateAndSubmit.
        if (!TextUtils.isEmpty(familyInfo.getImages()) && !"null".equals(familyInfo.getImages())) {
            upload_edit.setText(R.string.already_fill_in);
        }
        if (!TextUtils.isEmpty(familyInfo.getContact_address())) {
            address_edit.setText(R.string.already_fill_in);
        }
        if (!TextUtils.isEmpty(familyInfo.getFamily_type())) {
            environment_edit.setText(R.string.already_fill_in);
        }
        if (!TextUtils.isEmpty(familyInfo.getNotice())) {
            permit_edit.setText(R.string.already_fill_in);
        }
        if (familyInfo.getIs_service() == 1) {
            service_edit.setText(R.string.already_fill_in);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Goes on only when the result code is 0 and data is present; anything else leaves
                // the group as it is.
                if (resultCode != 0 || data == null) {
                    return;
                }
                // A missing is_invitation extra reads as false and hides the group.
                boolean isInvitation = data.getExtras().getBoolean("is_invitation");
                if (isInvitation) {
                    group.setVisibility(View.VISIBLE);
                } else {
                    group.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void showError(String errorCode) {

    }

    /**
     * Refetching on every resume, and not just the first, is what updates the filled marks after
     * the user returns from a step screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        attachPresenter();
    }

    /**
     * The view binding wires all ten clickable views here, and the switch tells them apart by id.
     * Each step row passes family_id to its screen. The address row instead passes the whole info
     * bean and waits for a result with request code 0.
     */
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.ib_toolbar_left:
                super.onBackPressed();
                break;
            case R.id.home_address:
                Intent homeAddressIntent = new Intent(activity, HomeAddressActivity.class);
                // familyInfo is set by the first info reply. Before that arrives, this row and the
                // submit row do nothing.
                if (familyInfo == null) {
                    break;
                }
                homeAddressIntent.putExtra("family_info", familyInfo.getInfo());
                startActivityForResult(homeAddressIntent, 0);
                break;
            case R.id.base_submit:
                if (familyInfo == null) {
                    break;
                }
                validateAndSubmit(familyInfo.getInfo());
                break;
            case R.id.obtain_invitation_code:
                // Shows a one-button dialog with the invitation-code tips, under the fragment tag
                // "authentication".
                AlertDialogHelper.instance.showDialogWithOk(getString(R.string.invitation_code), getString(R.string.get_invitation_code_tips), getString(R.string.oh_l_see), getSupportFragmentManager(), "authentication");
                break;
            case R.id.foster_permit:
                Intent fosterPermitIntent = new Intent(activity, FosterKnowActivity.class);
                fosterPermitIntent.putExtra("family_id", family_id);
                startActivity(fosterPermitIntent);
                break;
            case R.id.pet_exp_year:
                Intent petExpYearIntent = new Intent(activity, PetExpYearsActivity.class);
                petExpYearIntent.putExtra("family_id", family_id);
                startActivity(petExpYearIntent);
                break;
            case R.id.foster_notice:
                Intent fosterNoticeIntent = new Intent(activity, FosterNoticeActivity.class);
                fosterNoticeIntent.putExtra("family_id", family_id);
                startActivity(fosterNoticeIntent);
                break;
            case R.id.upload_img:
                Intent fosterUploadImgIntent = new Intent(activity, FosterUploadImgActivity.class);
                fosterUploadImgIntent.putExtra("family_id", family_id);
                startActivity(fosterUploadImgIntent);
                break;
            case R.id.home_environment:
                Intent homeEnvironenntIntent = new Intent(activity, HomeEnvironmentActivity.class);
                homeEnvironenntIntent.putExtra("family_id", family_id);
                startActivity(homeEnvironenntIntent);
                break;
            case R.id.foster_service:
                Intent fosterServiceIntent = new Intent(activity, FosterServiceActivity.class);
                fosterServiceIntent.putExtra("family_id", family_id);
                startActivity(fosterServiceIntent);
                break;
        }
    }

    /**
     * Stops at the first missing step in row order and names that step in a toast. For example,
     * with years set but no description, only the notice prompt appears and no request is sent.
     */
    public void validateAndSubmit(FamilyInfoBean familyInfo) {
        if (familyInfo.getYears() == 0) {
            ToastUtils.showLong(getString(R.string.input_pet_exp_years));
            return;
        }
        if (TextUtils.isEmpty(familyInfo.getDescription())) {
            ToastUtils.showLong(getString(R.string.input_poster_notice));
            return;
        }
        if (TextUtils.isEmpty(familyInfo.getImages()) || "null".equals(familyInfo.getImages())) {
            ToastUtils.showLong(getString(R.string.foster_upload_img_tips));
            return;
        }
        if (TextUtils.isEmpty(familyInfo.getContact_address())) {
            ToastUtils.showLong(getString(R.string.choice_family_address_tips));
            return;
        }
        if (TextUtils.isEmpty(familyInfo.getFamily_type())) {
            ToastUtils.showLong(getString(R.string.input_family_environment_tips));
            return;
        }
        if (TextUtils.isEmpty(familyInfo.getNotice())) {
            ToastUtils.showLong(getString(R.string.input_foster_notice_tips));
            return;
        }
        if (familyInfo.getIs_service() == 0) {
            ToastUtils.showLong(getString(R.string.input_foster_service_tips));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        String invitationCode = invitation_code.getText().toString().trim();
        // A visible ConstraintLayout Group makes its member views visible, so showing the group is
        // what makes the code required. A code that was prefilled and locked is still sent. When
        // the field is hidden, no invitation_code key is added.
        if (invitation_code.getVisibility() == View.VISIBLE) {
            if (TextUtils.isEmpty(invitationCode)) {
                ToastUtils.showLong(getString(R.string.input_invitation_code_tips));
                return;
            }
            params.put("invitation_code", invitationCode);
        }

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", family_id);
        ApiClient.prepareRequest("3.4.0", "FosterFamily/apply", params);
        // Flag 1 routes the reply to the submit branch of showResult.
        presenter.submitAttribution(params, 1);
    }
}
