/*
 * Lets the user pick a coupon for a pending payment and returns it to the calling activity.
 * initData reads the price extra, puts the list behind a loading state, and then requests the
 * user's coupons with type 2 and that price. The reply comes back through showResult with request
 * code 0 and either fills the list or shows an empty placeholder. Tapping a coupon finishes with
 * RESULT_OK and extras holding coupon_sn and reduce_money, while the system back button or the
 * toolbar back finishes with RESULT_CANCELED.
 */
package net.galsabex.pet.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dorvovex.common.media.loading.StatusLayout;
import com.dorvovex.common.media.loading.WrappedView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.CouponEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;

public class ChoiceCouponActivity extends BaseActivity<MobileAttributionPresenterImpl>
        implements MobileAttributionView {

    private double price;
    private ChoiceCouponActivity activity;
    private MyCouponAdapter adapter;
    private StatusLayout stateLayout;
    RecyclerView rvMyCoupon;
    TextView tvToolbarTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.base_activity_rv_list;
    }
    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
        activity = this;
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the caller passes no price extra. The value is sent as the request's
        // price parameter.
        price = getIntent().getDoubleExtra("price", 0d);
        tvToolbarTitle.setText(R.string.choice_coupon);
        // Must run before attachPresenter, because it creates stateLayout, and showResult and
        // showError both call restore on it.
        detachPresenter();
        attachPresenter();
    }


    @Override
    public void showError(String msg) {
        stateLayout.restore();
        ToastUtils.showShort(msg);
    }

    @Override
    public void showResult(String result, int requestCode) {
        stateLayout.restore();
        switch (requestCode) {
            case 0:
                CouponEntity couponEntity = GsonUtils.fromJson(result, CouponEntity.class);
                int code = couponEntity.getCode();
                // Any non-zero code, not only an empty list, shows the empty placeholder.
                if (code == 0) {
                    showCoupons(couponEntity.getList());
                }
                else {
                    stateLayout.showEmpty(getDrawable(R.drawable.coupon), getString(R.string.not_coupon), null);
                }
                break;
            default:
        }
    }

    public void attachPresenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("type", 2);
        map.put("price", price);
        ApiClient.prepareParams("3.7.0", "coupon/get_user_coupon", map);
        presenter.submitAttribution(map, 0);
    }

    public void detachPresenter() {
        stateLayout = new StatusLayout(new WrappedView(rvMyCoupon));
        stateLayout.showLoading();
    }

    public void showCoupons(List<CouponEntity.ListBean> couponEntities) {
        // Type 1 selects the highlighted card background. Each successful reply installs a fresh
        // adapter and layout manager.
        adapter = new MyCouponAdapter(1);
        rvMyCoupon.setLayoutManager(new LinearLayoutManager(activity));
        rvMyCoupon.setAdapter(adapter);
        adapter.setNewData(couponEntities);
        // The lambda's adapter parameter shadows the field, so the tapped coupon is looked up
        // through this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("coupon_sn",this.adapter.getData().get(position).getCoupon_sn());
            bundle.putString("reduce_money",this.adapter.getData().get(position).getReduce_money());
            intent.putExtras(bundle);
            ChoiceCouponActivity.this.setResult(RESULT_OK, intent);
            ChoiceCouponActivity.this.finish();
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @OnClick(R.id.ib_toolbar_left)
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                setResult(RESULT_CANCELED);
                // Calls BaseActivity's onBackPressed directly and so skips this class's override.
                // The result is set just above, so the caller still receives RESULT_CANCELED.
                super.onBackPressed();
                break;
        }
    }
}
