/*
 * Scrollable placeholder with three states: a loading spinner, a no-items message and an
 * empty-search-results panel. Each show method makes exactly one of the three visible and hides
 * the other two, so the last call wins; before any is called, visibility is whatever the inflated
 * layout defines.
 */
package com.ralvevex.app7004.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app7004.R;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import timber.log.Timber;

public class PlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private TextView mTextView;
    private LinearLayout mEmptySearchResults;

    public PlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlaceholderView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Timber.d("init");
        View v = inflate(getContext(), R.layout.placeholder_layout, this);
        mProgressBar = (CircularProgressView) v.findViewById(R.id.progress_bar);
        mTextView = (TextView) v.findViewById(R.id.no_items_holder);
        mEmptySearchResults = (LinearLayout) v.findViewById(R.id.content_no_results);
        // Stretches the content to the full viewport height so the placeholder fills the view even
        // when its content is short.
        setFillViewport(true);
    }

    public void setColor(int color) {
        // Only tints the spinner; the text and search panel keep their layout colors.
        mProgressBar.setColor(color);
    }

    public void showText() {
        mTextView.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showLoading() {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        mEmptySearchResults.setVisibility(GONE);
    }

    public void showEmptySearchResults() {
        mTextView.setVisibility(GONE);
        mProgressBar.setVisibility(GONE);
        mEmptySearchResults.setVisibility(VISIBLE);
    }
}
