/*
 * A vertical dialog body with a message and two styled buttons, padded 15dp on every side. init()
 * inflates the message layout into this view, then appends a positive button tinted with the brand
 * color and a negative button with a fixed color. Callers set the text and click listeners
 * afterwards through setMessage, setPositiveButton and setNegativeButton. Those setters rely on
 * init having run in the constructor.
 */
package com.ralvevex.app7004.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.ralvevex.app7004.R;

import timber.log.Timber;

/**
 * The type declaration carries its own comment block; the layout built here is a vertical stack of
 * message, positive button and negative button.
 */
public class MarketingDialogView extends LinearLayout {

    private static final int SIDE_PADDING_DP = 15;

    private final int mBrandColor;

    private TextView mMessageView;
    private TextView mPositiveButton;
    private TextView mNegativeButton;

    public MarketingDialogView(Context context, int brandColor) {
        super(context);
        mBrandColor = brandColor;
        init();
    }

    private void init() {
        Timber.d("init");
        this.setOrientation(LinearLayout.VERTICAL);
        // Example: at density 2.0, 15dp becomes 30px.
        final int padding = dp2px(SIDE_PADDING_DP);
        this.setPadding(padding, padding, padding, padding);

        // Inflating with this as the root attaches the layout's children here, so the message view
        // ends up first, above the two buttons added next.
        final View layout = inflate(getContext(), R.layout.marketing_dialog_layout, this);
        mMessageView = (TextView) layout.findViewById(R.id.message);

        mPositiveButton = createMarketingDialogPositiveButton(getContext(), this, mBrandColor);
        addView(mPositiveButton);

        mNegativeButton = createMarketingDialogNegativeButton(getContext(), this);
        addView(mNegativeButton);
    }

    private TextView createMarketingDialogPositiveButton(Context ctx, ViewGroup parentView, int brandColor) {
        return createMarketingDialogButton(ctx,
                parentView,
                brandColor,
                R.layout.content_marketing_dialog_positive_button);
    }

    /**
     * Uses a fixed color instead of the brand color, so only the positive button carries brand
     * styling.
     */
    private TextView createMarketingDialogNegativeButton(Context ctx, ViewGroup parentView) {
        return createMarketingDialogButton(ctx,
                parentView,
                Color.parseColor("#f6f6f6"),
                R.layout.content_marketing_dialog_negative_button);
    }

    private TextView createMarketingDialogButton(Context ctx,
                                                 ViewGroup parentView,
                                                 int brandColor,
                                                 @LayoutRes int buttonLayout) {
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        // Passing the parent with attachToRoot false gives the button the parent's layout params
        // without adding it; the caller adds it.
        final TextView btn = (TextView) inflater.inflate(buttonLayout, parentView, false);
        // The cast requires each button layout's background to be a GradientDrawable. A zero-width
        // stroke removes any border before the fill color is applied.
        final GradientDrawable gradientDrawable = (GradientDrawable) btn.getBackground();
        gradientDrawable.setColor(brandColor);
        gradientDrawable.setStroke(0, 0);

        return btn;
    }

    public void setMessage(@StringRes int stringId) {
        mMessageView.setText(stringId);
    }

    public void setPositiveButton(@StringRes int stringId, View.OnClickListener listener) {
        mPositiveButton.setText(stringId);
        mPositiveButton.setOnClickListener(listener);
    }

    public void setNegativeButton(@StringRes int stringId, View.OnClickListener listener) {
        mNegativeButton.setText(stringId);
        mNegativeButton.setOnClickListener(listener);
    }

    /**
     * Rounds to the nearest pixel. Example: 15dp at density 1.5 gives 22.5, plus 0.5 is 23.0,
     * which truncates to 23px.
     */
    private int dp2px(int dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
