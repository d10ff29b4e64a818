/*
 * Callback for a payment's outcome: success, failure with a message, or cancellation.
 */
package com.alsatra.othersdk;

public interface AlsaTraOtherCallback {
    /**
     * 支付成功
     */
    void paySusses();

    /**
     * 支付失败
     */
    void payFaild(String msg);
    /**
     * 支付取消
     */
    void payCancal();
}
