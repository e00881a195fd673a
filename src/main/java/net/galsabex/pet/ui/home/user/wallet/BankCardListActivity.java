/*
 * Shows the user's bound bank cards. They are loaded on start, on pull-to-refresh, and after a
 * child screen reports a change. Each load goes through presenter.submitAttribution with tag 0,
 * and showResult either fills the list or shows an empty state through a StatusLayout wrapped
 * around the refresh layout. Tapping a card opens BankCardBindActivity in view mode, and the add
 * button opens it in bind mode. Both use request code 0, and a result code of 1 from either
 * triggers a reload.
 */
package net.galsabex.pet.ui.home.user.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvovex.common.media.loading.StatusLayout;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BankCardEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.home.user.wallet.adapter.BankCardListAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.GsonUtils;

public class BankCardListActivity extends BaseActivity<MobileAttributionPresenterImpl>
        implements MobileAttributionView, SwipeRefreshLayout.OnRefreshListener {

    TextView tv_toolbar_title;
    SwipeRefreshLayout srl_list;
    RecyclerView rv_list;
    /**
     * Not bound from the layout. It is created in initData around srl_list.
     */
    StatusLayout placeholderHelper;

    private BankCardListActivity activity;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    protected void initViews() {
        activity = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.bank_card));
        srl_list.setOnRefreshListener(this);
        // Must be created before the first load, since both branches of showResult use it.
        placeholderHelper = new StatusLayout(srl_list);
        loadBankCardList();
    }

    public void loadBankCardList(){
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.prepareRequest("3.3.0", "bank/bank_card_list", map);
        presenter.submitAttribution(map, 0);
    }

    @Override
    public void showError(String value) {
        // Errors only stop the refresh spinner; the list and placeholder keep their previous
        // state.
        srl_list.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BankCardBindActivity returns 1 only after a successful bind or unbind, so backing out
        // without a change does not refetch.
        if (requestCode == 0 && resultCode == 1){
            loadBankCardList();
        }
    }

    @Override
    public void onRefresh() {
        loadBankCardList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.iv_add_bank_card:
                startActivityForResult(new Intent(activity, BankCardBindActivity.class), 0);
                break;
        }
    }

    @Override
    public void showResult(String value, int type) {
        switch (type) {
            case 0:
                srl_list.setRefreshing(false);
                BankCardEntity entity = GsonUtils.fromJson(value, BankCardEntity.class);
                // A new adapter is built on each reply, so a refresh replaces the previous list
                // rather than adding to it.
                if (entity.getList().size() > 0) {
                    placeholderHelper.restore();
                    LinearLayoutManager manager = new LinearLayoutManager(activity);
                    rv_list.setLayoutManager(manager);
                    BaseQuickAdapter adapter = new BankCardListAdapter();
                    adapter.setNewData(entity.getList());
                    adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                        Intent intent = new Intent(activity, BankCardBindActivity.class);
                        intent.putExtra("bind_type", 1);
                        // bind_type 1 puts the detail screen in view-and-unbind mode, and the card
                        // id lets it fetch that card.
                        intent.putExtra("bank_card_id", entity.getList().get(position).getBank_card_id());
                        startActivityForResult(intent, 0);
                    });
                    rv_list.setAdapter(adapter);
                } else {
                    placeholderHelper.showEmpty(getString(R.string.not_bind_bank_card_tips), null);
                }
                break;
            default:
                placeholderHelper.showEmpty(getString(R.string.not_bind_bank_card_tips), null);
                break;
        }
    }
}
