/*
 * Runs a three-screen account dialog for sign-up, login and password reset, held in one
 * ViewFlipper whose child indices are the constants below; each flip also changes the title text.
 * Each submit button first runs its validator group, then starts its progress animation and passes
 * the input to a LoginDialogContact presenter, which reports back through the View callbacks. Most
 * of those callbacks hand their UI work to a shared PendingUIExecutor. Subclasses supply the
 * layout and the three progress buttons, and onAttach must have stored the activity's BaseContract
 * before onCreateDialog builds the views, presenter and social-login list. Opening a social
 * provider and onLoginCompleted both cancel the dialog and replace the activity's
 * fragment_container, while onLoginSuccess cancels it and posts a LogInEvent on the default
 * EventBus.
 */
package com.ralvevex.app7004.fragment.account.logindialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.activity.base.BaseContract;
import com.ralvevex.app7004.base.fragment.BasePresenter;
import com.ralvevex.app7004.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app7004.model.about.TermsOfUse;
import com.ralvevex.app7004.model.eventbus.login.LogInEvent;
import com.ralvevex.app7004.model.network.LoginTypeModel;
import com.ralvevex.app7004.recycler.adapter.login.LoginTypesAdapter;
import com.ralvevex.app7004.util.PendingUIExecutor;
import com.ralvevex.app7004.util.PrivacyPolicyHelperKt;
import com.ralvevex.app7004.util.TextMandatoryUtilsKt;
import com.ralvevex.app7004.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app7004.util.extension.android.ActivityKt;
import com.ralvevex.app7004.util.toast.ShowToastHelperKt;
import com.ralvevex.app7004.util.toast.ToastType;
import com.ralvevex.app7004.util.validation.BaseValidator;
import com.ralvevex.app7004.util.validation.ConfirmPasswordValidator;
import com.ralvevex.app7004.util.validation.EmailValidator;
import com.ralvevex.app7004.util.validation.PasswordValidator;
import com.ralvevex.app7004.util.validation.ValidationHelper;
import com.ralvevex.app7004.view.AnimatedDialogFragment;
import com.ralvevex.app7004.view.cpb.CircularProgressButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

abstract public class BaseLoginDialogFragment extends AnimatedDialogFragment implements LoginDialogContact.View {

    public static final String TAG = "BaseLoginDialogFragment";

    /**
     * Index of each screen inside the ViewFlipper; setDisplayedChild uses child order, so these
     * must match the order of the flipper's children in the subclass layout.
     */
    public static final int SIGN_UP_CHILD = 0;
    public static final int LOGIN_CHILD = 1;
    public static final int FORGOT_PASSWORD_CHILD = 2;

    /**
     * Set in onAttach from the host activity and read by onCreateDialog and its helpers for the
     * presenter, brand colour, terms text and adapter, so it must be set first.
     */
    protected BaseContract mBaseContract;
    /**
     * One executor, built with 1100, through which the result callbacks route their dialog
     * updates.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100);
    private LoginTypesAdapter loginTypesAdapter;

    private ViewFlipper mViewFlipper;
    private BaseValidator mLoginValidationHelper;
    private BaseValidator mSignUpValidationHelper;
    private BaseValidator mEmailValidationHelper;
    private LoginDialogContact.Presenter mPresenter;
    private AlertDialog mAlertDialog;
    private FragmentManager mFragmentManager;
    private Fragment mCurrentFragment;

    private TextView mTitleTv;
    private TextInputLayout mEmailLayout;
    private EditText mEmailEdit;
    private TextInputLayout mPasswordLayout;
    private EditText mPasswordEdit;
    private TextView mLoginOrText;
    private LinearLayout goToSignUpBtn;
    private TextView mGoToSignUpTvPrefix;
    private TextView mGoToSignUpTvSuffix;
    private RecyclerView rvSocialLogin;

    private TextInputLayout mSignUpEmailLayout;
    private EditText mSignUpEmailEdit;
    private TextInputLayout mSignUpPasswordLayout;
    private EditText mSignUpPasswordEdit;
    private TextInputLayout mConfirmPasswordLayout;
    private EditText mConfirmPasswordEt;
    private TextView mTermsTv;
    private LinearLayout goToSignInBtn;
    private TextView mGoToSignInPrefixTv;
    private TextView mGoToSignInSuffixTv;
    private TextInputLayout mForgotPasswordLayout;
    private TextInputEditText mForgotPasswordEt;
    private TextView mForgotToSignInSuffixTv;

    /**
     * Copies of the subclass's buttons, taken in onCreateDialog after initSignInButton; the null
     * checks below allow a subclass getter to return null.
     */
    private CircularProgressButton mForgotPasswordBtn;
    private CircularProgressButton mSignUpButton;
    private CircularProgressButton mLoginButton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // castActivity turns the host activity into a BaseContract; every later step that reads
        // mBaseContract depends on this running before onCreateDialog.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }
    /**
     * Does nothing unless every login validator passes; when they do, the button enters its
     * progress state before the request, so the callbacks can later end it with success or error.
     */
    public void onLoginButtonClicked() {
        if (mLoginValidationHelper.isValid()) {
            if (mLoginButton != null)
                mLoginButton.setProgressStart();
            login();
        }
    }

    /**
     * Same gate as login, but the group also holds the confirm-password check against the sign-up
     * password field.
     */
    public void onSignUpButtonClicked() {
        if (mSignUpValidationHelper.isValid()) {
            if (mSignUpButton != null)
                mSignUpButton.setProgressStart();
            registerUser();
        }
    }

    /**
     * Validates only the reset email field, then sends its text straight to the presenter; the
     * outcome arrives in onForgotRequestSuccess or onForgotRequestError.
     */
    public void onForgotPasswordClicked() {
        Timber.d("onForgotPasswordClicked");
        if (mEmailValidationHelper.isValid()) {
            if (mForgotPasswordBtn != null)
                mForgotPasswordBtn.setProgressStart();
            String email = mForgotPasswordEt.getText().toString();
            mPresenter.requestForgotPassword(email);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog below takes the view; initViews must
        // run next, since the validators and helpers read the fields it fills.
        View view = getActivity().getLayoutInflater().inflate(getLayoutResId(), null);
        initViews(view);
        // The presenter receives this view and the contract, so mBaseContract must already be set.
        mPresenter = new LoginDialogFragmentPresenter(this, mBaseContract);
        // Each group is built from views that initViews found, so a validator reads an edit text
        // and shows its errors on the paired layout; the three groups map to the three flipper
        // screens.
        mLoginValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mEmailEdit, mEmailLayout))
                .add(new PasswordValidator(mPasswordEdit, mPasswordLayout));
        mSignUpValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mSignUpEmailEdit, mSignUpEmailLayout))
                .add(new PasswordValidator(mSignUpPasswordEdit, mSignUpPasswordLayout))
                .add(new ConfirmPasswordValidator
                        (mConfirmPasswordLayout, mSignUpPasswordEdit, mConfirmPasswordEt));
        mEmailValidationHelper = new ValidationHelper()
                .add(new EmailValidator(mForgotPasswordEt, mForgotPasswordLayout));
        // Remembers the fragment shown in fragment_container when the dialog opens;
        // backToPreviousFragment restores it after a login completes.
        mFragmentManager = getFragmentManager();
        mCurrentFragment = mFragmentManager.findFragmentById(R.id.fragment_container);

        // initSignInButton is where the subclass finds and wires its buttons, so the button
        // getters are read only after it returns.
        initGoToSingInUpBtn();
        initSignInButton(view);
        initRecycler();
        // The list arrives in onGetLoginTypesSuccess, which writes to loginTypesAdapter, so
        // initRecycler must have run before this request.
        mPresenter.requestLoginTypes();

        TextMandatoryUtilsKt.showInputsLayoutAsMandatory(
                mForgotPasswordLayout, mEmailLayout, mSignUpEmailLayout,
                mPasswordLayout, mSignUpPasswordLayout, mConfirmPasswordLayout);

        mForgotPasswordBtn = getResetButton();
        mSignUpButton = getSignUpButton();
        mLoginButton = getSignInButton();

        initTermsText();
        setupViewFlipper();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        mAlertDialog = builder.create();
        // requestFeature is called on the created but not yet shown dialog, because window
        // features must be requested before its content is installed.
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mAlertDialog;
    }

    private void initViews(View view) {
        mViewFlipper = view.findViewById(R.id.dialog_login_view_flipper);
        mTitleTv = view.findViewById(R.id.popup_title_tv);
        // Signin
        mEmailLayout = view.findViewById(R.id.email_layout);
        mEmailEdit = view.findViewById(R.id.email_edit);
        mPasswordLayout = view.findViewById(R.id.password_layout);
        mPasswordEdit = view.findViewById(R.id.password_edit);
        mLoginOrText = view.findViewById(R.id.login_or_text);
        goToSignUpBtn = view.findViewById(R.id.go_to_sign_up_btn);
        mGoToSignUpTvPrefix = view.findViewById(R.id.tv_go_to_sign_up_prefix);
        mGoToSignUpTvSuffix = view.findViewById(R.id.tv_go_to_sign_up_suffix);
        rvSocialLogin = view.findViewById(R.id.rv_login_types);
        // Signup
        mSignUpEmailLayout = view.findViewById(R.id.sign_up_email_layout);
        mSignUpEmailEdit = view.findViewById(R.id.sign_up_email_edit);
        mSignUpPasswordLayout = view.findViewById(R.id.sign_up_password_layout);
        mSignUpPasswordEdit = view.findViewById(R.id.sign_up_password_edit);
        mConfirmPasswordLayout = view.findViewById(R.id.confirm_password_layout);
        mConfirmPasswordEt = view.findViewById(R.id.confirm_password_edit);
        mTermsTv = view.findViewById(R.id.terms_tv);
        goToSignInBtn = view.findViewById(R.id.go_to_sign_in_btn);
        mGoToSignInPrefixTv = view.findViewById(R.id.tv_go_to_sign_in_prefix);
        mGoToSignInSuffixTv = view.findViewById(R.id.tv_go_to_sign_in_suffix);
        // Forgot password
        mForgotPasswordLayout = view.findViewById(R.id.forgot_email_layout);
        mForgotPasswordEt = view.findViewById(R.id.forgot_email_edit);
        mForgotToSignInSuffixTv = view.findViewById(R.id.go_to_sign_in_dialog_suffix_tv);
        // This back link on the reset screen, and goToSignInBtn on the sign-up screen, both flip
        // to login and restore its title.
        view.findViewById(R.id.go_to_sign_in_btn_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        view.findViewById(R.id.close_login_dialog_popup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.forgot_password_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(FORGOT_PASSWORD_CHILD);
                mTitleTv.setText(mTitleTv.getContext().getString(R.string.FORGOT_PASSWORD));
            }
        });

        goToSignInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
            }
        });

        goToSignUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewFlipper.setDisplayedChild(SIGN_UP_CHILD);
                mTitleTv.setText(R.string.SIGNUP_DIALOG_TITLE);
            }
        });
    }

    /**
     * Horizontal list of social login types; it starts empty and is filled by
     * onGetLoginTypesSuccess.
     */
    private void initRecycler() {
        loginTypesAdapter = new LoginTypesAdapter(mBaseContract, this::socialClickHandler);
        rvSocialLogin.setHasFixedSize(true);
        rvSocialLogin.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvSocialLogin.setAdapter(loginTypesAdapter);
        rvSocialLogin.setNestedScrollingEnabled(false);
    }

    /**
     * Click callback passed to the Kotlin adapter, so it returns Unit. An active type swaps in the
     * web login fragment and then asks it to load that provider; an inactive one only shows a
     * coming-soon toast, and the dialog stays open.
     */
    private Unit socialClickHandler(LoginTypeModel loginTypeModel) {
        if (loginTypeModel.isActive()) {
            WebSocialLoginFragment loginFragment = WebSocialLoginFragment.Companion.newInstance(this);
            setToolbarTitle(R.string.SIGN_IN);
            // goToFragment cancels this dialog and commits the replacement before loadSocialLogin
            // is called on the new fragment.
            goToFragment(loginFragment);
            loginFragment.loadSocialLogin(loginTypeModel.getProvider());
        } else {
            ShowToastHelperKt.showToast(getContext(), R.string.COMING_SOON, ToastType.INFO);
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows both switch links and sets their prefix and suffix texts. The clickable suffixes and
     * the reset screen's back link are painted in the brand colour.
     */
    private void initGoToSingInUpBtn() {
        goToSignInBtn.setVisibility(View.VISIBLE);
        goToSignUpBtn.setVisibility(View.VISIBLE);
        mTermsTv.setText(mTermsTv.getContext().getString(R.string.SUBMIT_AGREE));
        mGoToSignInPrefixTv.setText(mGoToSignInPrefixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX));
        mGoToSignInSuffixTv.setText(mGoToSignInSuffixTv.getContext().getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX));
        mGoToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
        mGoToSignUpTvPrefix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_PREFIX));
        mGoToSignUpTvSuffix.setText(mGoToSignUpTvPrefix.getContext().getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX));
        mGoToSignUpTvSuffix.setTextColor(mBaseContract.getBrandColor());
        mForgotToSignInSuffixTv.setTextColor(mBaseContract.getBrandColor());
    }

    /**
     * Fills the terms line on the sign-up screen from the stored TermsOfUse file name and text,
     * using the text_business_terms colour.
     */
    private void initTermsText() {
        TermsOfUse termsOfUse = mBaseContract.getAppConfigStorage().getTermsOfUse();
        PrivacyPolicyHelperKt.setPrivacySpannable(
                mTermsTv,
                getActivity().getSupportFragmentManager(),
                ContextCompat.getColor(getContext(), R.color.text_business_terms),
                termsOfUse.getFileName(),
                termsOfUse.getText(),
                null
        );
    }

    /**
     * Only an in animation is set, so each flip fades in the new screen.
     */
    private void setupViewFlipper() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
    }

    /**
     * Subclass layout; it must contain every view id looked up in initViews, plus the ids the
     * subclass reads in initSignInButton.
     */
    @LayoutRes
    abstract int getLayoutResId();

    /**
     * Called with the inflated root during onCreateDialog; the subclass must find and wire its
     * buttons here, before the getters are read.
     */
    abstract void initSignInButton(View view);

    /**
     * Hides the keyboard and clears focus from both fields, then sends the email, the password and
     * this device's id to the presenter.
     */
    private void registerUser() {
        ActivityKt.hideKeyboard(getActivity());
        String email = mSignUpEmailEdit.getText().toString();
        String password = mSignUpPasswordEdit.getText().toString();

        mSignUpEmailEdit.clearFocus();
        mSignUpPasswordEdit.clearFocus();

        String deviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        mPresenter.registerUser(email, password, deviceId);
    }

    private void setToolbarTitle(@StringRes int title) {
        ActivityKt.hideKeyboard(getActivity());
        getActivity().setTitle(title);
    }

    /**
     * Same steps as registerUser but without a device id; the presenter gets the raw field texts.
     */
    private void login() {
        ActivityKt.hideKeyboard(getActivity());
        String email = mEmailEdit.getText().toString();
        String password = mPasswordEdit.getText().toString();

        mEmailEdit.clearFocus();
        mPasswordEdit.clearFocus();

        mPresenter.requestLogin(email, password);
    }

    /**
     * Cancels the dialog first, then replaces whatever is in fragment_container. The fragment's
     * own tag is used, which is null for a newly created instance.
     */
    private void goToFragment(Fragment fragment) {
        mAlertDialog.cancel();
        mFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment, fragment.getTag())
                .commit();
    }

    /**
     * Both buttons morph to success only when both exist. The dialog close and the LogInEvent
     * broadcast are handed to the executor, so they follow that state change.
     */
    @Override
    public void onLoginSuccess() {
        if (mLoginButton != null && mSignUpButton != null) {
            mLoginButton.setProgressSuccess();
            mSignUpButton.setProgressSuccess();
        }

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                EventBus.getDefault().post(new LogInEvent());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Both the error state and the toast go through the executor; errorResId and errorMessage are
     * passed on unchanged to showErrorToast.
     */
    @Override
    public void onLoginError(@StringRes final Integer errorResId, final String errorMessage) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mLoginButton != null && mSignUpButton != null) {
                    mLoginButton.setProgressError();
                    mSignUpButton.setProgressError();
                }
                ShowToastHelperKt.showErrorToast(getContext(), errorResId, errorMessage);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * After the reset button shows success, the executor block shows a confirmation toast and
     * flips back to the login screen with its title.
     */
    @Override
    public void onForgotRequestSuccess() {
        if (mForgotPasswordBtn != null)
            mForgotPasswordBtn.setProgressSuccess();

        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS);
                mViewFlipper.setDisplayedChild(LOGIN_CHILD);
                mTitleTv.setText(R.string.LOGIN_DIALOG_TITLE);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onForgotRequestError(final Integer errorResId, final String errorMessage) {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mForgotPasswordBtn != null)
                    mForgotPasswordBtn.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorResId, errorMessage);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Schedules the dialog close on the executor, but backToPreviousFragment runs at once and
     * cancels the dialog itself through goToFragment.
     */
    @Override
    public void onLoginCompleted() {
        mAfterMorphingExecutor.runPending(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mAlertDialog.cancel();
                return Unit.INSTANCE;
            }
        });
        backToPreviousFragment();
    }

    /**
     * Hides the keyboard before the framework's dismiss handling runs, whether the dialog closes
     * through cancel or through the close icon.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        ActivityKt.hideKeyboard(getActivity());
        super.onDismiss(dialog);
    }

    /**
     * Restores the fragment remembered in onCreateDialog; if the container was empty then, it
     * shows a new feed fragment from the contract's feed template instead.
     */
    private void backToPreviousFragment() {
        if (mCurrentFragment != null) {
            goToFragment(mCurrentFragment);
        } else {
            goToFragment(mBaseContract.getFeedTemplate().createFeedFragment());
        }
    }

    /**
     * Lets AnimatedDialogFragment reach the presenter; this returns null until onCreateDialog has
     * run.
     */
    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Adds the fetched types to the adapter straight away, without the executor used by the other
     * result callbacks.
     */
    @Override
    public void onGetLoginTypesSuccess(List<LoginTypeModel> loginTypesList) {
        Timber.d(": LoginTypes = %s", loginTypesList);
        loginTypesAdapter.addAll(loginTypesList);
    }

    @Override
    public void onGetLoginTypesError(Integer errorResId, String errorMessage) {
        Timber.e(": onGetLoginTypesError");
        ShowToastHelperKt.showErrorToast(getContext(), errorResId, errorMessage);
    }

    /**
     * Subclass buttons, read after initSignInButton; any of them may be null, which the progress
     * calls above check for.
     */
    abstract CircularProgressButton getSignInButton();

    abstract CircularProgressButton getSignUpButton();

    abstract CircularProgressButton getResetButton();
}
