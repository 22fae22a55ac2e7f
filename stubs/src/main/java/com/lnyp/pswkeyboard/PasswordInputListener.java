/*
 * Stand-in for the pay password keyboard module com.lnyp.pswkeyboard (not served here).
 * Called by PayPasswordDialog once all six digits are entered.
 */
package com.lnyp.pswkeyboard;

public interface PasswordInputListener {
    void onPasswordInput(String password);
}
