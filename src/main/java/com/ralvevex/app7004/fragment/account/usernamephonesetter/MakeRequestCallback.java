/*
 * Callback that starts a request for the payment system named by the string.
 */
package com.ralvevex.app7004.fragment.account.usernamephonesetter;

public interface MakeRequestCallback {

    void makeRequest(String paymentSystem);
}
