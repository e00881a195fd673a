/*
 * Immutable value passed to PayListener callbacks; on failure, PayAuthHelper sets userId to an
 * empty string and message to a localized cancel text.
 */
package net.galsabex.pet.pay;

/**
 * Answer of an Alipay account authorisation: the Alipay user id on success, a message otherwise.
 */
public class AlipayAuthResult {

    private final String userId;
    private final String message;

    public AlipayAuthResult(String userId, String message) {
        this.userId = userId;
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }
}
