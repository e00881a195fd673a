/*
 * Base for family sub-screens that each edit one part of the record. A subclass supplies the
 * layout, title and fields and shows the loaded answer; it may also change either URL. Both
 * requests carry auth_token and family_id and pass through ApiClient.buildRequest. The presenter
 * then sends them with a tag that showResult uses to route the answer. initData needs the toolbar
 * views that initViews finds, so subclasses that override initViews call super first.
 */
package net.galsabex.pet.ui.foster.apply;

import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.json.GsonHolder;

/**
 * One sub-screen of the family form: a toolbar with back and save; on open it loads what is stored
 * (loadUrl, tag 1, unless null), save sends the screen's fields to saveUrl (tag 0), and a code 0
 * answer toasts and closes. The family id comes from the "family_id" extra.
 */
public abstract class FosterFieldActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {

    TextView tv_toolbar_title;

    Button bt_toolbar_right;

    /**
     * Zero when the "family_id" extra is missing.
     */
    int familyId;

    /** The toolbar title. */
    protected abstract int getTitleRes();

    /** Adds the screen's fields to params; false (after a hint) when something is missing, so nothing is sent. */
    protected abstract boolean putFields(Map<String, Object> params);

    /** Shows the tag-1 answer. */
    protected abstract void showLoaded(String result);

    protected String getLoadUrl() {
        return "FosterFamily/family_info";
    }

    protected String getSaveUrl() {
        return "FosterFamily/edit";
    }

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        bt_toolbar_right = findViewById(R.id.bt_toolbar_right);
        // Back goes straight to the base class's onBackPressed, so a subclass's override of
        // onBackPressed is skipped here.
        findViewById(R.id.ib_toolbar_left).setOnClickListener(v -> super.onBackPressed());
        bt_toolbar_right.setOnClickListener(v -> attachPresenter());
    }

    @Override
    protected void initData() {
        familyId = getIntent().getIntExtra("family_id", 0);
        tv_toolbar_title.setText(getString(getTitleRes()));
        bt_toolbar_right.setText(getString(R.string.save));
        // A subclass that returns null from getLoadUrl gets no initial load.
        if (getLoadUrl() != null) {
            detachPresenter();
        }
    }

    /**
     * Save: the token and family id go in first, then the subclass adds its fields. If it returns
     * false, no request is built or sent. Tag 0 routes the answer to the save branch of
     * showResult.
     */
    public void attachPresenter() {
        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);
        if (!putFields(params)) {
            return;
        }
        ApiClient.buildRequest("3.4.0", getSaveUrl(), params);
        presenter.requestData(params, 0);
    }

    /**
     * Load: the same two base parameters, sent with tag 1 so the answer reaches showLoaded.
     */
    public void detachPresenter() {
        Map<String, Object> params = new HashMap<>();

        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("family_id", familyId);

        ApiClient.buildRequest("3.4.0", getLoadUrl(), params);
        presenter.requestData(params, 1);
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showResult(String result, int tag) {
        // A code other than 0 shows the server message and keeps the screen open for another try.
        // Code 0 toasts, calls onSaved, then closes.
        if (tag == 0) {
            BaseBean bean = GsonHolder.getGson().fromJson(result, BaseBean.class);

            if (bean.getCode() != 0) {
                ToastUtils.showLong(bean.getMessage());
                return;
            }

            ToastUtils.showLong(getString(R.string.save_success));
            onSaved(result);
            finish();

        } else if (tag == 1) {
            showLoaded(result);
        }
    }

    /** Runs on a code 0 save answer, before the screen closes. */
    protected void onSaved(String result) {
    }
}
