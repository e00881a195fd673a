/*
 * Collects a receiving address (name, 11-character phone, region, detail, default flag) and
 * submits it to the server as an add or an edit. Which one depends on whether an existing
 * ReceivingAddress arrived in the launching intent. initViews reads that extra before initData
 * fills the form from it, so the order of those two hooks matters. The region comes from
 * AddressLocationActivity, which fills selectedIds with a "#"-joined id string and choice with the
 * readable name. Saving goes through the presenter with flag 0, and showResult closes the screen
 * with RESULT_OK only when the server reply has code 0.
 */
package net.galsabex.pet.ui.home.user.setting.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.ReceivingAddress;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.weight.switchbutton.EasySwitchButton;

public class AddNewAddressActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    TextView tv_toolbar_title;
    Button bt_toolbar_right;
    EditText name;
    EditText phone_number;
    TextView choice;
    EditText address_detail;
    EasySwitchButton default_address;
    /**
     * Null means a new address; non-null switches the title, sends the "id" parameter and uses the
     * user/edit_address route.
     */
    ReceivingAddress address = null;
    /**
     * Set only by onActivityResult; while it stays null, the existing address's stored array is
     * sent instead.
     */
    String selectedIds = null;

    @Override
    protected void initViews() {
        address = (ReceivingAddress) getIntent().getSerializableExtra("address");
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        bt_toolbar_right.setText(getString(R.string.save));
        if (address != null) {
            tv_toolbar_title.setText(getString(R.string.edit_address));
            name.setText(address.getName());
            // Moves the cursor after the prefilled name rather than leaving it at the start.
            name.setSelection(name.getText().toString().length());
            phone_number.setText(address.getPhone_number());
            choice.setText(address.getLocation());
            address_detail.setText(address.getAddress());
            // Only 0 turns the switch off; any other value, such as 1, turns it on.
            if (address.is_default() == 0) {
                default_address.setStatus(false);
            } else {
                default_address.setStatus(true);
            }
        } else {
            tv_toolbar_title.setText(getString(R.string.add_new_address));
        }
    }


    /**
     * Checks run in form order, and the first failing one shows its toast and returns without
     * sending anything.
     */
    public void attachPresenter() {
        String etname = name.getText().toString().trim();
        if (TextUtils.isEmpty(etname)) {
            ToastUtils.showLong(
                    getString(R.string.edit_addressee_tips));
            return;
        }
        String etphonenumber = phone_number.getText().toString().trim();
        // Only the trimmed length is checked: "13800138000" (11 characters) passes, "1380013800"
        // (10) is rejected, and non-digit characters are not refused here.
        if (etphonenumber.length() != 11) {
            ToastUtils.showLong(getString(R.string.input_success_contact_number));
            return;
        }
        String etchoice = choice.getText().toString().trim();
        if (TextUtils.isEmpty(etchoice)) {
            ToastUtils.showLong(getString(R.string.choice_region_tips));
            return;
        }
        String etaddressdetail = address_detail.getText().toString().trim();
        if (TextUtils.isEmpty(etaddressdetail)) {
            ToastUtils.showLong(getString(R.string.edit_detail_address_tips));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        if (address != null) {
            params.put("id", address.getId());
        }
        params.put("name", etname);
        // A picked region such as "11#1101#110101" is split into three ids before JSON conversion;
        // without a new pick the stored address array is reused.
        params.put("address_array", (selectedIds == null) ? GsonUtils.toJson3(address.getAddress_array()) : GsonUtils.toJson3(selectedIds.split("#")));
        params.put("address_detail", etaddressdetail);
        params.put("phone_number", etphonenumber);
        params.put("default_address", default_address.getIsOpened() ? 1 : 0);
        // Version "2.0.0" and the route chosen by edit or add mode are passed together with the
        // same params map that is submitted next.
        ApiClient.buildUrl("2.0.0", (address == null) ? "user/add_address" : "user/edit_address", params);

        // Flag 0 ties the reply to the flag == 0 branch of showResult.
        presenter.submitAttribution(params, 0);
    }

    @Override
    public void showResult(String data, int flag) {
        if (flag == 0) {
            BaseBean entity = GsonUtils.fromJson(data, BaseBean.class);
            // A refused save shows the server's message and leaves the screen open.
            if (entity.getCode() != 0) {
                ToastUtils.showLong(entity.getMessage());
            } else if (address == null) {
                //保存
                ToastUtils.showLong(getString(R.string.save_success));
            } else {
                //编辑
                ToastUtils.showLong(getString(R.string.edit_success));
            }
            int code = entity.getCode();
            // Success sets RESULT_OK so the caller can tell a saved change from a plain back
            // press.
            if (code == 0) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Request errors show nothing, and the form stays open with its input intact.
     */
    @Override
    public void showError(String msg) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_new_address;
    }

    void onclick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.ib_toolbar_left:
                finish();
                break;
            // Request code 0 here is the one onActivityResult checks for.
            case R.id.choice:
                //选择城市
                startActivityForResult(new Intent(this, AddressLocationActivity.class), 0);
                break;
            //保存
            case R.id.bt_toolbar_right:
                attachPresenter();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择所在城市
        if (requestCode == 0 && resultCode == 0 && data != null) {
            // Reached only when the picker returned result code 0 with data; a back press from the
            // picker sets no result, so data is null and the form is unchanged.
            Bundle bundle = data.getExtras();

            // "spli_id" holds the "#"-joined ids and "spli_name" the concatenated names, the keys
            // AddressLocationActivity writes.
            selectedIds = bundle.getString("spli_id");
            String districtName = bundle.getString("spli_name");
            choice.setText(districtName);
        }
    }
}
