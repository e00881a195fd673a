/*
 * Lets the user pick one of their bank cards and request a withdrawal of part of the balance
 * passed in by the starting Intent. initViews reads the "balance" extra, initData shows it as the
 * amount hint and calls attachPresenter to fetch the card list, and showResult builds a card list
 * that shows only the selected card until it is expanded. A tap reaching onclick with id bt runs
 * detachPresenter, which checks the amount against a floor of 20 and against the balance, then
 * sends it with the card id chosen in the list. On a success reply the local balance and hint are
 * reduced by the amount, and the dialog's negative button finishes with result code 1.
 */
package net.galsabex.pet.ui.home.user.wallet;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galsabex.pet.R;
import net.galsabex.pet.base.BaseActivity;
import net.galsabex.pet.bean.BankCardEntity;
import net.galsabex.pet.bean.BaseBean;
import net.galsabex.pet.network.ApiClient;
import net.galsabex.pet.ui.dialog.AlertDialogFragmentJ;
import net.galsabex.pet.ui.dialog.DialogButtonListener;
import net.galsabex.pet.ui.home.user.wallet.adapter.BankCashWithAdapter;
import net.galsabex.pet.ui.user.login.MobileAttributionView;
import net.galsabex.pet.ui.user.login.MobileAttributionPresenterImpl;
import net.galsabex.pet.utils.GsonUtils;
import net.galsabex.pet.utils.PetUtils;
import net.galsabex.pet.utils.AlertDialogHelper;

public class CashWithdrawalActivity extends BaseActivity<MobileAttributionPresenterImpl> implements MobileAttributionView {
    TextView tv_toolbar_title;
    EditText amount_of_money;
    RecyclerView bank_list;

    private CashWithdrawalActivity activity;

    /**
     * Holds at most one card, the one shown while the list is collapsed; it stays null until a
     * non-empty card list reply arrives.
     */
    List<BankCardEntity.ListBean> selectedCards;
    /**
     * The card list from the last reply, reordered by moveBankCardToFirst so the chosen card comes
     * first; the expanded view shows this list.
     */
    List<BankCardEntity.ListBean> bankCards;

    /**
     * Balance as a decimal string, parsed with Double.parseDouble for each check and rewritten
     * after each successful withdrawal.
     */
    String balance;
    /**
     * Set by detachPresenter before sending and read again in showResult to subtract from the
     * balance, so it must keep the sent value until the reply arrives.
     */
    double withdrawAmount;

    /**
     * Sent as bank_card_id; set to the first card when the list arrives and to the tapped card on
     * each selection, and left at its default 0 if the reply carries no cards.
     */
    int bankCardId;
    // 1 while the full card list is shown, 0 while only the selected card is shown
    int expanded=0;

    @Override
    protected void initViews() {
        activity=this;
        balance = getIntent().getStringExtra("balance");
        presenter = new MobileAttributionPresenterImpl();
    }

    @Override
    protected void initData() {
        tv_toolbar_title.setText(getString(R.string.cash_withdrawal));

        amount_of_money.setHint(getString(R.string.current_balance) + balance);
        PetUtils.getInstance().limitDecimalInput(amount_of_money,2);

        attachPresenter();
    }

    // Requests the user's bank card list
    public void attachPresenter() {
        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));

        ApiClient.prepareRequest("3.3.0","bank/bank_card_list",map);

        // Tag 0 is the case in showResult that parses the card-list reply.
        presenter.submitAttribution(map, 0);
    }

    // Validates the entered amount and submits the withdrawal
    public void detachPresenter() {
        if (TextUtils.isEmpty(amount_of_money.getText().toString().trim())) {
            AlertDialogHelper.instance.showDialog(getString(R.string.apply_fail),getString(R.string.input_cash_with_money_tips),getSupportFragmentManager(),"withdraw_money");
            return;}

        // Example with balance "100": an input of 19.99 fails the minimum check, 100.01 fails the
        // balance check, and anything from 20 to 100 reaches the request.
        double parseDouble = Double.parseDouble(balance);
        withdrawAmount = Double.parseDouble(amount_of_money.getText().toString().trim());
        if (withdrawAmount < 20) {
            AlertDialogHelper.instance.showJavaDialogSimple(getString(R.string.apply_fail),getString(R.string.apply_fail_min_limit),getSupportFragmentManager(),"withdraw_money");
            return;
        }
        if (withdrawAmount > parseDouble) {
            AlertDialogHelper.instance.showDialog(getString(R.string.apply_fail),getString(R.string.apply_fail_max_limit),getSupportFragmentManager(),"withdraw_money");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("auth_token", SPUtils.getInstance().getString("auth_token"));
        map.put("money",withdrawAmount);
        map.put("bank_card_id",bankCardId);

        ApiClient.prepareRequest("3.3.0","bank/withdraw_money",map);
        // Tag 1 routes the reply to the withdrawal branch of showResult.
        presenter.submitAttribution(map,1);
    }

    /**
     * Moves the element at index to the front in place and returns the same list; for [A, B, C]
     * and index 2, add(0, C) gives [C, A, B, C] and remove(3) gives [C, A, B]. An index of 0
     * leaves the order unchanged, and an index at or past the size returns the list untouched.
     */
    public List<BankCardEntity.ListBean> moveBankCardToFirst(int index, List<BankCardEntity.ListBean> sourceList){
        BankCardEntity.ListBean listBeanX;
        if(index<sourceList.size()){
            listBeanX=sourceList.get(index);
            sourceList.add(0,listBeanX);
            // The insert at 0 shifted the chosen element one place to the right, so its old copy
            // is now at index+1.
            sourceList.remove(index+1);
        }
        return sourceList;
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cash_withdrawal;
    }

    /**
     * Dispatches the clicks wired by the view binding: the toolbar back view closes the screen and
     * the view with id bt starts the withdrawal checks.
     */
    void onclick(View view){
        switch (view.getId()) {
            case R.id.ib_toolbar_left:
                finish();
                break;
            case R.id.bt:
                detachPresenter();
                break;
        }
    }

    @Override
    public void showResult(String result, int from) {
        switch (from){
            case 0:
                BankCardEntity cardEntity = GsonUtils.fromJson(result, BankCardEntity.class);
                bankCards = cardEntity.getList();

                // With no cards there is nothing to select, so the list stays empty.
                if (bankCards.isEmpty()) {
                    break;
                }
                // The first card in the reply is selected by default, both for display and as the
                // card id to send.
                BankCardEntity.ListBean cardList = cardEntity.getList().get(0);
                bankCardId = cardList.getBank_card_id();
                selectedCards = new ArrayList<>();
                selectedCards.add(cardList);

                bank_list.setLayoutManager(new LinearLayoutManager(activity));
                // The adapter is given the total card count, while its data starts as only the
                // selected card.
                BankCashWithAdapter bankCashWithAdapter = new BankCashWithAdapter(cardEntity.getList().size());
                bankCashWithAdapter.setNewData(selectedCards);
                bankCashWithAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    switch (view.getId()) {
                        // Selecting a card collapses the list back to that card and moves it to
                        // the front of the source list, so expanding again shows it at the top.
                        case R.id.item:
                            expanded=0;
                            BankCardEntity.ListBean cardList1 = cardEntity.getList().get(position);

                            // 1 clear datas
                            if(selectedCards != null){
                                selectedCards.clear();
                            }else {
                                selectedCards = new ArrayList<>();
                            }

                            selectedCards.add(cardList1);

                            bankCashWithAdapter.setArrowDirection(expanded);
                            bankCashWithAdapter.setNewData(selectedCards);

                            // Reorders the reply's list in place and keeps bankCards pointing at
                            // the returned list.
                            this.bankCards =this.moveBankCardToFirst(position,cardEntity.getList());
                            this.bankCardId = cardList1.getBank_card_id();
                            break;
                        case R.id.iv:
                            // The toggle only acts on the first row; taps on this view at other
                            // positions are ignored.
                            if(position == 0){
                                if(expanded == 0){
                                    // 1 toggle expand status
                                    expanded = 1;
                                    bankCashWithAdapter.setArrowDirection(expanded);
                                    // 2 show all bank card list
                                    bankCashWithAdapter.setNewData(bankCards);
                                }else {
                                    expanded = 0;
                                    // 1 find first source data
                                    BankCardEntity.ListBean cardList2 = bankCards.get(0);

                                    // 2 clear and set data
                                     if(selectedCards != null){
                                         selectedCards.clear();
                                     }else {
                                         selectedCards = new ArrayList<>();
                                     }
                                     selectedCards.add(cardList2);

                                     // 3 toggle expand status and set data
                                     bankCashWithAdapter.setArrowDirection(expanded);
                                     bankCashWithAdapter.setNewData(selectedCards);
                                }
                            }
                            break;
                    }
                });
                bank_list.setAdapter(bankCashWithAdapter);
                break;
            case 1:
                BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
                // Any non-zero code counts as a failed application and shows a failure dialog; the
                // balance is left unchanged.
                if (baseBean.getCode()!=0){
                    AlertDialogHelper.instance.showDialog(getString(R.string.apply_fail),getString(R.string.apply_fail_min_limit),getSupportFragmentManager(),"withdraw_money");
                }else {
                    // The subtraction is done in double and then rounded half-up to two places, so
                    // a result such as 80.19999999999999 becomes 80.2; the rounded value replaces
                    // balance for later checks.
                    double ballast = Double.parseDouble(balance) - withdrawAmount;
                    BigDecimal b = new BigDecimal(ballast);
                    double res = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    amount_of_money.setText("");
                    amount_of_money.setHint(getString(R.string.current_balance) + res);
                    // String.valueOf drops trailing zeros, so 80.50 is stored as "80.5", which
                    // Double.parseDouble still reads.
                    balance = String.valueOf(res);

                    AlertDialogHelper.instance.showJavaDialog(getString(R.string.apply_success),
                            baseBean.getMessage(),
                            new DialogButtonListener() {
                                @Override
                                public void onNegativeClick(AlertDialogFragmentJ dialog, View v) {
                                    // Result code 1 is returned to the starting activity before
                                    // this screen closes.
                                    setResult(1);
                                    finish();
                                }

                                @Override
                                public void onPositiveClick(AlertDialogFragmentJ dialog, View v) {

                                }
                            }, getSupportFragmentManager(),"withdraw_money");

                }

                break;
        }
    }

    @Override
    public void showError(String msg) {

    }

}
