/*
 * Shows a scrollable brand placeholder: a circular progress spinner while content loads, then
 * brand info with a logo and a line of text. The layout is inflated into the view itself during
 * construction, so every setter works as soon as any constructor returns. Callers set the color,
 * logo and text, then call showBrand to swap the spinner for the brand content.
 */
package com.ralvevex.app7004.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private LinearLayout mBrandInfo;
    private ImageView mBrandPlaceholder;
    private TextView mBrandHolderText;
    private ImageView mBrandLogo;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Timber.d("init");
        // Stretches the inflated content to fill the scroll viewport, so it stays full height even
        // when it is shorter than the view.
        setFillViewport(true);
        View view = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = (CircularProgressView) view.findViewById(R.id.progress_bar);
        mBrandInfo = (LinearLayout) view.findViewById(R.id.brand_info);
        mBrandPlaceholder = (ImageView) view.findViewById(R.id.brand_placeholder);
        mBrandHolderText = (TextView) view.findViewById(R.id.brand_holder_text);
        mBrandLogo = (ImageView) view.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    /**
     * Loads the logo from a local file through the given downloader, with the white placeholder
     * image as the fallback; the downloader is not stored.
     */
    public void setLogoFile(File file, ImageDownloader imageDownloader) {
        imageDownloader.downloadArtyGeekImage(file, R.drawable.image_placeholder_white,
                                              mBrandLogo);
    }

    public void setLogoDrawable(@DrawableRes int logo) {
        mBrandLogo.setImageResource(logo);
    }

    public void setText(@StringRes int text) {
        mBrandHolderText.setText(text);
    }

    /**
     * One-way switch: hides the spinner and reveals the brand info and placeholder, and nothing in
     * this class shows the spinner again.
     */
    public void showBrand() {
        mProgressBar.setVisibility(View.GONE);
        mBrandInfo.setVisibility(View.VISIBLE);
        mBrandPlaceholder.setVisibility(View.VISIBLE);
    }
}
