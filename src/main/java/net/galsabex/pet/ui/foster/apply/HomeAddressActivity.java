package net.galsabex.pet.ui.foster.apply;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.FamilyInfoBean;
import net.galsabex.pet.bean.FosterEditResultEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * 家庭地址: contact name, phone and address of the family, filled from the "family_info" extra.
 * After saving it returns "is_invitation" (whether the family must give an invitation code) with
 * result code 0, which is what the application form reads.
 */
public class HomeAddressActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    TextView tv_toolbar_title;

    Button bt_toolbar_right;

    EditText contact_name;

    EditText contact_mobile;

    EditText address_detail;

    private FamilyInfoBean familyInfo;

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        bt_toolbar_right = findViewById(R.id.bt_toolbar_right);
        contact_name = findViewById(R.id.contact_name);
        contact_mobile = findViewById(R.id.contact_mobile);
        address_detail = findViewById(R.id.address_detail);
        findViewById(R.id.ib_toolbar_left).setOnClickListener(v -> super.onBackPressed());
        bt_toolbar_right.setOnClickListener(v -> attachPresenter());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        familyInfo = (FamilyInfoBean) intent.getSerializableExtra("family_info");
        if (familyInfo == null) {
            familyInfo = new FamilyInfoBean();
        }

        tv_toolbar_title.setText(getString(R.string.foster_family_address));
        bt_toolbar_right.setText(getString(R.string.save));
        contact_name.setText(familyInfo.getContact_name());
        contact_mobile.setText(familyInfo.getContact_mobile());
        address_detail.setText(familyInfo.getContact_address());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_address;
    }

    public void attachPresenter() {
        String name = contact_name.getText().toString().trim();
        String mobile = contact_mobile.getText().toString().trim();
        String address = address_detail.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLong(getString(R.string.foster_input_contact_name));
            return;
        }
        if (mobile.length() != 11) {
            ToastUtils.showLong(getString(R.string.input_success_contact_number));
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showLong(getString(R.string.edit_detail_address_tips));
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyInfo.getFamily_id());

        params.put("contact_name", name);
        params.put("contact_mobile", mobile);
        params.put("contact_address", address);
        ApiClient.buildRequest("3.4.0", "FosterFamily/edit", params);
        ((MobileAttributionPresenterImpl) presenter).requestData(params, 0);
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showResult(String result, int tag) {
        if (tag == 0) {
            FosterEditResultEntity bean = GsonHolder.getGson().fromJson(result, FosterEditResultEntity.class);

            if (bean.getCode() != 0) {
                ToastUtils.showLong(bean.getMessage());
                return;
            }

            ToastUtils.showLong(getString(R.string.save_success));
            Intent data = new Intent();
            data.putExtra("is_invitation", bean.isIs_invitation());
            setResult(0, data);
            finish();
        }
    }
}
