/*
 * Dialog that asks the user only for the account details that are still empty. onAttach keeps the
 * host activity as a MenuController. onCreateDialog then binds the views, builds the presenter
 * with that controller, and hides each block whose stored account value is already set. A done
 * click hands the entered values to the presenter, which answers through the View methods: it
 * queries block visibility, marks invalid fields, shows a toast error, or reports success. On
 * success the dialog closes and posts FinalizePurchaseEvent. onAttach must run before
 * onCreateDialog, because the brand color, account and presenter all come from mMenuController.
 */
package com.ralvevex.app7004.fragment.account.personalinfosetter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.activity.menu.MenuController;
import com.ralvevex.app7004.base.fragment.BasePresenter;
import com.ralvevex.app7004.model.account.acountmodel.Account;
import com.ralvevex.app7004.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app7004.util.Utils;
import com.ralvevex.app7004.util.extension.android.ActivityKt;
import com.ralvevex.app7004.util.extension.android.EditTextKt;
import com.ralvevex.app7004.util.toast.ShowToastHelperKt;
import com.ralvevex.app7004.view.AnimatedDialogFragment;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * This dialog fragment shows only the info which the user still has to set
 */

public class PersonalInfoSetterDialogFragment extends AnimatedDialogFragment implements PersonalInfoSetterContract.View {

    public static final String TAG = "PersonalInfoSetterDialogFragment";

    /**
     * Host activity cast in onAttach. It supplies the brand color and account manager, and is
     * passed to the presenter.
     */
    private MenuController mMenuController;
    /**
     * Created in onCreateDialog and returned by getPresenter to the base class.
     */
    private PersonalInfoSetterContract.Presenter mPresenter;

    private TextView mCancelView;
    private TextView mDoneView;
    /**
     * Holds both name inputs, so it is shown when either the first or the last name is missing.
     */
    private View mUserNameBlock;
    private View mFirstNameInput;
    private EditText mFirstNameEdit;
    private View mLastNameInput;
    private EditText mLastNameEdit;
    private View mEmailBlock;
    private EditText mEmailEdit;
    private View mPhoneBlock;
    private EditText mPhoneEdit;

    /**
     * The arguments bundle stays empty, because the dialog reads what to show from the stored
     * account.
     */
    public static PersonalInfoSetterDialogFragment newInstance() {
        PersonalInfoSetterDialogFragment fragment = new PersonalInfoSetterDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The host must implement MenuController, since onCreateDialog reads everything from it.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");
        // No parent is given, because the inflated view is handed to the AlertDialog through
        // setView.
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_info_setter, null);

        mCancelView = (TextView) dialogView.findViewById(R.id.cancel);
        mDoneView = (TextView) dialogView.findViewById(R.id.done);
        mUserNameBlock = dialogView.findViewById(R.id.user_name_block);
        mFirstNameInput = dialogView.findViewById(R.id.first_name_input);
        mFirstNameEdit = (EditText) dialogView.findViewById(R.id.first_name_edit);
        mLastNameInput = dialogView.findViewById(R.id.last_name_input);
        mLastNameEdit = (EditText) dialogView.findViewById(R.id.last_name_edit);
        mEmailBlock = dialogView.findViewById(R.id.email_block);
        mEmailEdit = (EditText) dialogView.findViewById(R.id.email_edit);
        mPhoneBlock = dialogView.findViewById(R.id.phone_block);
        mPhoneEdit = (EditText) dialogView.findViewById(R.id.phone_edit);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("onCancelClicked");
                closeDialog();
            }
        });

        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d("onDoneClicked");
                // Validation is left to the presenter, which calls back showXxxInvalid,
                // showErrorMessage or onChangeContactInfoSuccess.
                mPresenter.attemptSetInfo(firstName(), lastName(), phoneNumber(), email());
            }
        });

        // Created before the dialog exists, so it is ready before any click can reach the done
        // listener.
        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);
        int brandColor = mMenuController.getBrandColor();
        mCancelView.setTextColor(brandColor);
        mDoneView.setTextColor(brandColor);

        // Visibility follows the stored account. For example, first name "Ann", empty last name
        // and phone "123" show the name block with both inputs and hide the phone block.
        Account account = mMenuController.getAccountManager().restoreAccount();
        boolean showUserNameBlock = Utils.isEmptyOrNullString(account.getFirstName()) ||
                Utils.isEmptyOrNullString(account.getLastName());
        boolean showPhoneBlock = Utils.isEmptyOrNullString(account.getPhoneNumber());
        boolean showEmailBlock = Utils.isEmptyOrNullString(account.getEmail());

        setViewVisibility(mUserNameBlock, showUserNameBlock);
        setViewVisibility(mPhoneBlock, showPhoneBlock);
        setViewVisibility(mEmailBlock, showEmailBlock);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(dialogView);
        AlertDialog dialog = dialogBuilder.create();
        // Removes the title bar. This is done before the dialog is shown, because window features
        // must be requested before content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Uses GONE rather than INVISIBLE, so hidden blocks take no space in the layout.
     */
    private void setViewVisibility(View view, boolean visibility) {
        view.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Only VISIBLE counts, so both INVISIBLE and GONE give false. The presenter can use this to
     * ignore hidden fields.
     */
    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Names go through trimmedText, unlike phone and email, which are read unchanged.
     */
    private String firstName() {
        return EditTextKt.trimmedText(mFirstNameEdit);
    }

    private String lastName() {
        return EditTextKt.trimmedText(mLastNameEdit);
    }

    private String phoneNumber() {
        return mPhoneEdit.getText().toString();
    }

    private String email() {
        return mEmailEdit.getText().toString();
    }

    @Override
    public void closeDialog() {
        Timber.d("closeDialog");
        // Dismisses through getDialog, which serves both the cancel click and the success path.
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid() {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid() {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid() {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid() {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    @Override
    public boolean isContactInfoEnabled() {
        // True only when all three blocks are enabled, whether or not they are visible.
        return mUserNameBlock.isEnabled() && mPhoneBlock.isEnabled() && mEmailBlock.isEnabled();
    }

    @Override
    public boolean isUserNameVisible() {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible() {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible() {
        return isViewVisible(mEmailBlock);
    }

    /**
     * Sets the error text and moves focus to the field. When several fields fail, the field marked
     * last ends up focused.
     */
    private void showEditTextError(EditText editText, @StringRes int messageStringId) {
        editText.setError(getResources().getString(messageStringId));
        editText.requestFocus();
    }

    /**
     * The dialog closes first, then FinalizePurchaseEvent goes to the default EventBus for any
     * subscriber to act on.
     */
    @Override
    public void onChangeContactInfoSuccess() {
        closeDialog();
        EventBus.getDefault().post(new FinalizePurchaseEvent());
    }

    @Override
    public void showErrorMessage(@StringRes Integer errorId, String errorMsg) {
        // Uses the activity as the toast context. The id or the raw message is left to the toast
        // helper to pick.
        ShowToastHelperKt.showErrorToast(getActivity(), errorId, errorMsg);
    }
}
