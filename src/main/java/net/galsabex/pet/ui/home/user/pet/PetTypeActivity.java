/*
 * Lets the user pick a pet type from a server list and returns the choice to the caller. The list
 * comes from "pet/pet_type" and is shown through PetTypeAdapter. A row tap reaches itemHandler as
 * a Message, and the activity then finishes with RESULT_OK and the pet_id and pet_name extras.
 * Leaving by the back key or the toolbar button finishes with resultCode 1 and no data.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.PetTypeEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;

public class PetTypeActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    TextView tv_toolbar_title;
    RecyclerView pet_type_data;
    PetTypeAdapter adapter;
    private PetTypeActivity self = this;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pet_type;
    }

    @Override
    protected void initViews() {
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.user_pet_type));
        attachPresenter();
    }

    /**
     * Errors are ignored, so the list simply stays empty.
     */
    @Override
    public void showError(String error) {
    }

    public void attachPresenter() {
        HashMap<String, Object> map = new HashMap<>();
        ApiClient.addCommonParams("1.0.0", "pet/pet_type", map);
        presenter.submitAttribution(map, 0);
    }

    @Override
    public void showResult(String result, int tag) {
        switch (tag) {
            case 0:
                PetTypeEntity petTypeEntity = GsonUtils.fromJson(result, PetTypeEntity.class);
                LinearLayoutManager layoutManager = new LinearLayoutManager(self);
                pet_type_data.setLayoutManager(layoutManager);
                // Every tag 0 reply sets a fresh layout manager and adapter, replacing any earlier
                // list.
                adapter = new PetTypeAdapter(self, petTypeEntity.getList(), itemHandler);
                pet_type_data.setAdapter(adapter);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Result 1 marks leaving without a pick. It differs from RESULT_OK, so callers can tell it
        // apart from a choice.
        setResult(1);
        super.onBackPressed();
    }

    void back() {
        setResult(1);
        finish();
    }

    /**
     * Receives row taps from PetTypeAdapter, with arg1 holding the pet id and obj the type name.
     * It returns both as the activity result and closes the screen. msg.obj must be non-null for
     * toString to work.
     */
    public Handler itemHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int pet_id = msg.arg1;
            String pet_name = msg.obj.toString();
            Intent intent = new Intent();
            intent.putExtra("pet_id", pet_id);
            intent.putExtra("pet_name", pet_name);
            setResult(RESULT_OK, intent);
            finish();
        }
    };

}
