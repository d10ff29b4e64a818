/*
 * Single-method callback, AlsaTraExit, taking no arguments and returning nothing.
 */
package com.alsatra.othersdk;

public interface AlsaTraOtherExitCallback {
    void AlsaTraExit();
}
