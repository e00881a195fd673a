/*
 * Shows a paged list of foster orders, filtered by tab, and routes each row's buttons to the chat,
 * cancel, end, detail and delete actions. initData builds the tabs, wires the list and adapter,
 * then requests the first page. Every request goes through the presenter with an action code (0
 * for the list, 1 for delete). showResult and showError branch on that code and on the shared
 * isLoadMore flag and currentPage counter. A successful delete posts an OrderRefreshEvent, which
 * this activity receives while registered (from onStart until onDestroy) and answers by reloading
 * page one.
 */
package net.galsabex.pet.ui.foster.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import net.galsabex.pet.bean.FamilyOrderEntity;
import net.galsabex.pet.event.OrderRefreshEvent;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.foster.order.adapter.FamilyOrderAdapter;
import net.galsabex.pet.ui.my.UserInfoActivity;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.CommonUtils;
import net.galsabex.pet.utils.AnalyticsUtil;
import net.galsabex.pet.utils.IMUtil;
import net.galsabex.pet.utils.json.GsonHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 家庭寄养订单列表
 */
public class FamilyOrderActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These views are assigned by FamilyOrderActivity_ViewBinding, so they stay package-visible
     * and their names must match the assignments there.
     */
    TextView tv_toolbar_title;
    TabLayout tabLayout;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView rv;

    /**
     * Switches swipeRefreshLayout between loading, empty and content states; it is created in
     * initData, so it is null before then.
     */
    private StatusLayout refreshHelper;


    private FamilyOrderActivity context;
    private String[] tabTitles;
    /**
     * Read by showResult and showError to decide whether to replace or append rows and whether a
     * failed page must be rolled back.
     */
    private int isLoadMore = 0;      //判断是否是刷新还是加载更多 0是刷新 1是加载更多 默认是刷新
    private FamilyOrderAdapter orderAdapter;
    private int orderType = 1;    //订单列表类型，随标签切换为1或3
    /**
     * A value of -1 leaves order_state out of the request map entirely.
     */
    private int orderState = 0;  //订单状态，-1 表示不按状态筛选
    /**
     * Page numbering starts at 1: reset to 1 on refresh, incremented before each load-more
     * request, and decremented again if that load-more fails.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected void initViews() {
        context = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        refreshHelper = new StatusLayout(swipeRefreshLayout);
        tv_toolbar_title.setText(getString(R.string.my_home_order));
        // Tabs are added before their listener, so the listener is not called for the first tab's
        // initial selection; the default type 1 and state 0 match tab 0, and the next call loads
        // it.
        detachPresenter();
        attachPresenter();
        // isLoadMore is still 0 here, so this loads page 1 without showing the loading state that
        // onRefresh would.
        requestOrderList();
    }

    public void attachPresenter() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        // The adapter gets the handler below and sends row button clicks back to this activity as
        // messages.
        orderAdapter = new FamilyOrderAdapter(handler);
        rv.setLayoutManager(manager);
        rv.setAdapter(orderAdapter);
        swipeRefreshLayout.setOnRefreshListener(context);
        // Registers onLoadMoreRequested to be called when rv scrolls to the end of the loaded
        // rows.
        orderAdapter.setOnLoadMoreListener(context, rv);
        orderAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.avatar_iv:
                    Intent intent = new Intent(context, UserInfoActivity.class);
                    // The clicked row's user info is serialized to JSON and passed under the
                    // "user_info" extra.
                    intent.putExtra("user_info", GsonHolder.getGson().toJson(((FamilyOrderEntity.ListBean) orderAdapter.getData().get(position)).getUser_info()));
                    startActivity(intent);
                    break;
                case R.id.layout:
                    openOrderDetail(((FamilyOrderEntity.ListBean) orderAdapter.getData().get(position)).getFoster_order_id());
                    break;
            }
        });
    }


    public void detachPresenter() {
        // Only positions 0 to 4 have a case below; any extra tab from the array keeps the previous
        // type and state but still triggers a refresh.
        tabTitles = getResources().getStringArray(R.array.family_order_tab);
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For example, position 2 sets type 3 and state -1, so the request sends type 3
                // with no order_state.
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
                        orderType = 1;
                        orderState = 6;
                        break;
                }
                // Each tab change restarts from page 1; reselecting the current tab does nothing
                // because onTabReselected is empty.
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


    /*
     * function  请求订单列表
     * [params]
     *
     * */
    public void requestOrderList() {
        // For example, after page 1 a load-more raises currentPage to 2, while any refresh sets it
        // back to 1.
        if (isLoadMore == 0) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("type", orderType);
        if (orderState != -1) {
            map.put("order_state", orderState);
        }
        map.put("current_page", currentPage);
        // Ten orders per page.
        map.put("item_count", 10);
        ApiClient.prepareParams("3.4.0", "FosterSellerOrder/order_list", map);
        // Action 0 marks the reply as a list response in showResult.
        presenter.submitAttribution(map, 0);
    }


    /*
     * function  打开取消订单页面
     * [params]  int orderId, int orderState
     *
     * */
    public void openCancelOrder(int orderId, int orderState) {
        Intent intent = new Intent(context, CancelOrderActivity.class);
        intent.putExtra("foster_order_id", orderId);
        // The cancel page receives cancel type 1 and the order's current state alongside its id.
        intent.putExtra("cancel_order_type", 1);
        intent.putExtra("foster_order_state", orderState);
        startActivity(intent);
    }

    /*
     * function  删除订单
     * [params]  int id
     *
     * */
    public void deleteOrder(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("foster_order_id", id);
        ApiClient.prepareParams("3.4.0", "FosterSellerOrder/del_order", map);
        // Action 1 marks this as a delete reply; showResult toasts its message and refreshes on
        // success.
        presenter.submitAttribution(map, 1);
    }

    /*
     * function  打开结束订单页面
     * [params]  int orderId
     *
     * */
    public void openEndOrder(int orderId) {
        Intent intent = new Intent(context, EndOrderActivity.class);
        intent.putExtra("foster_order_id", orderId);
        startActivity(intent);
    }

    /*
     * function  打开订单详情页面
     * [params]  int orderId
     *
     * */
    public void openOrderDetail(int orderId) {
        Intent intent = new Intent(context, FamilyOrderDetailActivity.class);
        intent.putExtra("foster_order_id", orderId);
        startActivity(intent);
    }


    void onclick() {
        // Bound to the toolbar's left button by the view binding.
        super.onBackPressed();
    }

    @Override
    public void showResult(String result, int action) {
        switch (action) {
            case 0:
                FamilyOrderEntity orderEntity = GsonHolder.getGson().fromJson(result, FamilyOrderEntity.class);
                // Code 0 carries a page of rows and code 2 means no more rows; any other code
                // leaves the list untouched.
                switch (orderEntity.getCode()) {
                    case 0:
                        refreshHelper.restore();
                        if (isLoadMore == 0) {
                            swipeRefreshLayout.setRefreshing(false);
                            // A refresh replaces all rows, while a load-more appends to the rows
                            // already shown.
                            orderAdapter.setNewData(orderEntity.getList());
                        } else {
                            orderAdapter.addData(orderEntity.getList());
                        }
                        orderAdapter.loadMoreComplete();
                        break;
                    case 2:
                        // Stops further paging; on a refresh it also shows the empty message, so
                        // an empty first page reads as no orders.
                        orderAdapter.loadMoreEnd();
                        if (isLoadMore == 0) {
                            refreshHelper.showEmpty(getString(R.string.not_order_detailed), null);
                        }
                        break;
                }
                break;
            case 1:
                BaseBean baseBean = GsonHolder.getGson().fromJson(result, BaseBean.class);
                ToastUtils.showLong(baseBean.getMessage());
                // The server message is shown whatever the code is.
                switch (baseBean.getCode()) {
                    case 0:
                        // This activity's own onMessageEvent receives the event and reloads the
                        // list.
                        EventBus.getDefault().post(new OrderRefreshEvent());
                        break;
                }
                break;
        }
    }

    @Override
    public void showError(String errorStr) {
        // On a refresh failure the spinner stops and content is restored; on a load-more failure
        // the page increment is undone, so failing on page 3 returns currentPage to 2 and the
        // retry asks for 3 again.
        if (isLoadMore == 0) {
            swipeRefreshLayout.setRefreshing(false);
            refreshHelper.restore();
        } else if (orderAdapter.isLoading()) {
            currentPage--;
            orderAdapter.loadMoreFail();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }

    /*
     * function  刷新
     * [params]
     * @return void
     */
    @Override
    public void onRefresh() {
        refreshHelper.showLoading();
        isLoadMore = 0;
        requestOrderList();
    }

    /*
     * function  加载
     * [params]
     * @return void
     */
    @Override
    public void onLoadMoreRequested() {
        isLoadMore = 1;
        requestOrderList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity returns to the foreground, while registration lasts
        // until onDestroy, so the check prevents registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onMessageEvent(OrderRefreshEvent event) {
        onRefresh();
    }


    /*
     *function  联系宠主
     *[params] FamilyOrderEntity.ListBean.UserInfoBean userInfoBean
     */
    public void contactOwner(FamilyOrderEntity.ListBean.UserInfoBean userInfoBean) {
        // The tracking call runs before the login check, so it happens for logged-out users too.
        AnalyticsUtil.INSTANCE.trackPersonalSignature();
        if (!CommonUtils.instance.isLoggedIn()) {
            toLogin();
            return;
        }
        IMUtil.INSTANCE.openChat(context,
                userInfoBean.getUser_id(), userInfoBean.getNick_name());

    }


    // 处理列表项中订单操作按钮的点击
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // For what 0, the clicked row is in the data bundle under "order" and the button label
            // is in msg.obj; the label is matched against these literal strings and any other
            // value is ignored.
            switch (msg.what) {
                case 0:
                    FamilyOrderEntity.ListBean listBean = (FamilyOrderEntity.ListBean) msg.getData().getSerializable("order");
                    switch ((String) msg.obj) {
                        case "联系宠主":
                            contactOwner(listBean.getUser_info());
                            break;
                        case "取消订单":
                            openCancelOrder(listBean.getFoster_order_id(), listBean.getFoster_order_state());
                            break;
                        // Accepting an order opens its detail page rather than acting directly.
                        case "确认接单":
                            openOrderDetail(listBean.getFoster_order_id());
                            break;
                        case "结束订单":
                            openEndOrder(listBean.getFoster_order_id());
                            break;
                        case "删除订单":
                            // Sends the delete request straight away with action 1.
                            deleteOrder(listBean.getFoster_order_id());
                            break;

                    }
                    break;
                default:
                    break;
            }
        }
    };
}
