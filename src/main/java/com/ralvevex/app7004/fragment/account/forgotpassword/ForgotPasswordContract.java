package com.ralvevex.app7004.fragment.account.forgotpassword;

import com.ralvevex.app7004.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    abstract class Presenter extends BasePresenter {

        /**
         * Package-private, so only presenters in this package implement it.
         */
        abstract void requestForgotPassword(String email);
    }

    interface View {

        void onForgotRequestSuccess();
        /**
         * The error id is a boxed Integer, so it can be null.
         */
        void onForgotRequestError(Integer errorId, String errorMsg);
    }
}
