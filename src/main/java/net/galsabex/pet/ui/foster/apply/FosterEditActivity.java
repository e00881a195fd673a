/*
 * Shows the editing hub for one foster family: a switch for whether the family is open, and a list
 * of sections that each open their own edit screen with the family id from the launching intent.
 * Every onResume posts a family_info request with tag 1. showResult parses that reply, keeps it in
 * familyInfo and marks each section whose data is present as already filled. Toggling the switch
 * posts an if_open request with tag 0, which showResult does not parse. The home-address row
 * passes the loaded info object instead of the id, so it waits for the first reply.
 */
package net.galsabex.pet.ui.foster.apply;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.FamilyInfoBean;
import net.galsabex.pet.bean.FamilyInfoEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.weight.switchbutton.EasySwitchButton;

/**
 * 寄养家庭编辑页面
 */
public class FosterEditActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    /**
     * Title, switch and one status label per section. FosterEditActivity_ViewBinding assigns all
     * of them, and the labels keep their layout text until fillStatus marks them.
     */
    TextView tv_toolbar_title;

    EasySwitchButton esb;

    TextView year_edit;

    TextView notice_edit;

    TextView upload_edit;

    TextView address_edit;

    TextView environment_edit;

    TextView permit_edit;

    TextView service_edit;

    private FosterEditActivity activity;

    /**
     * Both come from intent extras and are 0 when the extra is absent. ifOpen only decides the
     * switch's starting position: any non-zero value shows it as on.
     */
    private int familyId;
    private int ifOpen;

    /**
     * Null until the first family_info response arrives. The home-address click does nothing
     * until it is loaded.
     */
    private FamilyInfoEntity familyInfo;

    @Override
    protected void initViews() {
        activity = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        familyId = intent.getIntExtra("family_id", 0);
        ifOpen = intent.getIntExtra("if_open", 0);

        tv_toolbar_title.setText(getString(R.string.edit_foster_home_data));

        // The status is set before the listener is attached, so this initial value does not fire
        // updateOpenState and send a request.
        esb.setStatus(ifOpen != 0);

        esb.setOnCheckedChangedListener((view, isChecked) -> updateOpenState(isChecked));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_foster_edit;
    }

    public void attachPresenter() {
        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);
        // buildRequest and requestData receive the same map. Tag 1 is the value that the
        // family-info branch of showResult checks.
        ApiClient.buildRequest("3.4.0", "FosterFamily/family_info", params);
        ((MobileAttributionPresenterImpl) presenter).requestData(params, 1);
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showResult(String result, int tag) {
        // tag 1: family info response
        if (tag == 1) {
            // Replies tagged 0 from updateOpenState skip this branch and are not read.
            familyInfo = GsonHolder.getGson().fromJson(result, FamilyInfoEntity.class);
            fillStatus(familyInfo.getInfo());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not only once, rebuilds the labels from a fresh reply after
        // the user returns from any section screen.
        attachPresenter();
    }

    /**
     * Called through the binding class for every bound row. Except for back and home address, each
     * row starts a plain activity with the family id, and upload_img also sends upload_type 1.
     */
    void onclick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                super.onBackPressed();
                break;
            case R.id.pet_exp_year:
                intent = new Intent(activity, PetExpYearsActivity.class);
                intent.putExtra("family_id", familyId);
                startActivity(intent);
                break;
            case R.id.foster_notice:
                intent = new Intent(activity, FosterNoticeActivity.class);
                intent.putExtra("family_id", familyId);
                startActivity(intent);
                break;
            case R.id.upload_img:
                intent = new Intent(activity, FosterUploadImgActivity.class);
                intent.putExtra("family_id", familyId);
                intent.putExtra("upload_type", 1);
                startActivity(intent);
                break;
            case R.id.home_address:
                if (familyInfo == null) {
                    break;
                }
                intent = new Intent(activity, HomeAddressActivity.class);
                // The whole FamilyInfoBean goes into the extra instead of the id, and the screen
                // is started for a result with request code 0.
                intent.putExtra("family_info", familyInfo.getInfo());
                startActivityForResult(intent, 0);
                break;
            case R.id.home_environment:
                intent = new Intent(activity, HomeEnvironmentActivity.class);
                intent.putExtra("family_id", familyId);
                startActivity(intent);
                break;
            case R.id.foster_permit:
                intent = new Intent(activity, FosterKnowActivity.class);
                intent.putExtra("family_id", familyId);
                startActivity(intent);
                break;
            case R.id.foster_service:
                intent = new Intent(activity, FosterServiceActivity.class);
                intent.putExtra("family_id", familyId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Turns each field into a filled/not-filled status. years counts when it is non-zero,
     * is_service only when it is exactly 1, and text fields when they are neither null nor empty.
     * Labels are only ever switched to the filled text and never reset, so a field that later
     * comes back empty leaves its label as it was. Example: years 3, description "" and is_service
     * 0 mark only year_edit.
     */
    public void fillStatus(FamilyInfoBean info) {
        int years = info.getYears();
        String notice = info.getDescription();
        String uploadImg = info.getImages();
        String address = info.getContact_address();
        String environment = info.getFamily_type();
        String nuPermit = info.getNotice();
        int service = info.getIs_service();

        if (years != 0) {
            year_edit.setText(R.string.already_fill_in);
        }

        if (!TextUtils.isEmpty(notice)) {
            notice_edit.setText(R.string.already_fill_in);
        }

        if (!TextUtils.isEmpty(uploadImg)) {
            upload_edit.setText(R.string.already_fill_in);
        }

        if (!TextUtils.isEmpty(address)) {
            address_edit.setText(R.string.already_fill_in);
        }

        if (!TextUtils.isEmpty(environment)) {
            environment_edit.setText(R.string.already_fill_in);
        }

        if (!TextUtils.isEmpty(nuPermit)) {
            permit_edit.setText(R.string.already_fill_in);
        }

        if (service == 1) {
            service_edit.setText(R.string.already_fill_in);
        }
    }

    public void updateOpenState(boolean isChecked) {
        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);

        // The switch state is sent as the integer 1 or 0 rather than as a boolean.
        params.put("open", isChecked ? 1 : 0);

        ApiClient.buildRequest("3.4.0", "FosterFamily/if_open", params);
        ((MobileAttributionPresenterImpl) presenter).requestData(params, 0);
    }
}
