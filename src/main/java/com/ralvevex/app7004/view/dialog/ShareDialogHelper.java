/*
 * Share popup built on BaseMarketingDialog with the share message and button strings, plus a URL
 * given at construction. Accepting marks the content as shared in the popup config and starts a
 * text share intent carrying that URL. Declining, or cancelling the dialog, calls
 * doubleShareTimeThreshold on the config instead.
 */
package com.ralvevex.app7004.view.dialog;

import android.content.Context;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.component.stat.MarketingPopupConfig;
import com.ralvevex.app7004.util.IntentUtilsKt;

public class ShareDialogHelper extends BaseMarketingDialog {

    private static final String TAG = ShareDialogHelper.class.getSimpleName();

    /**
     * Text passed to the share intent when the positive button is tapped.
     */
    private final String mShareUrl;

    public ShareDialogHelper(Context context,
                             MarketingPopupConfig marketingPopupConfig,
                             int brandColor,
                             String shareUrl) {

        super(context,
                marketingPopupConfig,
                brandColor,
                TAG,
                R.string.SHARE_DIALOG_MESSAGE,
                R.string.SHARE_DIALOG_OK,
                R.string.SHARE_DIALOG_CANCEL);

        this.mShareUrl = shareUrl;
    }

    @Override
    protected void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.setIsSharedTrue();
        IntentUtilsKt.startShareTextIntent(context, mShareUrl);
    }

    @Override
    protected void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig) {
        marketingPopupConfig.doubleShareTimeThreshold();
    }
}
