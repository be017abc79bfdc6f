/*
 * A login dialog variant that uses plain Buttons instead of progress buttons. It shows the login
 * and sign-up buttons and gives all three buttons a brand-gradient background. Their clicks go to
 * the base-class handlers. All three CircularProgressButton getters return null, so any caller
 * gets null for this variant.
 */
package com.ralvevex.app7004.fragment.account.logindialog;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app7004.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {

    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    /**
     * Only the login and sign-up buttons are made visible here. The forgot-password button keeps
     * whatever visibility the layout gives it.
     */
    @Override
    void initSignInButton(View v) {
        Button loginButton = v.findViewById(R.id.login_button);
        Button signUpButton = v.findViewById(R.id.sign_up_button);
        Button forgotPasswordButton = v.findViewById(R.id.forgot_password_button);

        loginButton.setVisibility(View.VISIBLE);
        signUpButton.setVisibility(View.VISIBLE);
        setButtonsBackground(loginButton, signUpButton, forgotPasswordButton);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSignUpButtonClicked();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLoginButtonClicked();
            }
        });

        forgotPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }

    /**
     * A new drawable is built for each button because one Drawable instance shares its bounds and
     * state with every view it is set on. The brand gradient runs from top-left to bottom-right.
     */
    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            Drawable background =
                    ButtonStyleFactoryKt.substanceButtonBg(
                            getResources(),
                            mBaseContract.getBrandGradient(),
                            GradientDrawable.Orientation.TL_BR
                    );
            button.setBackground(background);
        }
    }

    /**
     * This layout must contain the login_button, sign_up_button and forgot_password_button ids. If
     * one is missing, findViewById returns null and initSignInButton throws when it sets
     * visibility or a listener.
     */
    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        // not used here
        return null;
    }

    @Override
    CircularProgressButton getSignInButton() {
        // not used here
        return null;
    }

    @Override
    CircularProgressButton getResetButton() {
        // not used here
        return null;
    }
}
