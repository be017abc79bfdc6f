/*
 * Defines how the personal-info dialog and its presenter talk to each other. The view answers
 * which input blocks are visible or enabled, and it shows per-field validation errors, a toast
 * error, or success. The presenter receives the four entered values through attemptSetInfo.
 */
package com.ralvevex.app7004.fragment.account.personalinfosetter;

import androidx.annotation.StringRes;

import com.ralvevex.app7004.base.fragment.BasePresenter;

interface PersonalInfoSetterContract {

    interface View {

        boolean isContactInfoEnabled();

        boolean isUserNameVisible();

        boolean isPhoneVisible();

        boolean isEmailVisible();

        void showFirstNameInvalid();

        void showLastNameInvalid();

        void showPhoneInvalid();

        void showEmailInvalid();

        void closeDialog();

        void onChangeContactInfoSuccess();

        void showErrorMessage(@StringRes Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {

        /**
         * Called by the view's done button. Names arrive trimmed, while phone and email arrive
         * exactly as typed.
         */
        abstract void attemptSetInfo(String firstName, String lastName, String phoneNumber, String email);
    }
}
