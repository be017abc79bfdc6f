/*
 * Contract for sign-up: the presenter registers from name, email and password, and the view gets
 * success or an error id and message.
 */
package com.ralvevex.app7004.fragment.account.signup;

import com.ralvevex.app7004.base.fragment.BasePresenter;

public interface SignUpContract {

    interface View {
        void onRegisterSuccess();
        void onRegisterError(Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {
        abstract void registerUser(String name, String email, String password);
    }

}
