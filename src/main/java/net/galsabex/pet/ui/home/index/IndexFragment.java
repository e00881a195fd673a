/*
 * Hosts two child tabs, a recommend feed at index 0 and an attention feed at index 1. Two text
 * labels switch between them, and the fragment pauses or resumes the visible feed's video as it is
 * hidden or shown. The players are found in VideoPlayManager.getManagers(), keyed by the adapter
 * class name. Resuming also needs the host MainActivity's pager on page 1 and the parent
 * HomeFragment on tab 0. Opening the attention tab requires a login. The message dot follows
 * MessageDotEvent while the view exists, and the search and news taps come through
 * IndexFragment_ViewBinding.
 */
package net.galsabex.pet.ui.home.index;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.MainActivity;
import net.galsabex.pet.R;
import net.galsabex.pet.tab.TabFragmentPager;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.event.MessageDotEvent;
import net.galsabex.pet.ui.home.HomeFragment;
import net.galsabex.pet.ui.home.index.attention.AttentionAdapter;
import net.galsabex.pet.ui.home.index.attention.AttentionFragment;
import net.galsabex.pet.ui.home.index.recommend.RecommendAdapter;
import net.galsabex.pet.ui.home.index.recommend.RecommendFragment;
import net.galsabex.pet.ui.user.login.LoginActivity;
import com.blankj.utilcode.util.NetworkUtils;
import net.galsabex.pet.utils.AppUtils;
import net.galsabex.pet.video.VideoPlayManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IndexFragment extends BaseFragment<Object> implements CurrentIndexProvider {

    /**
     * Created in initViews through initTabs. The visibility callbacks and getCurrentIndex
     * dereference it, so they assume the views are already initialised.
     */
    private TabFragmentPager tabPager;
    @BindView(R.id.fragment_index_recommend_tv)
    TextView mRecommendTv;
    @BindView(R.id.fragment_index_attention_tv)
    TextView mAttentionTv;

    @BindView(R.id.v_msg_dot)
    View mDotV;

    @Override
    protected void initData() {

    }


    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();

        Log.i("sdjflkjs","IndexFragment=onVisiable");
        // Resumes only when three things hold: this fragment's tab, the activity page and the
        // parent tab. For example, tab 1 with the activity on page 0 resumes nothing. The casts
        // assume the host is MainActivity and the parent is HomeFragment.
        if (tabPager.getCurrentTab()==1&&((MainActivity)getActivity()).getViewPager().getCurrentItem()==1&&((HomeFragment) getParentFragment()).getCurrentTabIndex()==0){
            if (VideoPlayManager.getManagers().get(AttentionAdapter.class.getName())!=null){

                ((VideoPlayManager) VideoPlayManager.getManagers().get(AttentionAdapter.class.getName())).resumePlay(AttentionAdapter.class.getName(),false);
            }
        }else if (tabPager.getCurrentTab()==0&&((MainActivity)getActivity()).getViewPager().getCurrentItem()==1&&((HomeFragment) getParentFragment()).getCurrentTabIndex()==0){
           if (VideoPlayManager.getManagers().get(RecommendAdapter.class.getName())!=null){
               ((VideoPlayManager) VideoPlayManager.getManagers().get(RecommendAdapter.class.getName())).resumePlay(RecommendAdapter.class.getName(),false);

           }
        }


    }

    @Override
    protected void onFragmentInvisible() {
        super.onFragmentInvisible();

        Log.i("sdjflkjs","IndexFragment=onInvisiable");
        // Unlike resuming, pausing checks no activity page or parent tab. Tab 0 pauses the
        // recommend player and any other tab pauses the attention player.
        if (tabPager.getCurrentTab()==0){
            if (VideoPlayManager.getManagers().get(RecommendAdapter.class.getName())!=null){
                ((VideoPlayManager) VideoPlayManager.getManagers().get(RecommendAdapter.class.getName())).pausePlay(RecommendAdapter.class.getName());

            }
        }else{
            if (VideoPlayManager.getManagers().get(AttentionAdapter.class.getName())!=null){

                ((VideoPlayManager) VideoPlayManager.getManagers().get(AttentionAdapter.class.getName())).pausePlay(AttentionAdapter.class.getName());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("sdjflkjs","IndexFragment=onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("sdjflkjs","IndexFragment=onResume");

    }

    @Override
    protected void initViews(View view) {
        // Tabs are built before the label listeners and show tab 0 first, which matches the
        // recommend label's initial state.
        initTabs();
        mRecommendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabPager.setCurrentTab(0);
                // The inactive label is drawn at alpha 0.6 and 17.5dip, the active one at alpha
                // 1.0 and 20dip. The attention branch mirrors this.
                mAttentionTv.setAlpha(0.6f);
                mAttentionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17.5f);
                mRecommendTv.setAlpha(1.0f);
                mRecommendTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.0f);
                ((MainActivity) getActivity()).getViewPager().setLocked(false);
            }
        });

        mAttentionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to login, and the tab, label styles and
                // pager lock stay as they were.
                if (AppUtils.INSTANCE.isLoggedIn()) {
                    tabPager.setCurrentTab(1);
                    mRecommendTv.setAlpha(0.6f);
                    mRecommendTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,17.5f);

                    mAttentionTv.setAlpha(1.0f);
                    mAttentionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.0f);
                    ((MainActivity) getActivity()).getViewPager().setLocked(true);
                }else {
                    goToLogin();
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events reach mDotV only while the
        // view is bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onMessageEvent(MessageDotEvent event) {
        // The dot is shown or hidden to match the event.
        if (event.isShowDot()) {
            mDotV.setVisibility(View.VISIBLE);
        } else {
            mDotV.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fragment_index_search)
    void fireToSearch() {
        // Logs an analytics event, then moves the activity's pager to page 0.
        MobclickAgent.onEvent(getContext(), "sy_ss");
        ((MainActivity) getActivity()).setCurrentPage(0);
    }

    @OnClick(R.id.fragment_index_news)
    void fireToNews() {
        MobclickAgent.onEvent(getContext(), "sy_xx");
        if (AppUtils.INSTANCE.isLoggedIn()) {
            // When there is no connection, the tap does nothing.
            if (NetworkUtils.isConnected()) {
                // A single entry keyed by the private conversation type with the value false is
                // passed to RongIM's conversation list.
                Map<String, Boolean> map = new HashMap<>(1);
                map.put(Conversation.ConversationType.PRIVATE.getName(), false);
                RongIM.getInstance().startConversationList(getActivity(), map);
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    /**
     * Returns 0 for the recommend tab and 1 for the attention tab, following the order in
     * initTabs.
     */
    public int getCurrentIndex() {
        return tabPager.getCurrentTab();
    }

    private void initTabs() {
        tabPager = new TabFragmentPager(getChildFragmentManager(), R.id.fragment_index_fl, getActivity());
        // The order of these addTab calls sets the tab indices that the visibility callbacks
        // compare against.
        tabPager.addTab("推荐", RecommendFragment.class, null);
        tabPager.addTab("关注", AttentionFragment.class, null);
        tabPager.setCurrentTab(0);
    }


}
