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
import net.galsabex.pet.bean.FamilyInfoEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * 须知: shows the family's description and saves a new text.
 */
public class FosterNoticeActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    TextView tv_toolbar_title;

    Button bt_toolbar_right;

    EditText description_et;

    private int familyId;

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        bt_toolbar_right = findViewById(R.id.bt_toolbar_right);
        description_et = findViewById(R.id.description_et);
        findViewById(R.id.ib_toolbar_left).setOnClickListener(v -> super.onBackPressed());
        bt_toolbar_right.setOnClickListener(v -> attachPresenter());
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        familyId = intent.getIntExtra("family_id", 0);

        tv_toolbar_title.setText(getString(R.string.foster_notice_title));
        bt_toolbar_right.setText(getString(R.string.save));
        detachPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_foster_notice;
    }

    /**
     * Saves the description; an empty field is refused with a hint.
     */
    public void attachPresenter() {
        String description = description_et.getText().toString().trim();

        if (TextUtils.isEmpty(description)) {
            ToastUtils.showLong(getString(R.string.input_poster_notice));
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);

        params.put("description", description);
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

            if (entity.getInfo() != null) {
                description_et.setText(entity.getInfo().getDescription());
            }
        }
    }
}
