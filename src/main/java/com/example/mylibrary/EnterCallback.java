/*
 * A one-method callback that Privacy.showDialog calls to go on past the consent step.
 */
package com.example.mylibrary;

/**
 * Called once the user has agreed to the privacy terms.
 */
public interface EnterCallback {
    void enter();
}
