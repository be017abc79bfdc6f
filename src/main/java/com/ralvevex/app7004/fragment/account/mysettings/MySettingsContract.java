/*
 * Defines the contract for the account settings screen. The presenter loads and saves
 * AccountSettings for a device id, and it also supplies the screen title, whether the locale may
 * change, and the currency list. The view receives the load and save outcomes, and a successful
 * load also reports whether currency or locale is fixed.
 */
package com.ralvevex.app7004.fragment.account.mysettings;

import com.ralvevex.app7004.base.fragment.BasePresenter;
import com.ralvevex.app7004.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app7004.model.account.AccountSettings;

import java.util.List;

interface MySettingsContract {

    interface View extends OnDrawerOptionEnabled {

        void onGetAccountSuccess(AccountSettings settings, boolean isFixedCurrency, boolean isFixedLocale);
        void onGetAccountError(Integer errorId, String errorMsg);

        void onSaveAccountSuccess();
        void onSaveAccountError(Integer errorId, String errorMsg);
    }

    abstract class Presenter extends BasePresenter {

        /**
         * This may return null or empty, and the fragment then falls back to its own title string.
         */
        abstract String serverScreenTitle();

        abstract void requestGetAccountSettings(String deviceId);
        abstract void requestSaveAccountSettings(AccountSettings settings, String deviceId);

        abstract boolean canChangeAppLocale();

        abstract List<String> currencyCodes();
        /**
         * toSpinnerId maps a currency id to a position in currencyCodes(). toCurrencyId maps a
         * position back to an id, and it also receives the current id.
         */
        abstract int toSpinnerId(int currencyId);
        abstract int toCurrencyId(int currenId, int position);
    }
}
