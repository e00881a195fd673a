/*
 * Drives the search screen: a search box, a history and hot-search panel shown while the box has
 * focus, and a child frame holding either the index page or a results page. initView wires the
 * box, the cancel/back control and both grids, requests saved history, and then adds IndexFragment
 * to the frame. Every search goes through attachPresenter, whether it is typed or picked from
 * history, hot terms or a BodyHolder event. attachPresenter saves the term, switches to results on
 * the first search and posts the term as a ContentHolder event. searchMode records which page the
 * frame shows.
 */
package net.galsabex.pet.ui.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Date;
import java.util.List;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseFragment;
import net.galsabex.pet.bean.SearchIndexEntity;
import net.galsabex.pet.bean.SearchIndexOriginEntity;
import net.galsabex.pet.db.SearchHistory;
import net.galsabex.pet.event.BodyHolder;
import net.galsabex.pet.event.ContentHolder;
import net.galsabex.pet.ui.search.index.HistoryAdapter;
import net.galsabex.pet.ui.search.index.HotAdapter;
import net.galsabex.pet.ui.search.index.IndexFragment;
import net.galsabex.pet.ui.search.result.ResultFragment;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.weight.EditTextClearable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends BaseFragment<SearchPresenterImpl> implements SearchView {

    /**
     * Assigned by SearchFragment_ViewBinding; null before binding and after unbind.
     */
    EditTextClearable mSearchEdit;
    LinearLayout mHistoryLayout;
    ConstraintLayout mRootLL;
    TextView mSearchCancelTv;
    LinearLayout history_ll;
    LinearLayout hot_ll;
    RecyclerView history_rv;
    RecyclerView hot_rv;
    FrameLayout mIndexFrame;

    /**
     * Created anew each time the screen switches to results mode, and removed when it leaves.
     */
    private ResultFragment resultFragment;
    private IndexFragment indexFragment;

    private HistoryAdapter historyAdapter;
    private HotAdapter hotAdapter;

    /**
     * Set in detachPresenter, which has to run before switchMode uses it.
     */
    private FragmentManager fragmentManager;

    /**
     * 0 while the frame shows the index page, 1 while it shows results; only switchMode changes
     * it.
     */
    private int searchMode = 0;


    @Override
    protected void initPresenter() {
        presenter = new SearchPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView(@NonNull View view) {

        // Focus decides the panel. With focus, the history/hot panel and the cancel label show.
        // Without focus, they hide and the frame shows, and the back-arrow icon returns only in
        // index mode, so results mode keeps its label.
        mSearchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mSearchCancelTv.setText(getText(R.string.base_cancel));
                mSearchCancelTv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

                mHistoryLayout.setVisibility(View.VISIBLE);
                mIndexFrame.setVisibility(View.GONE);
            } else {
                if (searchMode == 0) {
                    mSearchCancelTv.setText("");

                    Drawable drawable = getResources().getDrawable(R.mipmap.sousuojiantou2x);

                    mSearchCancelTv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
                }
                mHistoryLayout.setVisibility(View.GONE);

                mIndexFrame.setVisibility(View.VISIBLE);

            }

        });
        // Only the keyboard's search action starts a search; other editor actions are filtered
        // out.
        com.jakewharton.rxbinding2.widget.RxTextView.editorActions(mSearchEdit)
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter((Predicate<Integer>) integer -> integer == EditorInfo.IME_ACTION_SEARCH) // 决定事件对象是否继续传递
                .subscribe((Consumer<Integer>) integer -> {
                    AnalyticsUtil.INSTANCE.trackSearch();
                    attachPresenter();
                });
        // Clearing the text moves focus to the root layout, and the focus listener then hides the
        // history panel.
        mSearchEdit.setClearCallBack(new EditTextClearable.ClearCallBack() {
            @Override
            public void clear() {
                KeyboardUtils.hideSoftInput(mSearchEdit);
                mRootLL.requestFocus();
            }
        });
        // Each click reads the control's current label: an empty label means the back-arrow icon
        // is showing.
        com.jakewharton.rxbinding2.view.RxView.clicks(mSearchCancelTv)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<Object, String>() {
                    @Override
                    public String apply(Object o) throws Exception {
                        return mSearchCancelTv.getText().toString().trim();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) throws Exception {
                        // Acts only on the cancel text or an empty label; any other label is
                        // ignored.
                        if (getResources().getString(R.string.base_cancel).equals(text)||TextUtils.isEmpty(text)) {
                            KeyboardUtils.hideSoftInput(mSearchEdit);
                            // With the history panel up, a click only closes the keyboard and
                            // drops focus. With the frame showing, it steps back: results mode
                            // returns to the index and empties the box, an empty box in index mode
                            // closes the activity, and otherwise the box is just emptied.
                            if (mHistoryLayout.getVisibility() == View.VISIBLE) {
                                mRootLL.requestFocus();
                            } else {
                                mRootLL.requestFocus();
                                if (searchMode == 1) {
                                    switchMode(0);
                                    mSearchEdit.setText("");
                                } else if(TextUtils.isEmpty(mSearchEdit.getText())){
                                    getActivity().finish();
                                }else {
                                    mSearchEdit.setText("");
                                }
                            }
                        }
                    }
                });


        historyAdapter = new HistoryAdapter();
        hotAdapter = new HotAdapter();
        history_rv.setAdapter(historyAdapter);
        history_rv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        hot_rv.setAdapter(hotAdapter);
        hot_rv.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Results come back through showSearchIndex, hideHistory or onHistoryLoadFailed.
        presenter.loadIndex();
        // A child click on a history chip or a hot term fills the box and runs the same search as
        // the keyboard action.
        historyAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            SearchHistory history = historyAdapter.getItem(position);
            if (history != null) {
                searchKeyword(history.getContent());
            }

        });
        hotAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            SearchIndexOriginEntity.HotContentBean hotContentBean = hotAdapter.getItem(position);
            if (hotContentBean != null) {
                searchKeyword(hotContentBean.getSearch_content());
            }
        });
        // Sets fragmentManager and indexFragment, which switchMode relies on.
        detachPresenter();
    }

    /**
     * Runs one search from the box text. A blank or whitespace-only entry shows a toast and stops.
     * Otherwise focus leaves the box, the trimmed term is saved, the first search from index mode
     * adds the results page, and the term is posted on EventBus as a ContentHolder. In results
     * mode no page is added, so the event alone carries the new term.
     */
    private void attachPresenter() {
        Editable editable = mSearchEdit.getText();
        if (editable == null) {
            return;
        }
        String key = editable.toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showLong(R.string.search_tip_please_input_content);
            return;
        }
        mRootLL.requestFocus();
        KeyboardUtils.hideSoftInput(mSearchEdit);

        SearchHistory history = new SearchHistory();
        history.setDate(new Date());
        history.setContent(key);
        presenter.saveHistory(history);
        if (searchMode == 0) {
            switchMode(1);
        }
        EventBus.getDefault().post(new ContentHolder(key));
    }

    private void detachPresenter() {
        // commitNow adds the index page synchronously, so it exists when switchMode later hides or
        // shows it.
        indexFragment = IndexFragment.newInstance();

        fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.layout_fragment, indexFragment, "IndexFragment").show(indexFragment);
        transaction.commitNow();
        indexFragment.setMenuVisibility(true);
        indexFragment.setUserVisibleHint(true);
    }

    /**
     * Shared by picks from history, hot terms and BodyHolder events, so all of them go through
     * attachPresenter's checks.
     */
    private void searchKeyword(String keyword) {
        mSearchEdit.setText(keyword);
        attachPresenter();
    }

    @Override
    public void hideHistory() {
        history_ll.setVisibility(View.GONE);
    }

    void clear_history(){
        presenter.clearAllHistory();
    }
    /**
     * Delivered only between onStart and onStop, while the fragment is registered.
     */
    @Subscribe
    public void onMessageEvent(BodyHolder holder){
        String text = holder.getContent();
        searchKeyword(text);
    }


    @Override
    public void onPause() {
        super.onPause();
        AnalyticsUtil.INSTANCE.trackPageEnd(SearchFragment.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtil.INSTANCE.setCurrentPageName(SearchFragment.class.getName());
        AnalyticsUtil.INSTANCE.trackPageStart(SearchFragment.class.getName());
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public void loadHistory() {
        presenter.loadIndex();
    }

    @Override
    public void onHistoryLoadFailed() {
        history_ll.setVisibility(View.GONE);
    }

    @Override
    public void onHistoryCleared() {
        history_ll.setVisibility(View.GONE);
    }

    /**
     * Replaces the hot-term list and reveals its section.
     */
    public void showHotSearch(List<SearchIndexOriginEntity.HotContentBean> hotContentBeans){
        hotAdapter.setNewData(hotContentBeans);
        hot_ll.setVisibility(View.VISIBLE);
    }


    /**
     * Swaps the frame between index (0) and results (1); any other value does nothing. Leaving
     * results removes the results fragment, so the next search builds a fresh one with its own
     * key. Entering results passes the trimmed box text under "key", hides the index page and
     * updates both pages' visibility hints.
     */
    public void switchMode(int change) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (change == 0) {
            mSearchCancelTv.setText("");

            Drawable drawable = getResources().getDrawable(R.mipmap.sousuojiantou2x);

            mSearchCancelTv.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            transaction.remove(resultFragment).show(indexFragment).commitNow();
            resultFragment.setMenuVisibility(false);
            resultFragment.setUserVisibleHint(false);
            indexFragment.setMenuVisibility(true);
            indexFragment.setUserVisibleHint(true);
            searchMode = 0;
        } else if (change == 1) {
            Editable editable = mSearchEdit.getText();
            if (editable == null) {
                return;
            }
            mSearchCancelTv.setText(getString(R.string.cancel));
            mSearchCancelTv.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

            Bundle bundle = new Bundle();
            bundle.putString("key", editable.toString().trim());
            resultFragment = ResultFragment.newInstance();

            resultFragment.setArguments(bundle);
            transaction.add(R.id.layout_fragment, resultFragment, "ResultFragment").hide(indexFragment).show(resultFragment).commitNow();
            resultFragment.setMenuVisibility(true);
            resultFragment.setUserVisibleHint(true);
            indexFragment.setMenuVisibility(false);
            indexFragment.setUserVisibleHint(false);
            searchMode = 1;
        }
    }


    @Override
    public void showSearchIndex(SearchIndexEntity entity) {
        // Reveals the history section and replaces the chips with the loaded rows, newest first.
        history_ll.setVisibility(View.VISIBLE);
        historyAdapter.setNewData(entity.getHistoryModels());
    }
}
