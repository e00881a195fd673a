/*
 * Edits the foster family's contact name, mobile number and address. initData takes the family
 * from the intent, or an empty one, lets the base class set up, then fills the three fields;
 * nothing is fetched, so showLoaded stays empty. On save, putFields checks the trimmed fields and
 * copies them into the request map, and onSaved parses the server reply to hand its invitation
 * flag back to the caller.
 */
package net.galsabex.pet.ui.foster.apply;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.bean.FamilyInfoBean;
import net.galsabex.pet.bean.FosterEditResultEntity;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * 家庭地址: contact name, phone and address of the family, filled from the "family_info" extra.
 * After saving it returns "is_invitation" (whether the family must give an invitation code) with
 * result code 0, which is what the application form reads.
 */
public class HomeAddressActivity extends FosterFieldActivity {

    EditText contact_name;

    EditText contact_mobile;

    EditText address_detail;

    private FamilyInfoBean familyInfo;

    @Override
    protected void initViews() {
        super.initViews();
        contact_name = findViewById(R.id.contact_name);
        contact_mobile = findViewById(R.id.contact_mobile);
        address_detail = findViewById(R.id.address_detail);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The extra may be absent; an empty FamilyInfoBean is used instead, so the getters below
        // never run on null.
        familyInfo = (FamilyInfoBean) intent.getSerializableExtra("family_info");
        if (familyInfo == null) {
            familyInfo = new FamilyInfoBean();
        }
        super.initData();
        familyId = familyInfo.getFamily_id();
        contact_name.setText(familyInfo.getContact_name());
        contact_mobile.setText(familyInfo.getContact_mobile());
        address_detail.setText(familyInfo.getContact_address());
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_address;
    }

    @Override
    protected int getTitleRes() {
        return R.string.foster_family_address;
    }

    /** Nothing is loaded: the form hands over what is stored. */
    @Override
    protected String getLoadUrl() {
        return null;
    }

    @Override
    protected boolean putFields(Map<String, Object> params) {
        String name = contact_name.getText().toString().trim();
        String mobile = contact_mobile.getText().toString().trim();
        String address = address_detail.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showLong(getString(R.string.foster_input_contact_name));
            return false;
        }
        // The check is on length alone: a trimmed value of 10 or 12 characters shows the
        // contact-number hint and putFields returns false.
        if (mobile.length() != 11) {
            ToastUtils.showLong(getString(R.string.input_success_contact_number));
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showLong(getString(R.string.edit_detail_address_tips));
            return false;
        }
        // All three checks have passed by here, so every key gets non-empty, trimmed text.
        params.put("contact_name", name);
        params.put("contact_mobile", mobile);
        params.put("contact_address", address);
        return true;
    }

    @Override
    protected void showLoaded(String result) {
    }

    @Override
    protected void onSaved(String result) {
        FosterEditResultEntity bean = GsonHolder.getGson().fromJson(result, FosterEditResultEntity.class);
        Intent data = new Intent();
        data.putExtra("is_invitation", bean.isIs_invitation());
        // 0 is also the value of Activity.RESULT_CANCELED, which a back press gives; the
        // "is_invitation" extra is what only a completed save adds.
        setResult(0, data);
    }
}
