/*
 * Two-way outcome listener that OtherAd and otherClass answer through ADreward or ADerror.
 */
package com.alsatra.othersdk;

public interface VideoADCallBack {
    void ADerror();
    void ADreward();
}
