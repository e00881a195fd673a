/*
 * Lets the user either bind a new bank card or view and unbind an existing one, chosen by the
 * bind_type extra. Requests go through presenter.submitAttribution with an integer tag, and
 * showResult switches on that same tag: 0 for the bind or unbind reply, 1 for card detail and 2
 * for the bank list. The account type and bank come from bottom-sheet pickers, and the open area
 * comes from AddressLocationActivity. bankId holds the id of the chosen bank, which is what gets
 * sent on submit. A successful bind or unbind sets result code 1 and finishes, which the calling
 * list uses to reload.
 */
package net.galsabex.pet.ui.home.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BankInfoEntity;
import net.galsabex.pet.bean.BankListEntity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragment;
import net.galsabex.pet.ui.dialog.DialogActionListener;
import net.galsabex.pet.ui.home.user.setting.address.AddressLocationActivity;
import net.galsabex.pet.ui.home.user.wallet.adapter.BankListAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.AlertDialogHelper;
import net.galsabex.pet.weight.BottomMenuDialog;

public class BankCardBindActivity extends BaseActivity<MobileAttributionPresenterImpl>
        implements MobileAttributionView {

    TextView tv_toolbar_title;
    Button bt_toolbar_right;
    EditText real_name;
    TextView bank_type;
    EditText bank_card_number;
    TextView bank_open_area;
    TextView bank_id;
    EditText bank_branch;
    ImageView iv1;
    ImageView iv2;
    ImageView iv3;

    /**
     * 0 shows the bind form. Any other value means view-and-unbind mode, which also makes
     * initViews read bank_card_id from the intent.
     */
    private int bindType;//0、绑定 1、查看 解绑
    private BankCardBindActivity activity;
    /**
     * bankCardId is read from the intent only when bindType is non-zero, and it is sent for detail
     * and unbind. bankId stays 0 until a bank is picked in showBankListPicker, and it is what
     * submitBankCard sends, not the bank_id text.
     */
    private int bankCardId, bankId;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bank_card_bind;
    }

    @Override
    protected void initViews() {
        activity = this;
        Intent bIntent = getIntent();
        bindType = bIntent.getIntExtra("bind_type", 0);
        if (bindType != 0) {
            bankCardId = bIntent.getIntExtra("bank_card_id", 0);
        }
        // The presenter must exist before initData runs, because in view mode initData at once
        // calls loadBankCardDetail.
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.bank_card));
        if (bindType == 0) {
            bt_toolbar_right.setText(getString(R.string.bind));
        } else {
            // In view mode the right button is widened to 75dp before it gets the unbind label,
            // and the card detail is requested straight away.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) bt_toolbar_right.getLayoutParams();
            layoutParams.width = ConvertUtils.dp2px(75f);
            bt_toolbar_right.setText(getString(R.string.relieve_bind));
            loadBankCardDetail();
        }
    }

    /**
     * Asks for the card given by bankCardId. Tag 1 routes the reply to the detail case of
     * showResult, which fills the form and locks it.
     */
    public void loadBankCardDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("bank_card_id", bankCardId);
        ApiClient.prepareRequest("3.3.0", "bank/bank_detail", map);
        presenter.submitAttribution(map, 1);
    }

    /**
     * Fetches the bank list afresh each time the bank field is tapped. Tag 2 makes showResult open
     * the picker only when the reply code is 0.
     */
    public void loadBankList() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        ApiClient.prepareRequest("3.3.0", "bank/bank_list", map);
        presenter.submitAttribution(map, 2);
    }

    @Override
    public void showError(String value) {

    }

    /**
     * Checks the six fields in screen order and stops at the first empty one with that field's own
     * toast, so at most one tip shows per tap. Values are trimmed, so a field holding only spaces
     * counts as empty.
     */
    public void submitBankCard() {
        String realNameString = real_name.getText().toString().trim();
        if (TextUtils.isEmpty(realNameString)) {
            ToastUtils.showLong(getString(R.string.real_name_tips));
            return;
        }
        String bankTypeString = bank_type.getText().toString().trim();
        if (TextUtils.isEmpty(bankTypeString)) {
            ToastUtils.showLong(getString(R.string.account_type_tips));
            return;
        }
        String bankCardNumberString = bank_card_number.getText().toString().trim();
        if (TextUtils.isEmpty(bankCardNumberString)) {
            ToastUtils.showLong(getString(R.string.account_code_tips));
            return;
        }
        String bankOpenAreaString = bank_open_area.getText().toString().trim();
        if (TextUtils.isEmpty(bankOpenAreaString)) {
            ToastUtils.showLong(getString(R.string.account_area_tips));
            return;
        }
        String bankIdString = bank_id.getText().toString().trim();
        if (TextUtils.isEmpty(bankIdString)) {
            ToastUtils.showLong(getString(R.string.account_bank_tips));
            return;
        }
        String bankBranchString = bank_branch.getText().toString().trim();
        if (TextUtils.isEmpty(bankBranchString)) {
            ToastUtils.showLong(getString(R.string.account_branch_tips));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("real_name", realNameString);
        map.put("bank_type", bankTypeString);
        map.put("bank_card_number", bankCardNumberString);
        map.put("bank_open_area", bankOpenAreaString);
        // The bank is sent as the numeric bankId picked from the list. The bank_id text only
        // serves the emptiness check above.
        map.put("bank_id", bankId);
        map.put("bank_branch", bankBranchString);
        ApiClient.prepareRequest("3.3.0", "bank/bind_bank_card", map);
        // Tag 0 is shared with unbind, so both replies are handled by the same case in showResult.
        presenter.submitAttribution(map, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the area picker launched from onclick. Its reply must also carry
        // result code 0 and data, and the area name is read from the spli_name extra.
        if (requestCode == 0 && resultCode == 0 & data != null) {
            Bundle bundle = data.getExtras();
            String area = bundle.getString("spli_name");
            bank_open_area.setText(area);
        }
    }

    /**
     * Handles clicks on the toolbar and picker views. The right toolbar button submits the form in
     * bind mode and asks to unbind otherwise. Leaving by the back button sets result 0, so the
     * list screen does not reload.
     */
    void onclick(View view) {
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                setResult(0);
                finish();
                break;
            case R.id.bt_toolbar_right:
                if (bindType == 0) {
                    submitBankCard();
                } else {
                    showUnbindConfirm();
                }
                break;
            case R.id.bank_type:
                showBankTypePicker();
                break;
            case R.id.bank_open_area:
                startActivityForResult(new Intent(activity, AddressLocationActivity.class), 0);
                break;
            case R.id.bank_id:
                loadBankList();
                break;
        }
    }

    /**
     * Bottom sheet with two fixed choices. Picking one writes its label into bank_type, and that
     * text is what submitBankCard sends as bank_type.
     */
    public void showBankTypePicker() {
        BottomSheetDialog dialog = new BottomMenuDialog(activity);
        View view = getLayoutInflater().inflate(R.layout.dialog_bank_type, null, false);
        view.findViewById(R.id.tv_1).setOnClickListener(view1 -> {
            bank_type.setText(getString(R.string.individual_account));
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_2).setOnClickListener(view1 -> {
            bank_type.setText(getString(R.string.company_account));
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows the entity's list in a bottom sheet. A child click on a row stores both the bank name
     * shown and the bank id sent on submit, so the two stay in step.
     */
    public void showBankListPicker(BankListEntity entity) {
        BottomSheetDialog dialog = new BottomMenuDialog(activity);
        View view = getLayoutInflater().inflate(R.layout.dialog_bank_list, null, false);
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        BaseQuickAdapter adapter = new BankListAdapter();
        adapter.setNewData(entity.getList());
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            bank_id.setText(entity.getList().get(position).getBank_name());
            bankId = entity.getList().get(position).getBank_id();
            dialog.dismiss();
        });
        rv.setAdapter(adapter);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Confirms before unbinding: only the positive button sends the request, and cancel does
     * nothing. The dialog is tagged unbind_bank_card in the fragment manager.
     */
    public void showUnbindConfirm() {
        AlertDialogHelper.INSTANCE.showDialogWithCallback
                ("", getString(R.string.unbind_bank_card_tips), new DialogActionListener() {
                    @Override
                    public void onPositiveClick(AlertDialogFragment dialog, View view) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
                        map.put("bank_card_id", bankCardId);
                        ApiClient.prepareRequest("3.3.0", "bank/unbind_bank_card", map);
                        presenter.submitAttribution(map, 0);
                    }

                    @Override
                    public void onNegativeClick(AlertDialogFragment dialog, View view) {

                    }
                }, getSupportFragmentManager(), "unbind_bank_card");
    }

    @Override
    public void showResult(String value, int type) {
        switch (type) {
            // The message of every reply is toasted. Only code 0 sets result 1 and closes the
            // screen, so a failed bind keeps the form open for another try.
            case 0://bind or unbind result
                BaseBean baseBean = GsonUtils.fromJson(value, BaseBean.class);
                ToastUtils.showLong(baseBean.getMessage());
                if (baseBean.getCode() == 0) {
                    setResult(1);
                    finish();
                }
                break;
            case 1://bank card detail
                BankInfoEntity bankInfoEntity = GsonUtils.fromJson(value, BankInfoEntity.class);
                if (bankInfoEntity.getCode() == 0) {
                    BankInfoEntity.BankInfo info = bankInfoEntity.getBank_info();
                    // A detail reply with code 0 disables every field and hides iv1, iv2 and iv3,
                    // so the card can only be viewed. Other codes leave the form as it was.
                    real_name.setEnabled(false);
                    bank_type.setEnabled(false);
                    bank_card_number.setEnabled(false);
                    bank_open_area.setEnabled(false);
                    bank_id.setEnabled(false);
                    bank_branch.setEnabled(false);
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);

                    real_name.setText(info.getReal_name());
                    bank_type.setText(info.getBank_type());
                    bank_card_number.setText(info.getBank_card_number());
                    bank_open_area.setText(info.getBank_open_area());
                    bank_id.setText(info.getBank_name());
                    bank_branch.setText(info.getBank_branch());
                }
                break;
            case 2://bank list
                BankListEntity entity = GsonUtils.fromJson(value, BankListEntity.class);
                if (entity.getCode() == 0) {
                    showBankListPicker(entity);
                }
                break;
        }
    }
}
