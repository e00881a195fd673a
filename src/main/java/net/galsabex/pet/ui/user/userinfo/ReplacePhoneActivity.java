/*
 * Hosts a two-step phone replacement: two fragments are registered with a TabFragmentSwitcher in
 * the R.id.fragment container and the first is shown at start. switchFragment moves between them
 * by index, and the presenter callbacks do nothing.
 */
package net.galsabex.pet.ui.user.userinfo;

import android.widget.FrameLayout;
import android.widget.TextView;

import net.galsabex.pet.R;
import net.galsabex.pet.adapter.TabFragmentSwitcher;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.userinfo.fragment.ReplacePhoneFragment_1;
import net.galsabex.pet.ui.user.userinfo.fragment.ReplacePhoneFragment_2;

public class ReplacePhoneActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    TextView tv_toolbar_title;
    FrameLayout fragment;
    private TabFragmentSwitcher fragmentSwitcher;
    private ReplacePhoneActivity activity = this;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.replace_phone));
        initFragments();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_replace_phone;
    }

    public void initFragments() {
        // Indexes follow addTab order: 0 is ReplacePhoneFragment_1 and 1 is
        // ReplacePhoneFragment_2.
        fragmentSwitcher = new TabFragmentSwitcher(getSupportFragmentManager(),R.id.fragment, activity);
        fragmentSwitcher.addTab("fragment1", ReplacePhoneFragment_1.class,null);
        fragmentSwitcher.addTab("fragment2", ReplacePhoneFragment_2.class,null);
        fragmentSwitcher.selectTab(0);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showResult(String response, int requestType) {

    }

    /**
     * Closes the screen; nothing is saved or returned to the caller.
     */
    void back() {
        finish();
    }

    public void switchFragment(int position){
        fragmentSwitcher.selectTab(position);
    }
}
