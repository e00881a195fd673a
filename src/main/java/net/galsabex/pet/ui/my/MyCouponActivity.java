/*
 * Shows the user's coupons in three tabs, each one a MyCouponFragment told by a type argument
 * which coupons to load. initFragments builds the fragments with types 1, 5 and 6, in the same
 * order as the not used, already used and expired titles in tabTitles. It passes both lists to
 * setupTabIndicator together with the bound indicator and pager, so position i in each list must
 * describe the same tab.
 */
package net.galsabex.pet.ui.my;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.shizhefei.view.indicator.FixedIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.adapter.TabFragmentAdapter;
import net.galsabex.pet.base.BasisActivity;
import net.galsabex.pet.utils.CommonUtils;

public class MyCouponActivity extends BasisActivity {
    TextView tvToolbarTitle;
    FixedIndicatorView ivTab;
    ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<Integer> tabTitles = Arrays.asList(R.string.not_used, R.string.already_used, R.string.expired);

    @Override
    protected void initViews() {
        tvToolbarTitle.setText(getString(R.string.my_coupon));
        // tvToolbarTitle, ivTab and viewPager must already be bound when this runs, since all
        // three are used here or passed on.
        initFragments();
    }

    /**
     * Appends to the shared fragments list, so a second call would add three more fragments.
     */
    public void initFragments() {
        Bundle bundleNoUsed = new Bundle();
        bundleNoUsed.putInt("type", 1);
        Fragment fragmentNoUsed = new MyCouponFragment();
        fragmentNoUsed.setArguments(bundleNoUsed);
        fragments.add(fragmentNoUsed);

        Fragment fragmentAlreadyUsed = new MyCouponFragment();
        Bundle bundleAlreadyUsed = new Bundle();
        bundleAlreadyUsed.putInt("type", 5);
        fragmentAlreadyUsed.setArguments(bundleAlreadyUsed);
        fragments.add(fragmentAlreadyUsed);

        Fragment fragmentExpired = new MyCouponFragment();
        Bundle bundleExpired = new Bundle();
        bundleExpired.putInt("type", 6);
        fragmentExpired.setArguments(bundleExpired);
        fragments.add(fragmentExpired);
        CommonUtils.INSTANCE.setupTabIndicator(ivTab, viewPager, new TabFragmentAdapter(getSupportFragmentManager(), tabTitles, fragments));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_coupon;
    }

    @OnClick({R.id.ib_toolbar_left})
    void onclick() {
        // Goes straight to the default back handling and sets no result.
        super.onBackPressed();
    }
}
