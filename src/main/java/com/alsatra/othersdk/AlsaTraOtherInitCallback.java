package com.alsatra.othersdk;

/**
 * Receives an order ID together with a success flag for that order.
 */
public interface AlsaTraOtherInitCallback {
    void payQuery(String orderId, boolean isSuccess);
}
