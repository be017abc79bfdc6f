/*
 * Rate-the-app popup built on BaseMarketingDialog with the rate message and button strings.
 * Accepting marks the app as rated in the popup config and opens the rate screen. Declining, or
 * cancelling the dialog, clears the counter kept until the next rate prompt.
 */
package com.ralvevex.app7004.view.dialog;

import android.content.Context;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.component.stat.MarketingPopupConfig;
import com.ralvevex.app7004.util.IntentUtilsKt;

public class RateDialogHelper extends BaseMarketingDialog {

    private static final String TAG = RateDialogHelper.class.getSimpleName();

    public RateDialogHelper(Context context, MarketingPopupConfig marketingPopupConfig, int brandColor) {
        super(context,
                marketingPopupConfig,
                brandColor,
                TAG,
                R.string.RATE_DIALOG_MESSAGE,
                R.string.RATE_DIALOG_OK,
                R.string.RATE_DIALOG_CANCEL);
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsRatedTrue();
        IntentUtilsKt.openRateApp(context);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.clearTillRateCounter();
    }
}
