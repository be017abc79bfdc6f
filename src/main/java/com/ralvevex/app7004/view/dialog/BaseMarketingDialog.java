/*
 * Shared base for marketing popups built from a custom MarketingDialogView inside an AlertDialog.
 * Subclasses supply the message and button string resources through the constructor, and implement
 * the positive and negative actions. show() builds and displays the dialog, then wires the
 * buttons. Cancelling the dialog is handled the same as the negative button, so each dismissal
 * path reaches exactly one subclass handler.
 */
package com.ralvevex.app7004.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.component.stat.MarketingPopupConfig;

import timber.log.Timber;

public abstract class BaseMarketingDialog {

    private final Context mContext;
    private final MarketingPopupConfig mMarketingPopupConfig;
    private final int mBrandColor;
    private final String mLogTag;
    @StringRes
    private final int mDialogMessageId;
    @StringRes
    private final int mPositiveButtonTextId;
    @StringRes
    private final int mNegativeButtonTextId;

    public BaseMarketingDialog(
            Context context,
            MarketingPopupConfig marketingPopupConfig,
            int brandColor,
            String logTag,
            @StringRes int dialogMessageId,
            @StringRes int positiveButtonTextId,
            @StringRes int negativeButtonTextId) {

        mContext = context;
        mMarketingPopupConfig = marketingPopupConfig;
        mBrandColor = brandColor;
        mLogTag = logTag;
        mDialogMessageId = dialogMessageId;
        mPositiveButtonTextId = positiveButtonTextId;
        mNegativeButtonTextId = negativeButtonTextId;
    }

    protected abstract void onPositiveButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);

    protected abstract void onNegativeButtonClicked(Context context, MarketingPopupConfig marketingPopupConfig);

    /**
     * The button listeners are attached after create() because they need the dialog reference to
     * dismiss it.
     */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        final MarketingDialogView marketingDialogView = new MarketingDialogView(mContext, mBrandColor);
        marketingDialogView.setMessage(mDialogMessageId);

        builder.setView(marketingDialogView);
        // Back press or an outside tap counts as a negative answer. dismiss() from the button
        // handlers does not trigger this listener, so the negative handler never runs twice.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Timber.d(mLogTag, "onCancel");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
            }
        });
        final AlertDialog dialog = builder.create();
        // The window exists only after create(), and the animation has to be set before show() for
        // it to apply on entry.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.show();

        marketingDialogView.setPositiveButton(mPositiveButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, positive");
                onPositiveButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });

        marketingDialogView.setNegativeButton(mNegativeButtonTextId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Timber.d(mLogTag, "onClick, negative");
                onNegativeButtonClicked(mContext, mMarketingPopupConfig);
                dialog.dismiss();
            }
        });
    }
}
