/*
 * Loads and saves a device's account settings through MyAccountRepository with the presenter's
 * coroutine context. It also converts between currency ids and spinner positions, using the
 * currency list taken from the app config when the presenter is built. On load, the view learns
 * whether to lock the currency choice (at most one currency) and the locale choice. On a
 * successful save, the settings are written locally and into the stored account before
 * onSaveAccountSuccess, and errors go straight to the view.
 */
package com.ralvevex.app7004.fragment.account.mysettings;

import com.ralvevex.app7004.activity.menu.MenuController;
import com.ralvevex.app7004.component.AccountManager;
import com.ralvevex.app7004.component.network.repository.MyAccountRepository;
import com.ralvevex.app7004.db.repository.acccountsettings.AccountSettingsRepository;
import com.ralvevex.app7004.model.account.AccountSettings;
import com.ralvevex.app7004.model.account.acountmodel.Account;
import com.ralvevex.app7004.model.settings.Currency;
import com.ralvevex.app7004.model.settings.NavigationItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Reads and writes the device's settings (Settings/Device/{deviceId}). A saved copy is kept in Realm
 * and in the stored account, where MenuPresenter.setAppLocale reads the language.
 */
class MySettingsPresenter extends MySettingsContract.Presenter {

    private final MySettingsContract.View mView;
    private final MenuController mMenuController;
    private final MyAccountRepository mMyAccountRepository;
    /**
     * Fixed at construction, and spinner positions are indexes into this list.
     */
    private final List<Currency> mCurrencies;

    MySettingsPresenter(MySettingsContract.View view, MenuController menuController) {
        mView = view;
        mMenuController = menuController;
        mMyAccountRepository = menuController.getMyAccountRepository();
        mCurrencies = menuController.getAppConfigStorage().getAvailableCurrencies();
    }

    @Override
    String serverScreenTitle() {
        return mMenuController.getMenuConfigStorage().findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS);
    }

    @Override
    void requestGetAccountSettings(String deviceId) {
        mMyAccountRepository.getSettings(deviceId, getCoroutineContext(), settings -> {
            // The second flag is true for zero or one currency, when there is nothing to choose.
            // The third is true when the locale may not change.
            mView.onGetAccountSuccess(settings, mCurrencies.size() <= 1, !canChangeAppLocale());
            return Unit.INSTANCE;
        }, (errorId, errorMsg) -> {
            mView.onGetAccountError(errorId, errorMsg);
            return Unit.INSTANCE;
        });
    }

    @Override
    void requestSaveAccountSettings(AccountSettings settings, String deviceId) {
        mMyAccountRepository.setSettings(settings, deviceId, getCoroutineContext(), () -> {
            // The repository is closed before the account update. If add throws, the later steps,
            // including the success callback, do not run.
            try (AccountSettingsRepository repository = new AccountSettingsRepository()) {
                repository.add(settings);
            }
            AccountManager accountManager = mMenuController.getAccountManager();
            Account account = accountManager.restoreAccount();
            // With no stored account, only the local settings copy changes, and success is still
            // reported.
            if (account != null) {
                account.setAccountSettings(settings);
                accountManager.storeAccount(account);
            }
            mView.onSaveAccountSuccess();
            return Unit.INSTANCE;
        }, (errorId, errorMsg) -> {
            mView.onSaveAccountError(errorId, errorMsg);
            return Unit.INSTANCE;
        });
    }

    /**
     * An app fixed to English (isKramerApp) keeps its locale.
     */
    @Override
    boolean canChangeAppLocale() {
        return !mMenuController.getAppConfigStorage().isKramerApp();
    }

    @Override
    List<String> currencyCodes() {
        // Codes keep the order of mCurrencies, so an index here is the same spinner position that
        // toSpinnerId and toCurrencyId use.
        List<String> codes = new ArrayList<>();
        for (Currency currency : mCurrencies) {
            codes.add(currency.getCode());
        }
        return codes;
    }

    @Override
    int toSpinnerId(int currencyId) {
        for (int i = 0; i < mCurrencies.size(); i++) {
            // The first currency with a matching id wins when ids repeat.
            if (mCurrencies.get(i).getId() == currencyId) return i;
        }
        // An id not in the list falls back to position 0, the first currency.
        return 0;
    }

    @Override
    int toCurrencyId(int currenId, int position) {
        // An out-of-range position keeps currenId. For example, position -1, or position 2 with
        // two currencies, returns currenId unchanged.
        return position >= 0 && position < mCurrencies.size() ? mCurrencies.get(position).getId() : currenId;
    }
}
