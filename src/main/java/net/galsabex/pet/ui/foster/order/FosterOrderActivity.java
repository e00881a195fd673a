/*
 * Shows the user's foster orders in a paged list filtered by tabs. A tab choice sets orderType and
 * orderState, and requestOrderList builds a request from them and the page counter. The
 * presenter's reply reaches showResult as raw JSON, tagged 0 for the list or 1 for a delete.
 * loadMoreFlag, set by onRefresh or onLoadMoreRequested, decides whether a request restarts at
 * page 1 and replaces the rows or fetches the next page and appends it. Row buttons reach
 * actionHandler, which dials, opens chat, cancel, payment or review screens, or deletes; a
 * successful delete posts an OrderRefreshEvent that this activity receives and answers by
 * reloading.
 */
package net.galsabex.pet.ui.foster.order;

import android.content.Intent;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.dorvovex.common.media.loading.StatusLayout;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.bean.FosterOrderEntity;
import net.galsabex.pet.event.OrderRefreshEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.foster.order.adapter.FosterOrderAdapter;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.ui.pay.PayActivity;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.json.GsonHolder;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.IMUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 寄养订单列表
 */
public class FosterOrderActivity extends BaseActivity<MobileAttributionPresenterImpl> implements
        MobileAttributionView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    TextView tv_toolbar_title;
    TabLayout tabLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rv;
    StatusLayout statusLayout;
    private FosterOrderAdapter adapter;
    private String[] tabTitles;
    /**
     * 0 means the next request refreshes from page 1, 1 means it loads the next page; showError
     * and showResult read it to know which kind of request just finished.
     */
    private int loadMoreFlag = 0;
    /**
     * Request filters chosen by the selected tab; an orderState of -1 means no order_state
     * parameter is sent. The defaults match tab 0.
     */
    private int orderType = 1;
    private int orderState = 0;
    /**
     * 1-based number of the most recently requested page.
     */
    private int currentPage = 1;
    /**
     * Set to this in initViews; attachPresenter and actionHandler use it as Context and listener,
     * so initViews must run before them.
     */
    private FosterOrderActivity activity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initViews() {
        activity = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        // StatusLayout wraps swipeRefreshLayout, so that view must already be bound; onRefresh,
        // showError and showResult all drive it.
        statusLayout = new StatusLayout(swipeRefreshLayout);
        tv_toolbar_title.setText(getString(R.string.my_foster_order));
        // Tabs are created first, then the adapter and list are wired, and only then is the first
        // page requested, because the reply is written into the adapter.
        detachPresenter();
        attachPresenter();
        requestOrderList();
    }

    /**
     * Target of the toolbar back button; it leaves the screen through the normal back behaviour.
     */
    void onclick() {
        super.onBackPressed();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, so the check avoids a
        // second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void attachPresenter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        // handleMessage expects messages with what 0, the order serialized in the data bundle
        // under "order" and the button text in obj.
        adapter = new FosterOrderAdapter(actionHandler);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(activity);
        adapter.setOnLoadMoreListener(activity, rv);
        // Item child clicks look up the row by position i: the avatar opens the user's profile
        // with user_info serialized to JSON, and the row layout opens the order detail by
        // foster_order_id.
        adapter.setOnItemChildClickListener((adapter, view, i) -> {

            switch (view.getId()) {
                case R.id.avatar_iv:
                    Intent intent = new Intent(activity, UserInfoActivity.class);
                    intent.putExtra("user_info", GsonHolder.getGson()
                            .toJson(((FosterOrderEntity.ListBean) FosterOrderActivity.this.adapter.getData().get(i)).getUser_info()));
                    startActivity(intent);
                    break;
                case R.id.layout:
                    Intent _intent = new Intent(activity, FosterOrderDetailActivity.class);
                    _intent.putExtra("foster_order_id", ((FosterOrderEntity.ListBean) FosterOrderActivity.this.adapter.getData().get(i)).getFoster_order_id());
                    startActivity(_intent);
                    break;
            }
        });
    }


    public void detachPresenter() {
        // One tab per string in foster_order_tab; the switch below maps positions 0 to 4 in that
        // order.
        tabTitles = getResources().getStringArray(R.array.foster_order_tab);
        for (String title : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Example: tab 2 sets type 3 and state -1, so the request sends type=3 with no
                // order_state; tab 1 sends type 1 with order_state 3. A position outside 0 to 4
                // keeps the previous filters.
                switch (tab.getPosition()) {
                    case 0:
                        orderType = 1;
                        orderState = 0;
                        break;
                    case 1:
                        orderType = 1;
                        orderState = 3;
                        break;
                    case 2:
                        orderType = 3;
                        orderState = -1;
                        break;
                    case 3:
                        orderType = 1;
                        orderState = 5;
                        break;
                    case 4:
                        orderType = 2;
                        orderState = -1;
                        break;
                }
                // Reloads from page 1 with the new filters; reselecting the current tab triggers
                // nothing.
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    public void requestOrderList() {
        //loadMoreFlag为1代表翻页，为0代表刷新
        if (loadMoreFlag == 0) {
            //刷新时把页数改为1
            currentPage = 1;
        } else {
            //翻页+1
            currentPage++;
        }
        // Example: a load-more with currentPage 2 sends current_page 3 and item_count 10, that is
        // rows 21 to 30 of the filtered list.
        Map<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("type", orderType);
        if (orderState != -1)
            params.put("order_state", orderState);
        params.put("current_page", currentPage);
        params.put("item_count", 10);
        // The version string and endpoint path go to ApiClient.prepareParams together with the map
        // before it is submitted.
        ApiClient.prepareParams("3.4.0", "FosterBuyerOrder/order_list", params);
        // Tag 0 routes the reply to the list branch of showResult.
        presenter.submitAttribution(params, 0);
    }

    public void deleteOrder(int foster_order_id) {
        Map<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("foster_order_id", foster_order_id);
        ApiClient.prepareParams("3.4.0", "FosterBuyerOrder/del_order", params);
        // Tag 1 routes the reply to the delete branch of showResult.
        presenter.submitAttribution(params, 1);
    }

    @Override
    public void showError(String msg) {
        statusLayout.restore();
        swipeRefreshLayout.setRefreshing(false);
        // requestOrderList already advanced currentPage for a load-more, so it is stepped back: if
        // page 3 failed, currentPage returns to 2 and the next load-more asks for 3 again.
        if (loadMoreFlag == 1 && adapter.isLoading()) {
            currentPage--;
            adapter.loadMoreFail();
        }
        ToastUtils.showLong(msg);
    }

    @Override
    public void showResult(String result, int type) {
        switch (type) {
            //请求订单列表数据
            case 0:
                // The reply is parsed as FosterOrderEntity; code 0 carries a page of orders and
                // code 2 means there are no more.
                FosterOrderEntity entity = GsonHolder.getGson().fromJson(result, FosterOrderEntity.class);
                switch (entity.getCode()) {
                    case 0:
                        statusLayout.restore();
                        if (loadMoreFlag == 0) {
                            swipeRefreshLayout.setRefreshing(false);
                            // A refresh replaces the rows, a load-more appends them.
                            adapter.setNewData(entity.getList());
                        } else {
                            adapter.addData(entity.getList());
                        }
                        adapter.loadMoreComplete();
                        break;
                    case 2:
                        // Code 2 ends paging; when it answers a refresh there are no orders at
                        // all, so the empty state is shown instead.
                        adapter.loadMoreEnd();
                        if (loadMoreFlag == 0) {
                            statusLayout.showEmpty(getString(R.string.not_order_detailed), null);
                        }
                        break;
                }
                break;
            //删除订单
            case 1:
                BaseBean bean = GsonHolder.getGson().fromJson(result, BaseBean.class);
                ToastUtils.showLong(bean.getMessage());
                if (bean.getCode() == 0) {
                    // onMessageEvent in this activity receives the event, as does any other
                    // registered subscriber, and reloads the list from page 1.
                    EventBus.getDefault().post(new OrderRefreshEvent());
                }

                break;

        }
    }

    @Override
    public void onRefresh() {
        // Resetting loadMoreFlag to 0 makes requestOrderList set currentPage back to 1.
        statusLayout.showLoading();
        loadMoreFlag = 0;
        requestOrderList();
    }

    @Override
    public void onLoadMoreRequested() {
        loadMoreFlag = 1;
        requestOrderList();
    }

    /**
     * Built with the no-argument Handler constructor, so it is tied to the Looper of the thread
     * that creates the activity and handles messages there.
     */
    private android.os.Handler actionHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                FosterOrderEntity.ListBean order = (FosterOrderEntity.ListBean) msg.getData().getSerializable("order");
                String actionText = (String) msg.obj;
                int actionRes;
                // The button text selects the action, so these literals must exactly match the
                // text placed in msg.obj; any other text maps to -1 and nothing happens.
                switch (actionText) {
                    case "电话":
                        actionRes = 0;
                        break;
                    case "私信":
                        actionRes = 1;
                        break;
                    case "取消订单":
                        actionRes = 2;
                        break;
                    case "去付款":
                        actionRes = 3;
                        break;
                    case "去评价":
                        actionRes = 4;
                        break;
                    case "删除订单":
                        actionRes = 5;
                        break;
                    default:
                        actionRes = -1;
                        break;
                }

                switch (actionRes) {
                    case 0:
                        // Dials the foster home's phone number from the order's user info.
                        PhoneUtils.dial(order.getUser_info().getFoster_order_home_iphone());
                        break;
                    case 1:
                        FosterOrderActivity.this.chatWithUser(order.getUser_info());
                        break;
                    case 2:
                        // The cancel screen receives the order id, cancel_order_type 0 and the
                        // order's current state.
                        Intent intent = new Intent(activity, CancelOrderActivity.class);
                        intent.putExtra("foster_order_id", order.getFoster_order_id());
                        intent.putExtra("cancel_order_type", 0);
                        intent.putExtra("foster_order_state", order.getFoster_order_state());
                        startActivity(intent);
                        break;
                    case 3:
                        Intent _intent = new Intent(activity, PayActivity.class);
                        _intent.putExtra("foster_order_id", order.getFoster_order_id());
                        _intent.putExtra("foster_order_total_price", order.getFoster_order_total_price());
                        startActivity(_intent);
                        break;
                    case 4:
                        Intent __intent = new Intent(activity, CommentOrderActivity.class);
                        // The review screen receives the order id as a String, while the other
                        // screens receive it as getFoster_order_id returns it.
                        __intent.putExtra("order_id", String.valueOf(order.getFoster_order_id()));
                        startActivity(__intent);
                        break;
                    case 5:
                        // The list is reloaded only when the server's reply to this delete has
                        // code 0.
                        deleteOrder(order.getFoster_order_id());
                        break;
                }
            }
        }
    };

    @Subscribe
    public void onMessageEvent(OrderRefreshEvent event) {
        onRefresh();
    }


    public void chatWithUser(FosterOrderEntity.ListBean.UserInfoBean userKeeper) {

        // The analytics call comes before the login check, so it is recorded even when the user is
        // sent to log in instead.
        AnalyticsUtil.INSTANCE.trackPersonalSignature();
        if (!CommonUtils.instance.isLoggedIn()) {
            toLogin();
            return;
        }
        IMUtil companion = IMUtil.INSTANCE;
        // Opens a chat with the order's user, identified by user id and shown with the nickname.
        companion.openChat(activity, userKeeper.getUser_id(), userKeeper.getNick_name());
    }
}
