/*
 * Defines the contract between the login dialog and its presenter. The presenter starts login,
 * password-reset, sign-up and login-type requests. The view hears back through paired success and
 * error callbacks, and each error callback carries a string resource id together with a message.
 */
package com.ralvevex.app7004.fragment.account.logindialog;

import androidx.annotation.StringRes;

import com.ralvevex.app7004.base.fragment.BasePresenter;
import com.ralvevex.app7004.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app7004.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContact {

    interface View extends OnLoginCompletedListener {

        void onLoginSuccess();
        void onLoginError(@StringRes Integer errorId, String errorMsg);

        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorId, String errorMsg);

        void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypes);
        void onGetLoginTypesError(@StringRes Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {

        /**
         * These abstract methods are package-private, so only a presenter subclass in this same
         * package can implement them.
         */
        abstract void requestLogin(String login, String password);
        abstract void requestForgotPassword(String email);
        abstract void registerUser(String firstName, String lastName, String email);
        abstract void requestLoginTypes();
    }
}
