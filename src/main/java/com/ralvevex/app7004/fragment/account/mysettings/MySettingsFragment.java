/*
 * Shows and edits the account's notification, language and currency settings. Once the view is
 * created, it builds the presenter, reads the device id and requests the settings. A successful
 * load fills the checkbox and spinners, and a swipe refresh repeats the request. Saving copies the
 * widgets into a new AccountSettings and sends it only if it differs from the stored settings;
 * otherwise it takes the success path directly. Each save result is wrapped in a pending action
 * run through mAfterMorphingExecutor, which onPause cancels and onResume replays.
 */
package com.ralvevex.app7004.fragment.account.mysettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.activity.menu.MenuController;
import com.ralvevex.app7004.base.fragment.BaseFragment;
import com.ralvevex.app7004.base.fragment.BasePresenter;
import com.ralvevex.app7004.model.account.AccountSettings;
import com.ralvevex.app7004.model.account.acountmodel.Account;
import com.ralvevex.app7004.model.settings.AccountLanguage;
import com.ralvevex.app7004.util.LanguageUtilsKt;
import com.ralvevex.app7004.util.PendingUIExecutor;
import com.ralvevex.app7004.util.ToolbarInitializerKt;
import com.ralvevex.app7004.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app7004.util.Utils;
import com.ralvevex.app7004.util.extension.android.ActivityKt;
import com.ralvevex.app7004.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app7004.util.toast.ShowToastHelperKt;
import com.ralvevex.app7004.util.toast.ToastType;
import com.ralvevex.app7004.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = "MySettingsFragment";

    /**
     * This is the host activity, cast in onAttach. It supplies the account manager, brand color
     * and navigation, and onViewCreated dereferences it, so it must be set first.
     */
    private MenuController mMenuController;

    private Toolbar mToolbar;
    private String mTitle;
    private LinearLayout mContentContainer;
    private AppCompatCheckBox mNotificationCheck;
    private View mChooseLanguageLabel;
    private Spinner mLanguageSpinner;
    private View mLanguageDivider;
    private View mCurrencyLabel;
    private Spinner mCurrencySpinner;
    private SwipeRefreshLayout mRefreshLayout;
    private CircularProgressButton mSaveAccountButton;

    /**
     * This is restored once in onViewCreated. When it is non-null, its settings (not mSettings)
     * are the baseline that edits are compared against on save.
     */
    private Account mAccount;
    private String mDeviceId;
    private AccountSettings mSettings;
    /**
     * This is rebuilt from the widgets on each save. onSaveAccountSuccess reads its language, so
     * it must be set before that callback runs.
     */
    private AccountSettings mEditedSettings;
    /**
     * This is the language the screen started with, forced in initView to match the device locale.
     * A different language on save makes the activity recreate.
     */
    private AccountLanguage mInitialLanguage;
    private List<AccountLanguage> mLanguages = new ArrayList<>();

    private MySettingsContract.Presenter mPresenter;
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);
    /**
     * This is non-null while a save result has not yet been shown. Each action clears it when it
     * runs, which is how onResume and onPause can tell that a result is still waiting.
     */
    private Function0<Unit> mPendingRunnable;

    public static MySettingsFragment newInstance() {
        MySettingsFragment fragment = new MySettingsFragment();
        // An empty Bundle means getArguments() is non-null even though no arguments are passed.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        return inflater.inflate(R.layout.fragment_my_settings, container, false);
    }

    @Override
    public void onViewCreated(final android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        android.view.View statusBar = view.findViewById(R.id.status_bar);
        mToolbar = view.findViewById(R.id.toolbar);
        mContentContainer = view.findViewById(R.id.content_container);
        mNotificationCheck = view.findViewById(R.id.notification_check);
        mChooseLanguageLabel = view.findViewById(R.id.choose_language_label);
        mLanguageSpinner = view.findViewById(R.id.language_spinner);
        mLanguageDivider = view.findViewById(R.id.language_divider);
        mCurrencyLabel = view.findViewById(R.id.currency_label);
        mCurrencySpinner = view.findViewById(R.id.currency_spinner);
        mRefreshLayout = view.findViewById(R.id.settings_swipe_refresh);
        mSaveAccountButton = view.findViewById(R.id.save_account);
        mTitle = getResources().getString(R.string.MY_SETTINGS);

        mSaveAccountButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Timber.d("onSaveAccountClicked");
                requestSaveAccount();
            }
        });

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, statusBar);
        // The presenter is created before the settings request at the end of this method. onResume
        // and getPresenter both rely on it being non-null.
        mPresenter = new MySettingsPresenter(MySettingsFragment.this, mMenuController);
        mAccount = mMenuController.getAccountManager().restoreAccount();
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());
        StateListDrawable stateListDrawable = CheckboxStyleFactoryKt.roundCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(stateListDrawable);
        // The same device id is sent with both the load and the save requests.
        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());
        // Languages must be loaded before the first request, because initView looks up the default
        // language in mLanguages.
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    /**
     * Every successful load, including one from a swipe refresh, replaces mSettings and runs
     * initView again, which rebuilds both spinner adapters.
     */
    @Override
    public void onGetAccountSuccess(AccountSettings settings, boolean isFixedCurrency, boolean isFixedLocale) {
        Timber.d("onGetAccountSuccess, " + settings);
        mRefreshLayout.setRefreshing(false);
        mContentContainer.setVisibility(android.view.View.VISIBLE);
        mSettings = settings;
        initView(isFixedCurrency, isFixedLocale);
    }

    @Override
    public void onGetAccountError(Integer errorId, String errorMsg) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
    }

    /**
     * When the account's language differs from the device locale's, the device one replaces it in
     * both mInitialLanguage and mSettings. For example, an account set to German on an English
     * device starts with English selected and English as the baseline.
     */
    private void initView(boolean isFixedCurrency, boolean isFixedLocale) {
        mNotificationCheck.setChecked(mSettings.getShowNotifications());
        mInitialLanguage = mSettings.getLanguage();
        AccountLanguage defaultLanguage = getDefaultLanguage();
        if (!mInitialLanguage.equals(defaultLanguage)) {
            // sync account language
            mInitialLanguage = defaultLanguage;
            mSettings.setLanguage(defaultLanguage);
        }
        initLanguageSpinner();
        // The currency widgets are hidden if either flag is set, but the spinner is still filled,
        // so updateAccountSettings can read its position.
        if (isFixedCurrency || isFixedLocale) {
            mCurrencySpinner.setVisibility(android.view.View.GONE);
            mCurrencyLabel.setVisibility(android.view.View.GONE);
        }
        initCurrencySpinner(mSettings.getCurrencyId());
    }

    private AccountLanguage getDefaultLanguage() {
        // This matches the language code of the default Locale against the entries of mLanguages.
        return LanguageUtilsKt.getLanguageByShortName(Locale.getDefault().getLanguage(), mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The button shows success at once, while the toast, any recreate and the navigation run
        // later through the executor.
        mSaveAccountButton.setProgressSuccess();
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                // mInitialLanguage already holds the device language, so the activity is recreated
                // only when the user picked a different spinner entry.
                if (!mInitialLanguage.equals(mEditedSettings.getLanguage())) {
                    // need to apply new language
                    getActivity().recreate(); // destroys and recreates the activity
                }
                mMenuController.getNavigationController().goHomePage();
                // Clearing this inside the action stops onResume from replaying an action that has
                // already run.
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(Integer errorId, String errorMsg) {
        Timber.e("onSaveAccountError");
        // Unlike the success path, the button's error state is set inside the delayed action,
        // together with the toast.
        mPendingRunnable = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMsg);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }


    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        String serverTitle = mPresenter.serverScreenTitle();
        // A server-provided title wins, and a null or empty one falls back to the MY_SETTINGS
        // string read in onViewCreated.
        mToolbar.setTitle(Utils.isEmptyOrNullString(serverTitle) ? mTitle : serverTitle);

        if (mPendingRunnable != null) {
            // This replays a save result that onPause cancelled before it could run.
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        if (mPendingRunnable != null) {
            // The executor is cancelled only while a result is waiting, and mPendingRunnable stays
            // set so onResume can run it again.
            mAfterMorphingExecutor.cancel();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    /**
     * selectedIndex is a position in data, so toSpinnerId must return an index within
     * currencyCodes().
     */
    private void initSpinnerAdapter(Spinner spinner, List<String> data, int selectedIndex) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, data);
        spinner.setAdapter(adapter);
        spinner.setSelection(selectedIndex);
    }

    private void initLanguageSpinner() {
        // When locale changes are not allowed, the language widgets keep their layout visibility
        // and get no adapter. updateAccountSettings then uses mInitialLanguage instead of reading
        // the spinner.
        if (mPresenter.canChangeAppLocale()) {
            mChooseLanguageLabel.setVisibility(android.view.View.VISIBLE);
            mLanguageSpinner.setVisibility(android.view.View.VISIBLE);
            mLanguageDivider.setVisibility(android.view.View.VISIBLE);
            AccountLanguageAdapter adapter = new AccountLanguageAdapter(getActivity(), android.R.layout.simple_list_item_1, mLanguages);
            mLanguageSpinner.setAdapter(adapter);
            // The selection is found with AccountLanguage.equals against the entries of
            // mLanguages.
            mLanguageSpinner.setSelection(mLanguages.indexOf(mInitialLanguage));
        }
    }

    private void initCurrencySpinner(int currencyId) {
        initSpinnerAdapter(mCurrencySpinner, mPresenter.currencyCodes(), mPresenter.toSpinnerId(currencyId));
    }

    /**
     * This builds a new AccountSettings rather than editing mSettings, so mSettings stays
     * unchanged as the load-time baseline. Only notifications, language and currency are filled
     * in.
     */
    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        mEditedSettings = new AccountSettings();
        AccountLanguage language = mPresenter.canChangeAppLocale() ? ((AccountLanguage)mLanguageSpinner.getSelectedItem()) : mInitialLanguage; // language selected in spinner, or the initial one
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(language);
        // The presenter turns the spinner position back into a currency id and is also given the
        // loaded id.
        int currencyId = mPresenter.toCurrencyId(mSettings.getCurrencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(currencyId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        updateAccountSettings();
        mSaveAccountButton.setProgressStart();
        // The restored account's settings are the comparison baseline, and mSettings is used only
        // when no account was restored.
        AccountSettings settings = mAccount != null ? mAccount.getAccountSettings() : mSettings;
        requestUpdateAccountSettingsIfNeed(settings);
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings settings) {
        // This uses AccountSettings.equals. When nothing changed, no request is sent, and the
        // success path still shows the toast and goes to the home page.
        if (!settings.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            onSaveAccountSuccess();
        }
    }

    @Override
    public boolean isDrawerEnabled() {
        // The navigation drawer stays enabled on this screen.
        return true;
    }

    /**
     * Each language is drawn by its full name, both in the closed spinner and in the dropdown.
     * convertView is ignored, so every call inflates a new row.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final LayoutInflater mInflater;
        private final int mResource;
        private final List<AccountLanguage> mItems;

        AccountLanguageAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<AccountLanguage> objects) {
            super(context, resource, 0, objects);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = objects;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        private View createItemView(int position, ViewGroup parent) {
            View view = mInflater.inflate(mResource, parent, false);
            // The resource passed in must contain a TextView with id text1, as
            // android.R.layout.simple_list_item_1 does.
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(mItems.get(position).getLanguageFullName());
            return view;
        }
    }
}
