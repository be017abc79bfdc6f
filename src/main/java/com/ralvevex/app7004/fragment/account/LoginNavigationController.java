/*
 * Callbacks a host implements to switch among login, sign-up, password-reset and social-login
 * screens.
 */
package com.ralvevex.app7004.fragment.account;

public interface LoginNavigationController {

    void goLogin();
    void goSignUp();
    void goForgetPassword();
    void goSocialLogin(String socialName);
}
