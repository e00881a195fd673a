/*
 * Edits the foster notice text of one family. initData reads family_id from the intent and
 * immediately requests family_info with tag 1, and showResult puts that reply's notice into the
 * text box. The save button sends the trimmed text to FosterFamily/edit with tag 0. A code-0 reply
 * shows a success toast and closes the screen, while any other code shows the server message and
 * keeps the text for another try.
 */
package net.galsabex.pet.ui.foster.apply;

import android.content.Intent;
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
import net.galsabex.pet.bean.FamilyInfoEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * 寄养许可模块
 */
public class FosterKnowActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    TextView tv_toolbar_title;

    Button bt_toolbar_right;

    EditText notice_et;

    private int familyId;

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Must be read before detachPresenter runs below, because that request sends familyId. A
        // missing extra gives 0.
        familyId = intent.getIntExtra("family_id", 0);

        tv_toolbar_title.setText(getString(R.string.foster_know));
        bt_toolbar_right.setText(getString(R.string.save));
        detachPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_foster_know;
    }

    public void attachPresenter() {
        String notice = notice_et.getText().toString().trim();

        // Blank or whitespace-only input is dropped without a request or any message. For example,
        // "   " trims to "" and returns here.
        if (TextUtils.isEmpty(notice)) {
            return;
        }

        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);

        params.put("notice", notice);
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
        // tag 0: save response, tag 1: family info response
        if (tag == 0) {
            BaseBean bean = GsonHolder.getGson().fromJson(result, BaseBean.class);

            if(bean.getCode() != 0){
                ToastUtils.showLong(bean.getMessage());
                return;
            }

            ToastUtils.showLong(getString(R.string.save_success));
            finish();

        } else if (tag == 1) {
            FamilyInfoEntity entity = GsonHolder.getGson().fromJson(result, FamilyInfoEntity.class);

            // Replaces whatever is in the box with the server's notice, so text typed before this
            // reply arrives is overwritten.
            notice_et.setText(entity.getInfo().getNotice());
        }
    }

    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                // Back leaves without saving, and any unsaved text is dropped.
                super.onBackPressed();
                break;
            case R.id.bt_toolbar_right:
                attachPresenter();
                break;
        }
    }
}
