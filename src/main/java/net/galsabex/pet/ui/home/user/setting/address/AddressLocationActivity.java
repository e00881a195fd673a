/*
 * Walks the user through three levels of districts and returns the chosen path to the address
 * form. Each reply to loadDistricts rebuilds the list. A tap on a row records the district's name
 * and id, advances level, updates the tab headers and requests the districts under the chosen one.
 * On the third pick the activity sets result code 0 with the "#"-joined ids and the concatenated
 * names as extras "spli_id" and "spli_name", then finishes.
 */
package net.galsabex.pet.ui.home.user.setting.address;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.AddressEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.GsonUtils;

public class AddressLocationActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {


    /**
     * Counts the picks made so far, from 0 to 3; values 1 and 2 select header layouts and 3 ends
     * the screen.
     */
    private int level = 0;
    /**
     * Names are appended with no separator, so picks "A", "B", "C" give "ABC".
     */
    private StringBuilder selectedPath = new StringBuilder();
    // "#"-separated ids of the selected districts
    private StringBuilder selectedIds = new StringBuilder();

    TextView tv_toolbar_title;
    TextView title_1;
    TextView title_2;
    TextView title_3;
    View tab_1;
    View tab_2;
    View tab_3;
    RecyclerView location_data;
    private AddressAdapter adapter;
    private AddressLocationActivity activity;

    @Override
    protected void initViews() {
        activity = this;
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.location));
        // The first list requested is for district id 1.
        loadDistricts(1);
    }

    @Override
    public void showResult(String data, int flag) {
        switch (flag) {
            case 0:
                final AddressEntity entity = GsonUtils.fromJson(data, AddressEntity.class);
                if (entity.getCode() == 0) {
                    // Each reply gets a new adapter and listener, so the list shown always belongs
                    // to the latest request.
                    location_data.setLayoutManager(new LinearLayoutManager(activity));
                    adapter = new AddressAdapter();
                    adapter.setNewData(entity.getData());
                    location_data.setAdapter(adapter);
                    // The lambda captures this reply's entity, so position indexes the same list
                    // the user sees.
                    adapter.setOnItemChildClickListener((adapter, view, position) -> {
                        switch (view.getId()) {
                            case R.id.address:
                                if (entity.getCode() == 0) {
                                    //选择地址
                                    AddressEntity.DataBean item = entity.getData().get(position);
                                    selectedPath.append(item.getDistrict_name());
                                    // The separator goes only between ids: picks 11, 1101, 110101
                                    // give "11#1101#110101".
                                    if (selectedIds.length() > 0) {
                                        selectedIds.append("#");
                                    }
                                    selectedIds.append(item.getDistrict_id());
                                    level++;
                                    // Level 1 shows the first name in title_1 and reveals title_2
                                    // with tab_2; level 2 fills title_2 and reveals title_3 with
                                    // tab_3; level 3 returns the result.
                                    switch (level) {
                                        case 1:

                                            title_1.setTextColor(getResources().getColor(R.color.base_g_3));
                                            title_1.setText(item.getDistrict_name());
                                            tab_1.setVisibility(View.GONE);
                                            tab_2.setVisibility(View.VISIBLE);
                                            tab_3.setVisibility(View.GONE);

                                            title_2.setVisibility(View.VISIBLE);
                                            break;
                                        case 2:

                                            title_2.setTextColor(getResources().getColor(R.color.base_g_3));
                                            title_2.setText(item.getDistrict_name());
                                            tab_1.setVisibility(View.GONE);
                                            tab_2.setVisibility(View.GONE);
                                            tab_3.setVisibility(View.VISIBLE);
                                            title_3.setVisibility(View.VISIBLE);
                                            break;
                                        case 3:

                                            Intent intent = new Intent();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("spli_id", selectedIds.toString());
                                            bundle.putString("spli_name", selectedPath.toString());
                                            intent.putExtras(bundle);
                                            // Result code 0 with data is exactly what
                                            // AddNewAddressActivity.onActivityResult checks for.
                                            setResult(0, intent);
                                            finish();
                                            break;
                                    }

                                    // The chosen id becomes the parent for the next request, whose
                                    // reply replaces the list.
                                    loadDistricts(entity.getData().get(position).getDistrict_id());
                                }
                                break;
                        }
                    });
                }
                break;
        }
    }

    /**
     * Failed requests leave the current list and headers as they are.
     */
    @Override
    public void showError(String msg) {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_location;
    }

    /**
     * Leaves without setting a result, so the caller receives no data and keeps its previous
     * region.
     */
    void onclick() {
        finish();
    }

    /**
     * Flag 0 routes the reply to case 0 of showResult.
     */
    public void loadDistricts(int districtid) {
        Map<String, Object> params = new HashMap<>();
        params.put("district_id", districtid);
        ApiClient.buildUrl("2.0.0", "user/district_list", params);
        presenter.submitAttribution(params, 0);
    }
}
