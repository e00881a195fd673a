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
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.FamilyInfoBean;
import net.galsabex.pet.bean.FamilyInfoEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.ResidenceTypeDialogFragment;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * 家庭环境: the residence type (picked in ResidenceTypeDialogFragment: 1 unit residence,
 * 2 apartment, 3 villa) and the floor area.
 */
public class HomeEnvironmentActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    TextView tv_toolbar_title;

    Button bt_toolbar_right;

    TextView tv_environment_name;

    EditText family_area;

    private int familyId;
    /**
     * 0 until a type is loaded or picked.
     */
    private int familyType;

    private final int[] typeNames = {R.string.dialog_unit_residence, R.string.dialog_apartment, R.string.dialog_villa};

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        bt_toolbar_right = findViewById(R.id.bt_toolbar_right);
        tv_environment_name = findViewById(R.id.tv_environment_name);
        family_area = findViewById(R.id.family_area);
        findViewById(R.id.ib_toolbar_left).setOnClickListener(v -> super.onBackPressed());
        bt_toolbar_right.setOnClickListener(v -> attachPresenter());
        tv_environment_name.setOnClickListener(v -> showTypeDialog());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        familyId = intent.getIntExtra("family_id", 0);

        tv_toolbar_title.setText(getString(R.string.foster_environment));
        bt_toolbar_right.setText(getString(R.string.save));
        detachPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_environment;
    }

    private void showTypeDialog() {
        ResidenceTypeDialogFragment dialog = new ResidenceTypeDialogFragment();
        dialog.setSelectedType(familyType);
        dialog.setListener(this::showType);
        dialog.show(getSupportFragmentManager(), "residence_type");
    }

    private void showType(int type) {
        familyType = type;
        if (type >= 1 && type <= typeNames.length) {
            tv_environment_name.setText(typeNames[type - 1]);
        }
    }

    /**
     * Saves type and area; without a type nothing is sent.
     */
    public void attachPresenter() {
        if (familyType == 0) {
            ToastUtils.showLong(getString(R.string.input_family_environment_tips));
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);

        params.put("family_type", familyType);
        String area = family_area.getText().toString().trim();
        if (!TextUtils.isEmpty(area)) {
            params.put("family_area", Integer.parseInt(area));
        }
        ApiClient.buildRequest("3.4.0", "FosterFamily/edit", params);
        ((MobileAttributionPresenterImpl) presenter).requestData(params, 0);
    }

    public void detachPresenter() {
        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);

        ApiClient.buildRequest("3.4.0", "FosterFamily/family_info", params);
        ((MobileAttributionPresenterImpl) presenter).requestData(params, 1);
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showResult(String result, int tag) {
        if (tag == 0) {
            BaseBean bean = GsonHolder.getGson().fromJson(result, BaseBean.class);

            if (bean.getCode() != 0) {
                ToastUtils.showLong(bean.getMessage());
                return;
            }

            ToastUtils.showLong(getString(R.string.save_success));
            finish();

        } else if (tag == 1) {
            FamilyInfoEntity entity = GsonHolder.getGson().fromJson(result, FamilyInfoEntity.class);
            FamilyInfoBean info = entity.getInfo();
            if (info == null) {
                return;
            }
            if (!TextUtils.isEmpty(info.getFamily_type()) && TextUtils.isDigitsOnly(info.getFamily_type())) {
                showType(Integer.parseInt(info.getFamily_type()));
            }
            if (info.getFamily_area() != 0) {
                family_area.setText(String.valueOf(info.getFamily_area()));
            }
        }
    }
}
