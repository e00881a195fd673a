/*
 * Loads and lists one category of the user's coupons inside MyCouponActivity. initView reads the
 * type argument, shows a loading state over the list, and then sends the request with that type.
 * The reply arrives in showResult under request code 0 and either fills a new MyCouponAdapter of
 * the same type or shows the coupon empty placeholder.
 */
package net.galsabex.pet.ui.my;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dorvovex.common.media.loading.StatusLayout;
import com.dorvovex.common.media.loading.WrappedView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.bean.CouponEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;

public class MyCouponFragment extends BaseFragment<MobileAttributionPresenterImpl> implements MobileAttributionView {
    private MyCouponActivity activity;
    private MyCouponAdapter adapter;
    private int couponType = 1;// 1 未使用  5 已使用  6 已过期
    private StatusLayout stateLayout;

    RecyclerView rvMyCoupon;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_coupon;
    }
    @Override
    protected void initPresenter() {
        // Because of this cast, the fragment can only be hosted by MyCouponActivity. Any other
        // host throws ClassCastException.
        activity = (MyCouponActivity) getActivity();
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showResult(String result, int requestCode) {
        stateLayout.restore();
        switch (requestCode) {
            case 0:
                CouponEntity couponEntity = GsonUtils.fromJson(result, CouponEntity.class);
                int code = couponEntity.getCode();
                // Any non-zero code shows the same empty view, using the cached activity to load
                // the drawable.
                if (code == 0) {
                    showCoupons(couponEntity.getList());
                }
                else {
                    stateLayout.showEmpty(activity.getDrawable(R.drawable.coupon), getString(R.string.not_coupon), null);
                }
                break;
            default:
        }
    }

    public void  loadCoupons() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("type", couponType);
        ApiClient.prepareParams("3.7.0", "coupon/get_user_coupon", map);
        presenter.submitAttribution(map, 0);
    }

    public void initStatusLayout() {
        stateLayout = new StatusLayout(new WrappedView(rvMyCoupon));
        stateLayout.showLoading();
    }


    @Override
    protected void initView(@NonNull View view) {
        // getArguments() must be non-null and hold a type entry, as MyCouponActivity provides. A
        // missing key yields 0, not the field's default of 1.
        couponType = getArguments().getInt("type");
        // The status layout has to exist before loadCoupons, because showResult calls restore on
        // it.
        initStatusLayout();
        loadCoupons();
    }

    public void showCoupons(List<CouponEntity.ListBean> couponEntities) {
        adapter = new MyCouponAdapter(couponType);
        rvMyCoupon.setLayoutManager(new LinearLayoutManager(activity));
        rvMyCoupon.setAdapter(adapter);
        adapter.setNewData(couponEntities);
    }
}
