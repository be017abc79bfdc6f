/*
 * Single callback that tells a listener a login has completed.
 */
package com.ralvevex.app7004.fragment.account;

public interface OnLoginCompletedListener {

    void onLoginCompleted();
}
