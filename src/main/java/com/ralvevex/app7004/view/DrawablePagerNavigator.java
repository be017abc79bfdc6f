package com.ralvevex.app7004.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Pager indicator drawn as one thumb drawable sliding along the indicator's width: the width is
 * split into one slot per item and the thumb fills the slot of the current page, following the
 * scroll offset between pages.
 */
public class DrawablePagerNavigator extends View implements IPagerNavigator {

    private final Drawable mThumb;
    private int mItemsCount;
    private int mPosition;
    private float mPositionOffset;

    public DrawablePagerNavigator(Context context, Drawable thumb) {
        super(context);
        mThumb = thumb;
    }

    public int getItemsCount() {
        return mItemsCount;
    }

    public void setItemsCount(int itemsCount) {
        mItemsCount = itemsCount;
        syncUi();
    }

    public void setPosition(int position) {
        mPosition = position;
        mPositionOffset = 0f;
        syncUi();
    }

    /**
     * Places the thumb for the current count, page and size.
     */
    public void syncUi() {
        if (mItemsCount <= 0 || getWidth() == 0) {
            mThumb.setBounds(0, 0, 0, 0);
        } else {
            float slotWidth = getWidth() / (float) mItemsCount;
            int left = Math.round(slotWidth * (mPosition + mPositionOffset));
            mThumb.setBounds(left, 0, Math.round(left + slotWidth), getHeight());
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        syncUi();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mThumb.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        syncUi();
    }

    @Override
    public void onPageSelected(int position) {
        setPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        syncUi();
    }
}
