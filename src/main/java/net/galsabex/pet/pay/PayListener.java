/*
 * Callback pair for account authorisation; the PayAuthHelper here calls only onFailure.
 */
package net.galsabex.pet.pay;

/**
 * Result of an Alipay account authorisation started through {@link PayAuthHelper#authenticate}.
 */
public interface PayListener {

    void onSuccess(AlipayAuthResult authInfo);

    void onFailure(AlipayAuthResult authInfo);
}
