/*
 * Supplies the blueberry layout and its three progress buttons to BaseLoginDialogFragment, making
 * them visible, tinting them with the brand colour and routing each click to the matching base
 * handler.
 */
package com.ralvevex.app7004.fragment.account.logindialog;

import android.view.View;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.util.ColorButtonHelperKt;
import com.ralvevex.app7004.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    /**
     * Separate from the base class's private button fields; the base copies these through the
     * getters after initSignInButton, so they must be set there.
     */
    private CircularProgressButton mForgotPasswordBtn;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }

    @Override
    void initSignInButton(View view) {
        // All three ids must exist in dialog_blueberry_fragment_login, since the lines below call
        // methods on each result without a null check.
        mLoginButton = view.findViewById(R.id.login_button);
        mSignUpButton = view.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = view.findViewById(R.id.forgot_password_button);

        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        ColorButtonHelperKt.colorizeCircularButtons(
                mBaseContract.getBrandColor(),
                mForgotPasswordBtn, mLoginButton, mSignUpButton);

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignUpButtonClicked();
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClicked();
            }
        });

        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onForgotPasswordClicked();
            }
        });
    }

    /**
     * Each getter returns the button found in initSignInButton, or null if that method has not run
     * yet.
     */
    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

}
