/*
 * Lets the user pick a pet variety for the pet type passed in the intent, either from a grouped
 * list or from a local keyword search, and returns the choice to the caller. initData reads
 * "type_id" and "pet_name", wires a grouped list and a list of group titles, and requests the
 * groups through the presenter; showResult parses the reply and fills both lists. Every adapter
 * reports taps through the shared handler. Searching swaps the main list's adapter for a flat
 * result adapter and hides the title list, and clearing the search text puts the grouped adapter
 * back.
 */
package net.galsabex.pet.ui.home.user.pet;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.PetVarietyEntity;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.weight.EditTextClearable;

public class PetVarietyActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    EditTextClearable search_edit;
    RecyclerView pet_variety_data;
    RecyclerView pet_variety_switch_data;
    TextView tv_toolbar_title;
    private PetVarietyActivity activity = this;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Rebuilt on every search; holds new beans with only the id and name of each match.
     */
    List<PetVarietyEntity.ListBean.PetVarietyBean> searchResults;
    private PetVarietyAdapter adapter;
    /**
     * Groups shown by the main list; starts empty and is replaced by the fetched list in
     * showResult, after which both the search and the restore path read the new list.
     */
    List<PetVarietyEntity.ListBean> petVarietyList = new ArrayList<>();
    private LinearLayoutManager layoutManager2;
    /**
     * One title per group in the order of the groups, so a title's index equals its group's
     * position in the main list, which the scroll in handler case 1 relies on.
     */
    List<String> switchTitles = new ArrayList<>();

    private PetVarietySearchAdapter searchPetVarietyAdapter;
    private LinearLayoutManager searchPetVarietyLayoutManager;

    /**
     * Stays -1 when the intent has no "type_id", and then no request is made.
     */
    int typeId;
    String petName;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pet_variety;
    }
    /**
     * A single channel for all three adapters: what 0 carries a chosen variety (arg1 id, obj
     * name), and what 1 carries a group position to jump to. It is created when the activity
     * object is built, so it uses the main thread's looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    //选择宠物品种
                    int pet_variety_id = msg.arg1;
                    String pet_variety_name = msg.obj.toString();
                    Intent intent = new Intent();
                    // The id goes out as a String, so the caller must read it with getStringExtra
                    // rather than getIntExtra.
                    intent.putExtra("pet_variety_id",String.valueOf(pet_variety_id));
                    intent.putExtra("pet_variety_name",pet_variety_name);
                    setResult(RESULT_OK,intent);
                    finish();
                    break;
                case 1:
                    //切换宠物品种
                    linearLayoutManager.scrollToPositionWithOffset(msg.arg1,0);
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void initViews() {
        // attachPresenter casts this field, so it must be set before initData calls
        // attachPresenter.
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        typeId = intent.getIntExtra("type_id", -1);
        petName = intent.getStringExtra("pet_name");
        tv_toolbar_title.setText(getString(R.string.all)+petName);
        linearLayoutManager = new LinearLayoutManager(activity);
        pet_variety_data.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty list and is filled later by setItems from showResult.
        adapter = new PetVarietyAdapter(activity, petVarietyList,handler);
        pet_variety_data.setAdapter(adapter);

        layoutManager2= new LinearLayoutManager(activity);
        pet_variety_switch_data.setLayoutManager(layoutManager2);
        switchAdapter = new PetVarietySwitchAdapter(activity, switchTitles, handler);
        pet_variety_switch_data.setAdapter(switchAdapter);
        if (typeId!=-1) {
            attachPresenter();
        }

        search_edit.setClearCallBack(new EditTextClearable.ClearCallBack() {
            @Override
            public void clear() {
                // Only hides the keyboard; restoring the grouped list is left to afterTextChanged,
                // which sees the now empty text.
                KeyboardUtils.hideSoftInput(search_edit);
            }
        });
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String search = editable.toString();
                // Typing alone never searches; it only restores the grouped view once the field is
                // empty. A search runs only from the keyboard's search action or the search
                // button.
                if (search.isEmpty()){
                    KeyboardUtils.hideSoftInput(search_edit);
                    // A new manager and adapter are built because searchPets replaced both, and
                    // linearLayoutManager is reassigned so handler case 1 scrolls the manager that
                    // is actually attached.
                    linearLayoutManager = new LinearLayoutManager(activity);
                    pet_variety_data.setLayoutManager(linearLayoutManager);
                    adapter = new PetVarietyAdapter(activity, petVarietyList,handler);
                    pet_variety_data.setAdapter(adapter);
                    pet_variety_switch_data.setVisibility(View.VISIBLE);
                }

            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning true consumes the search action; any other editor action returns false
                // and gets the default handling.
                if (i== EditorInfo.IME_ACTION_SEARCH){
                    //隐藏软键盘
                    KeyboardUtils.hideSoftInput(search_edit);
                    // Trimmed, so input made only of spaces counts as empty and shows the toast.
                    String keyword = textView.getText().toString().trim();
                    if (keyword.isEmpty()) {
                        ToastUtils.showLong(R.string.base_tip_search_content_not_null);
                    }else {
                        searchPets(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Builds the request from the stored auth_token and typeId, passes it to ApiClient.sign with a
     * version and the "pet/type_variety" path, and submits it with request code 0, which
     * showResult matches.
     */
    public void attachPresenter() {
        Map<String, Object> params = new HashMap<>();
        params.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        params.put("type_id", typeId);
        ApiClient.sign("1.1.1", "pet/type_variety", params);
        ((MobileAttributionPresenterImpl) presenter).submitAttribution(params,0);
    }

    /**
     * Matches names by case-sensitive substring: keyword "ter" matches "Pointer" but not
     * "Terrier".
     */
    public void searchPets(String keyword){
        searchResults = new ArrayList<>();
        // Before the groups have loaded nothing happens at all: the grouped list stays in place
        // and no message is shown.
        if (petVarietyList!=null&&petVarietyList.size()>0){
            for (PetVarietyEntity.ListBean bean:petVarietyList){
                List<PetVarietyEntity.ListBean.PetVarietyBean> pet_variety = bean.getPet_variety();
                for (PetVarietyEntity.ListBean.PetVarietyBean b:pet_variety){
                    int pet_variety_id = b.getPet_variety_id();
                    String pet_variety_name = b.getPet_variety_name();
                    // Empty names are skipped; an empty keyword never reaches this point because
                    // both callers reject it first.
                    if (!pet_variety_name.isEmpty()){
                        if (pet_variety_name.contains(keyword)){
                            PetVarietyEntity.ListBean.PetVarietyBean bean1 = new PetVarietyEntity.ListBean.PetVarietyBean();
                            bean1.setPet_variety_id(pet_variety_id);
                            bean1.setPet_variety_name(pet_variety_name);
                            searchResults.add(bean1);
                        }
                    }
                }
            }
            searchPetVarietyLayoutManager = new LinearLayoutManager(activity);
            pet_variety_data.setLayoutManager(searchPetVarietyLayoutManager);
            searchPetVarietyAdapter = new PetVarietySearchAdapter(activity, searchResults, handler);
            pet_variety_data.setAdapter(searchPetVarietyAdapter);
            // INVISIBLE hides the title list but keeps its space, so the main list does not shift
            // while results are shown.
            pet_variety_switch_data.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Result code 1 differs from RESULT_OK, so the caller can tell a cancel from a choice; no
        // data intent is attached.
        setResult(1);
        super.onBackPressed();
    }
    /**
     * Bound by the view binding to the toolbar's left button and the search button.
     */
    void onclick(View view){
        switch (view.getId()){
            case R.id.ib_toolbar_left:
                setResult(1);
                finish();
                break;
            case R.id.search:
                //隐藏软键盘
                KeyboardUtils.hideSoftInput(search_edit);
                String keyword = search_edit.getText().toString().trim();
                if (keyword.isEmpty()) {
                    ToastUtils.showLong(R.string.base_tip_search_content_not_null);
                }else {
                    searchPets(keyword);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void showError(String msg) {

    }

    /**
     * Assigned in initData and refilled in showResult.
     */
    private PetVarietySwitchAdapter switchAdapter;

    @Override
    public void showResult(String result, int what) {
        // Case 0 answers the request code that attachPresenter submits.
        switch (what){
            case 0:
                PetVarietyEntity entity = GsonUtils.fromJson(result, PetVarietyEntity.class);
                if (entity!=null){
                    // The field is replaced rather than filled, so the grouped adapter, the search
                    // and the restore path all use the fetched list.
                    petVarietyList = entity.getList();
                    for (PetVarietyEntity.ListBean petVarietyBean:petVarietyList){
                        String title = petVarietyBean.getTitle();
                        switchTitles.add(title);
                    }
                    // The grouped adapter gets the same list object the field now holds.
                    adapter.setItems(entity.getList());
                    switchAdapter.setTitles(switchTitles);
                }
                break;
        }

    }

}
