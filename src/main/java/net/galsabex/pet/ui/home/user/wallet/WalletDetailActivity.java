/*
 * Lists the user's withdrawal records ten per page, with pull-to-refresh and load-more. initData
 * first builds the adapter and listeners in attachPresenter, then detachPresenter fetches page 1;
 * later, the refresh and load-more callbacks set loadMode before calling it again. showResult
 * replaces the list on a refresh and appends on a load more, while showError stops the active
 * indicator and, for load more, steps the page back.
 */
package net.galsabex.pet.ui.home.user.wallet;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvovex.common.media.loading.StatusLayout;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.WalletDetailEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.home.user.wallet.adapter.WalletDetailAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.GsonUtils;

public class WalletDetailActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    TextView tv_toolbar_title;
    SwipeRefreshLayout srl_list;
    RecyclerView rv_list;

    WalletDetailAdapter adapter;
    StatusLayout emptyView;

    /**
     * Page last requested; detachPresenter resets it to 1 for a refresh and adds 1 for a load more
     * before sending.
     */
    int currentPage = 1;
    // 1 = refresh, 2 = load more
    int loadMode = 1;

    private WalletDetailActivity activity;

    @Override
    protected void initViews() {
        activity=this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.detailed));

        // attachPresenter must run first, because showResult for the first page uses the adapter
        // it creates.
        attachPresenter();
        detachPresenter();
    }

    // Sets up the list with its refresh and load-more listeners
    public void attachPresenter() {
        adapter = new WalletDetailAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(adapter);

        srl_list.setOnRefreshListener(activity);
        adapter.setOnLoadMoreListener(activity, rv_list);
    }

    // Requests one page of withdrawal records
    public void detachPresenter() {
        // Example: after pages 1 to 3 have loaded, a load more sends page 4 and a refresh sends
        // page 1 again.
        if (loadMode == 1) {
            currentPage=1;
        }else {
            currentPage++;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("current_page",currentPage);
        map.put("item_count",10);

        ApiClient.prepareRequest("3.3.0","bank/withdraw_detail",map);

        presenter.submitAttribution(map,0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_detail;
    }

    void onclick(){
        finish();
    }

    @Override
    public void showResult(String result, int from) {
        switch (from){
            case 0:
                WalletDetailEntity detailInfo = GsonUtils.fromJson(result, WalletDetailEntity.class);

                switch (loadMode) {
                    case 1:
                        // A refresh reply with a non-zero code replaces the list area with the
                        // empty status text instead of showing rows.
                        if(detailInfo.getCode()!=0){
                            emptyView = new StatusLayout(srl_list);
                            emptyView.showEmpty(getString(R.string.not_detailed),null);
                        }else {
                            srl_list.setRefreshing(false);
                            adapter.setNewData(detailInfo.getList());
                        }
                        break;
                    case 2:
                        // On load more, a non-zero code is read as no more pages, so loadMoreEnd
                        // marks the list as finished.
                        if (detailInfo.getCode()!=0) {
                            adapter.loadMoreEnd();
                        }else {
                            adapter.addData(detailInfo.getList());
                            adapter.loadMoreComplete();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {
        if (loadMode == 1) {
            srl_list.setRefreshing(false);
        } else {
            // Stepping back lets the next load more ask for the same page: from page 4 a failure
            // returns to 3, so the retry sends 4.
            currentPage--;
            adapter.loadMoreFail();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void onLoadMoreRequested() {
        loadMode=2;
        detachPresenter();
    }

    @Override
    public void onRefresh() {
        loadMode=1;
        detachPresenter();
    }
}
