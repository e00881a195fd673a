/*
 * Hosts the search result tabs: a ViewPager with content, user and topic fragments in that order,
 * tied to a fixed indicator. While started, it listens on the default EventBus. A ContentHolder
 * carrying new search text is rebroadcast as a TextState so the tab fragments rerun their queries.
 * A CountEvent from a tab rewrites all three tab labels with result counts. The tab order in
 * initView must match the indices used when relabelling.
 */
package net.galsabex.pet.ui.search.result;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.shizhefei.view.indicator.FixedIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.adapter.TabFragmentAdapter;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.event.ContentHolder;
import net.galsabex.pet.event.CountEvent;
import net.galsabex.pet.event.TextState;
import net.galsabex.pet.ui.search.result.content.HomeContentFragment;
import net.galsabex.pet.ui.search.result.topic.TopicFragment;
import net.galsabex.pet.ui.search.result.user.UserFragment;
import net.galsabex.pet.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ResultFragment extends BaseFragment<ResultPresenterImpl> implements ResultView {

    FixedIndicatorView iv_tab;
    ViewPager view_pager;
    private TabFragmentAdapter adapter;
    private String keyword;

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    protected void initPresenter() {
        presenter = new ResultPresenterImpl();
    }

    @Override
    protected void initView(View view) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeContentFragment.newInstance());
        fragments.add(UserFragment.newInstance());
        fragments.add(TopicFragment.newInstance());
        // Titles are string resource ids, paired by position with the fragments above.
        List<Integer> titles =  Arrays.asList(new Integer[]{R.string.search_result_content, R.string.search_result_user, R.string.search_result_topic});
        adapter = new TabFragmentAdapter(getChildFragmentManager(),titles,fragments);
        CommonUtils.instance.setupTabIndicator(iv_tab,view_pager,adapter);
    }

    @Subscribe
    public void onMessageEvent(ContentHolder contentHolder) {
        keyword = contentHolder.getContent();
        // TextState carries the visible tab's index along with the text. The content and topic
        // fragments here read only the text and refresh when it is non-empty.
        TextState textState = new TextState(view_pager.getCurrentItem());
        textState.setText(keyword);
        EventBus.getDefault().post(textState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(CountEvent countEvent) {
        // Item views 0 to 2 follow the fragment order set in initView and are cast to TextView.
        TextView textView =   (TextView)iv_tab.getItemView(0);
        TextView textView2 =   (TextView)iv_tab.getItemView(1);
        TextView textView3 =   (TextView)iv_tab.getItemView(2);
        // The count is appended straight after the label; for example, a video_count of 12 gives
        // the label followed by 12. The last CountEvent received replaces all three labels.
        textView.setText(getString(R.string.search_result_content) + countEvent.getCount().getVideo_count());
        textView2.setText(getString(R.string.search_result_user) + countEvent.getCount().getUser_count());
        textView3.setText(getString(R.string.search_result_topic) + countEvent.getCount().getTopic_count());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_searchresult;
    }
}
