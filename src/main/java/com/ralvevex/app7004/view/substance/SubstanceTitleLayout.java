package com.ralvevex.app7004.view.substance;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The round picture, title and location shown in the expanded Substance toolbar. Once collapsible,
 * the picture and location are shown only while the toolbar is expanded, so the collapsed bar
 * keeps just the title.
 */
public class SubstanceTitleLayout extends LinearLayout {

    private static final int IMAGE_SIZE_DP = 80;

    private final ImageView mImageView;
    private final TextView mTitleView;
    private final TextView mLocationView;
    private boolean mIsCollapsible;
    private boolean mIsToolbarExpanded = true;
    private float mActionDownY;

    public SubstanceTitleLayout(Context context) {
        this(context, null);
    }

    public SubstanceTitleLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, IMAGE_SIZE_DP,
                getResources().getDisplayMetrics());
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(imageSize, imageSize));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView);
        mLocationView = new TextView(context);
        mLocationView.setGravity(Gravity.CENTER);
        mLocationView.setVisibility(GONE);
        addView(mLocationView);
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setTitle(@Nullable String title) {
        mTitleView.setText(title);
    }

    /**
     * An empty or null location hides the location line.
     */
    public void setLocation(@Nullable String location) {
        mLocationView.setText(location);
        updateVisibility();
    }

    public void setCollapsible(boolean collapsible) {
        mIsCollapsible = collapsible;
        updateVisibility();
    }

    public void setToolbarExpanded(boolean expanded) {
        mIsToolbarExpanded = expanded;
        updateVisibility();
    }

    /**
     * The Y where the current gesture started in the toolbar, handed over before each move.
     */
    public void setActionDownY(float actionDownY) {
        mActionDownY = actionDownY;
    }

    private void updateVisibility() {
        boolean showDetails = !mIsCollapsible || mIsToolbarExpanded;
        mImageView.setVisibility(showDetails ? VISIBLE : INVISIBLE);
        CharSequence location = mLocationView.getText();
        mLocationView.setVisibility(showDetails && location != null && location.length() > 0 ? VISIBLE : GONE);
    }
}
