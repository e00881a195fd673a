/*
 * Holds wallet figures in public fields with matching getters and setters; amounts are Strings
 * while counts and states are ints, and nothing converts or checks them.
 */
package net.galsabex.pet.bean;

public class WalletInfoEntity extends BaseBean {

    /**
     * balance, trading_money and withdrawing_money are Strings, so arithmetic on them needs
     * parsing, for example with BigDecimal to keep decimal amounts exact.
     */
    public String balance;
    public int cumulative_amount_state;
    /**
     * This is held as an int, unlike the String amounts beside it, so its value can carry no
     * fractional part.
     */
    public int cumulative_cash_count; //累计提现金额
    /**
     * is_bind_alipay, is_pay_pwd and user_authentication_type are ints whose meaning is set
     * outside this class; one that was never set reads 0.
     */
    public int is_bind_alipay;
    public int is_pay_pwd;
    public String trading_money;
    public int user_authentication_type;
    public String withdrawing_money;

    public String getBalance() {
        return balance;
    }

    public int getCumulative_amount_state() {
        return cumulative_amount_state;
    }

    public int getCumulative_cash_count() {
        return cumulative_cash_count;
    }

    public int getIs_bind_alipay() {
        return is_bind_alipay;
    }

    public int getIs_pay_pwd() {
        return is_pay_pwd;
    }

    public String getTrading_money() {
        return trading_money;
    }

    public int getUser_authentication_type() {
        return user_authentication_type;
    }

    public String getWithdrawing_money() {
        return withdrawing_money;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setCumulative_amount_state(int cumulative_amount_state) {
        this.cumulative_amount_state = cumulative_amount_state;
    }

    public void setCumulative_cash_count(int cumulative_cash_count) {
        this.cumulative_cash_count = cumulative_cash_count;
    }

    public void setIs_bind_alipay(int is_bind_alipay) {
        this.is_bind_alipay = is_bind_alipay;
    }

    public void setIs_pay_pwd(int is_pay_pwd) {
        this.is_pay_pwd = is_pay_pwd;
    }

    public void setTrading_money(String trading_money) {
        this.trading_money = trading_money;
    }

    public void setUser_authentication_type(int user_authentication_type) {
        this.user_authentication_type = user_authentication_type;
    }

    public void setWithdrawing_money(String withdrawing_money) {
        this.withdrawing_money = withdrawing_money;
    }
}
