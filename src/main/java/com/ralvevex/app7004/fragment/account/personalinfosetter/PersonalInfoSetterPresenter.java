/*
 * Checks only the fields the view reports as visible, and flags every failing field in one pass
 * instead of stopping at the first. It then copies the visible fields onto the stored account.
 * isContactInfoEnabled picks the request. Both paths share one error callback and, on success, go
 * through onSaved.
 */
package com.ralvevex.app7004.fragment.account.personalinfosetter;

import android.util.Patterns;

import com.ralvevex.app7004.activity.menu.MenuController;
import com.ralvevex.app7004.component.AccountManager;
import com.ralvevex.app7004.component.network.repository.MyAccountRepository;
import com.ralvevex.app7004.model.account.ClientContactInfo;
import com.ralvevex.app7004.model.account.acountmodel.Account;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Checks the fields the dialog shows, then sends them (Client/ContactInfo when the contact info can
 * be changed, else the whole account) and keeps them in the stored account.
 */
class PersonalInfoSetterPresenter extends PersonalInfoSetterContract.Presenter {

    private final PersonalInfoSetterContract.View mView;
    private final MyAccountRepository mMyAccountRepository;
    private final AccountManager mAccountManager;

    PersonalInfoSetterPresenter(PersonalInfoSetterContract.View view, MenuController menuController) {
        mView = view;
        mMyAccountRepository = menuController.getMyAccountRepository();
        mAccountManager = menuController.getAccountManager();
    }

    @Override
    void attemptSetInfo(String firstName, String lastName, String phoneNumber, String email) {
        boolean isValid = true;
        if (mView.isUserNameVisible()) {
            // trim makes a name of only spaces count as empty.
            if (firstName.trim().isEmpty()) { mView.showFirstNameInvalid(); isValid = false; }
            if (lastName.trim().isEmpty()) { mView.showLastNameInvalid(); isValid = false; }
        }
        // A hidden field is neither checked nor written to the account.
        if (mView.isPhoneVisible() && !Patterns.PHONE.matcher(phoneNumber).matches()) { mView.showPhoneInvalid(); isValid = false; }
        if (mView.isEmailVisible() && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) { mView.showEmailInvalid(); isValid = false; }
        if (!isValid) return;

        Account account = mAccountManager.restoreAccount();
        // Without a stored account nothing is sent, and the view gets no callback.
        if (account == null) return;
        if (mView.isUserNameVisible()) {
            account.setFirstName(firstName);
            account.setLastName(lastName);
        }
        if (mView.isPhoneVisible()) account.setPhoneNumber(phoneNumber);
        if (mView.isEmailVisible()) account.setEmail(email);

        Function2<Integer, String, Unit> onFailed = (errorId, errorMsg) -> {
            mView.showErrorMessage(errorId, errorMsg);
            return Unit.INSTANCE;
        };
        if (mView.isContactInfoEnabled()) {
            // Built from the account's getters, so hidden fields carry their stored values.
            ClientContactInfo request = new ClientContactInfo(account.getFirstName(), account.getLastName(), account.getPhoneNumber(), account.getEmail());
            // This path stores the locally edited account, while the saveAccount path stores the
            // account the server returns.
            mMyAccountRepository.changeContactInfo(request, getCoroutineContext(), () -> onSaved(account), onFailed);
        } else {
            mMyAccountRepository.saveAccount(account, getCoroutineContext(), saved -> onSaved(saved), onFailed);
        }
    }

    /**
     * Returns Unit so it can serve as the body of the Kotlin function-type callbacks.
     */
    private Unit onSaved(Account account) {
        mAccountManager.storeAccount(account);
        mView.onChangeContactInfoSuccess();
        return Unit.INSTANCE;
    }
}
