package com.ralvevex.app7004.component;

import com.ralvevex.app7004.model.account.acountmodel.Account;

/**
 * Stores the signed-in account and its tokens. A Java interface, so Kotlin callers may read
 * isAccountExist either as a property or as a call.
 */
public interface AccountManager {
    void storeToken(String accessToken, String refreshToken);

    boolean isTokenExist();

    String restoreAccessToken();

    String restoreRefreshToken();

    void setAccountUserName(String firstName, String lastName);

    void setAccountEmail(String email);

    void setAccountPhoneNumber(String phoneNumber);

    void storeAccount(Account account);

    boolean isAccountExist();

    Account restoreAccount();

    void removeAccount();
}
