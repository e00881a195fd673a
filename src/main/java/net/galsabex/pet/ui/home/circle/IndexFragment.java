/*
 * Shows a swipeable set of five dynamics feeds with a tab indicator, plus a button that opens a
 * publish popup and an entry point to the answer section. The last three tabs need login: choosing
 * one while logged out opens login and moves the pager back to tab 1, which is also the tab shown
 * first. EventBus events jump the pager to fixed tabs by index, so they depend on the order the
 * pages are built in. On first run a refresh hint is shown, and a timer hides it after three
 * seconds and saves a preference so later runs skip it.
 */
package net.galsabex.pet.ui.home.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.shizhefei.view.indicator.FixedIndicatorView;

import java.util.ArrayList;

import net.galsabex.pet.R;
import net.galsabex.pet.adapter.TabFragmentAdapter;
import net.galsabex.pet.base.BaseMvpFragment;
import net.galsabex.pet.constant.AppConstants;
import net.galsabex.pet.event.FinishPageEvent;
import net.galsabex.pet.event.LoginEvent;
import net.galsabex.pet.event.LogoutEvent;
import net.galsabex.pet.event.RefreshBadgeEvent;
import net.galsabex.pet.event.RefreshHomeEvent;
import net.galsabex.pet.ui.answer.ASHomeActivity;
import net.galsabex.pet.ui.dialog.CommonDialog;
import net.galsabex.pet.ui.dialog.DialogClickListener;
import net.galsabex.pet.ui.dialog.PublicDialog;
import net.galsabex.pet.ui.dynamics.AttentionDynamicsFragment;
import net.galsabex.pet.ui.dynamics.BaseDynamicsFragment;
import net.galsabex.pet.ui.dynamics.FriendDynamicsFragment;
import net.galsabex.pet.ui.dynamics.HotDynamicsFragment;
import net.galsabex.pet.ui.dynamics.LikeDynamicsFragment;
import net.galsabex.pet.ui.dynamics.MyDynamicsFragment;
import net.galsabex.pet.ui.user.userinfo.BindPhoneActivity;
import net.galsabex.pet.utils.DialogUtils.DialogHelper;
import net.galsabex.pet.utils.DynamicUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

public class IndexFragment extends BaseMvpFragment<CirclePresenter> implements CircleView {

    @BindView(R.id.iv_tab)
    FixedIndicatorView mIndexTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.ib_add)
    ImageButton mAddIb;
    @BindView(R.id.iv_tip_refresh)
    ImageView mRefreshTip;
    @BindView(R.id.answer_entrance)
    GifImageView answer_entrance;

    /**
     * Pages in pager order: 0 hot, 1 friend, 2 attention, 3 like, 4 my. The fixed indices in the
     * event handlers and the lookup in refreshCurrentFragment depend on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Played on the add button: show when the popup opens, dismiss when the popup closes.
     */
    private Animation showAnimation, dismissAnimation;
    private PublicDialog addDialog;
    /**
     * Exists only while the first-run hint is counting down. It is cancelled and cleared in
     * onDestroyView so that onFinish cannot touch mRefreshTip after the view is gone.
     */
    private RefreshTipTimer countDownTimer;

    @Override
    protected void initPresenter() {
        mPresenter = new CirclePresenter();
    }

    @Override
    protected void initView(View view) {

        // Builds the pages and binds the adapter before anything else can select a page.
        initFragments();
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_add_dynamic_show);
        dismissAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.btn_add_dynamic_dismiss);
        mAddIb.setOnClickListener(v -> {
            handleAddClick();
        });
        // The popup is anchored to the add button. Its dismiss listener plays the reverse of the
        // show animation started in handleAddClick.
        addDialog = new PublicDialog(getActivity(), getFragmentManager(), mAddIb);
        addDialog.setOnDismissListener(() -> mAddIb.startAnimation(dismissAnimation));

        //显示下拉刷新的箭头
        showFirstRunTip();

        //显示答题入口
        updateAnswerEntrance();

        // Registered last, after the pager exists, because every subscriber below calls
        // setCurrentItem. Unregistered in onDestroyView, since the pager goes with the view.
        EventBus.getDefault().register(this);
    }

    /**
     * Wired through the generated binding class, which calls this through a debouncing click
     * listener. Logged-out users go to login and never reach the answer home screen.
     */
    @OnClick(R.id.answer_entrance)
    void onclick() {
        if (!DynamicUtils.instance.isLogin()) {
            goToLogin();
        } else {
            startActivity(new Intent(getActivity(), ASHomeActivity.class));
        }
    }

    /**
     * Clears the list first so that a second call does not add a second set of pages. The adapter
     * reads this same list, so the list and the pager stay in step.
     */
    private void initFragments() {

        fragments.clear();
        fragments.add(new HotDynamicsFragment());
        fragments.add(new FriendDynamicsFragment());
        fragments.add(new AttentionDynamicsFragment());
        fragments.add(new LikeDynamicsFragment());
        // The "my" tab is given the stored user id under the key that the fragment reports itself.
        // If no id is stored, it gets the default "".
        MyDynamicsFragment myDynamicsFragment = new MyDynamicsFragment();
        Bundle arguments = new Bundle();
        String myUserId = SPUtils.getInstance().getString("user_id", "");
        arguments.putString(myDynamicsFragment.getUserIdKey(), myUserId);
        myDynamicsFragment.setArguments(arguments);
        fragments.add(myDynamicsFragment);

        // String resource ids, one per page, in the same order as fragments.
        ArrayList<Integer> titles = new ArrayList<>();
        titles.add(R.string.dynamics_title_hot);
        titles.add(R.string.dynamics_title_friend);
        titles.add(R.string.dynamics_title_attention);
        titles.add(R.string.dynamics_title_like);
        titles.add(R.string.dynamics_title_my);

        TabFragmentAdapter pubAdapter = new TabFragmentAdapter(getChildFragmentManager(), titles, fragments);
        DynamicUtils.instance.bindIndicator(mIndexTab, mViewPager, pubAdapter);
        // Tabs 0 and 1 are open to everyone. For example, a logged-out user swipes from 1 to 2:
        // onPageSelected(2) opens login, then setCurrentItem(1) snaps back.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position > 1 && !DynamicUtils.instance.isLogin()) {
                    goToLogin();
                    mViewPager.setCurrentItem(1, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager opens on the friend tab (index 1), not the hot tab at index 0.
        mViewPager.setCurrentItem(1, true);
    }

    private void showFirstRunTip() {
        // The preference defaults to true, so a fresh install shows the hint. The timer runs for
        // 3000 ms with 1000 ms ticks, and the ticks do nothing.
        boolean firstRun = SPUtils.getInstance().getBoolean("is_first_run", true);
        if (firstRun) {
            mRefreshTip.setVisibility(View.VISIBLE);
            countDownTimer = new RefreshTipTimer(3000, 1000);
            countDownTimer.start();
        } else {
            mRefreshTip.setVisibility(View.GONE);
        }
    }

    private void updateAnswerEntrance() {
        if (AppConstants.answerEnabled) {
            answer_entrance.setVisibility(View.VISIBLE);
        } else {
            answer_entrance.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    /**
     * Checks run in order: login, then a bound phone number, then the popup. Each failed check
     * returns early, so the popup opens only when both pass.
     */
    private void handleAddClick() {
        if (!DynamicUtils.instance.isLogin()) {
            goToLogin();
            return;
        }
        // TextUtils.isEmpty treats null and an empty string alike, so a missing number also leads
        // to the bind-phone dialog.
        String mobile = SPUtils.getInstance().getString("mobile");
        if (TextUtils.isEmpty(mobile)) {
            // Tip dialog with the tag "BIND_PHONE". The positive button opens phone binding and
            // the negative button only closes the dialog.
            DialogHelper.showTipDialog("",getContext().getString (R.string.release_dynamic_bind_phone),
                    getContext().getString(R.string.msg_tip_to_bind),
                    getContext().getString(R.string.cancel),
                    new DialogClickListener() {
                        @Override
                        public void onPositiveClick(CommonDialog commonDialog, View v) {

                            startActivity(new Intent(getContext(), BindPhoneActivity.class));
                        }

                        @Override
                        public void onNegativeClick(CommonDialog commonDialog, View v) {

                        }
                    }, getChildFragmentManager(), "BIND_PHONE");

            return;
        }

        mAddIb.startAnimation(showAnimation);
        addDialog.showPopup();
    }

    /**
     * Uses the pager's current index as an index into fragments, which works because the adapter
     * was built from this list. Pages that are not BaseDynamicsFragment are left unrefreshed.
     */
    public void refreshCurrentFragment() {
        Fragment fragment = fragments.get(mViewPager.getCurrentItem());
        if (fragment instanceof BaseDynamicsFragment) {
            ((BaseDynamicsFragment) fragment).refresh();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops events from reaching the pager once it is gone.
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Checked first because onDestroyView has normally unregistered already. This call only
        // matters if the fragment is still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Jumps to the "my" tab. If the user is logged out and the page actually changes, the page
     * listener sends them to login and back to tab 1.
     */
    @Subscribe
    public void onMessageEvent(FinishPageEvent event) {
        mViewPager.setCurrentItem(4, true);
    }

    @Subscribe
    public void onMessageEvent(RefreshHomeEvent event) {
        // Refresh, login and logout events all return the pager to the friend tab.
        mViewPager.setCurrentItem(1, true);
    }

    @Subscribe
    public void onMessageEvent(LoginEvent event) {
        mViewPager.setCurrentItem(1, true);
    }

    @Subscribe
    public void onMessageEvent(LogoutEvent event) {
        mViewPager.setCurrentItem(1, true);
    }

    @Subscribe
    public void onMessageEvent(RefreshBadgeEvent event) {
        // Jumps to the attention tab, index 2.
        mViewPager.setCurrentItem(2, true);
    }

    /**
     * An inner class, so onFinish can reach the fragment's hint view. It hides the hint and stores
     * false under "is_first_run", which sends later runs to the else branch of showFirstRunTip.
     */
    private class RefreshTipTimer extends CountDownTimer {

        RefreshTipTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            mRefreshTip.setVisibility(View.GONE);
            SPUtils.getInstance().put("is_first_run", false);
        }
    }
}
