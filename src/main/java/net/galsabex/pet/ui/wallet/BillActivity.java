/*
 * Lists the user's withdrawal records page by page, ten per request, with pull-to-refresh and
 * load-more on scroll. loadType tells the shared request and reply code which kind of load is
 * running. A refresh (0) restarts at page 1 and replaces the list; a load-more (1) asks for the
 * next page and appends it. The first page is requested from initData after the list is set up.
 * Replies arrive in showResult with tag 0, and failures arrive in showError.
 */
package net.galsabex.pet.ui.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.WalletDetailEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.wallet.adapter.BillAdapter;
import net.galsabex.pet.utils.GsonUtils;
import com.dorvovex.common.media.loading.StatusLayout;

public class BillActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private BillActivity activityRef;
    RecyclerView rv_list;
    SwipeRefreshLayout srl_list;
    TextView tv_toolbar_title;
    /**
     * Set by onRefresh or onLoadMoreRequested just before each request, and read again when the
     * reply or error arrives.
     */
    private int loadType = 0;
    BillAdapter billAdapter;
    /**
     * Starts at 0 and becomes 1 on the first load, which runs with loadType 0.
     */
    private int currentPage = 0;
    StatusLayout emptyStateView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bill;
    }

    @Override
    protected void initViews() {
        activityRef = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.bill));
        initList();
        loadBillList();
    }

    public void initList() {
        billAdapter = new BillAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(billAdapter);
        srl_list.setOnRefreshListener(activityRef);
        // The adapter calls onLoadMoreRequested when the list is scrolled near its end.
        billAdapter.setOnLoadMoreListener(activityRef, rv_list);
    }

    public void loadBillList() {
        // For example, after pages 1 and 2 have loaded, a load-more asks for page 3, while a
        // refresh goes back to page 1.
        if (loadType == 0) {
            currentPage = 1;
        } else {
            currentPage += 1;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("current_page", currentPage);
        map.put("item_count", 10);
        ApiClient.request("3.3.0", "alipay/withdraw_detail", map);
        presenter.submitAttribution(map, 0);
    }

    @Override
    public void showError(String message) {
        if (loadType == 0) {
            srl_list.setRefreshing(false);
        } else {
            // A failed load-more rolls the page back, so a retry asks for the same page. For
            // example, if page 3 fails, the count returns to 2 and the next attempt requests 3
            // again.
            currentPage -= 1;
            billAdapter.loadMoreFail();
        }
    }

    @Override
    public void showResult(String result, int tag) {
        if (tag == 0) {
            WalletDetailEntity walletDetail = GsonUtils.fromJson(result, WalletDetailEntity.class);
            switch (loadType) {
                case 0:
                    if (walletDetail.getCode() != 0) {
                        srl_list.setRefreshing(false);
                        // A failed refresh shows an empty-state view over the refresh layout
                        // instead of the list.
                        emptyStateView = new StatusLayout(srl_list);
                        emptyStateView.showEmpty(getString(R.string.not_bill_detailed), null);
                    } else {
                        // The spinner stops on success as well.
                        srl_list.setRefreshing(false);
                        // A refresh replaces the whole list with the first page.
                        billAdapter.setNewData(walletDetail.getList());
                    }
                    break;
                case 1:
                    if (walletDetail.getCode() != 0) {
                        // A failed load-more marks the end of the data, so the adapter stops
                        // asking for more pages.
                        billAdapter.loadMoreEnd();
                    } else {
                        billAdapter.addData(walletDetail.getList());
                        // Marking the load complete lets the adapter request the next page on
                        // further scrolling.
                        billAdapter.loadMoreComplete();
                    }
                    break;
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        loadType = 1;
        // Each new load-more request asks for the page after the current one.
        loadBillList();
    }

    @Override
    public void onRefresh() {
        loadType = 0;
        loadBillList();
    }

    /**
     * Only the back button is handled here; any other id does nothing.
     */
    void onclick(View v) {
        switch (v.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            default:
                break;
        }
    }
}
