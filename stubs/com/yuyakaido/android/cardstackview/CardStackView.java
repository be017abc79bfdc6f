// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, not served by the registry):
// shows the adapter's item at the top index as the top card; dragging it past a third of the
// view's size swipes it away (the next item comes up), a shorter drag returns it, a tap clicks it.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

/**
 * Shows only the adapter's item at the top index, unlike the library's visible stack, and rebuilds
 * it on each data change; an adapter swap resets the index to 0. A drag counts once it passes 10
 * px. For a 900 px wide view, releasing at dx -350, dy 100 swipes Left, while dx 200, dy 0 returns
 * the card. Nothing animates, and onCardReversed is never called.
 */
public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private ArrayAdapter<?> mAdapter;
    private CardEventListener mListener;
    private boolean mSwipeEnabled = true;
    private int mTopIndex;
    private float mDownX, mDownY;
    private boolean mDragging;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            showTopCard();
        }
    };

    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        mAdapter = adapter;
        mTopIndex = 0;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        showTopCard();
    }

    public void setCardEventListener(CardEventListener listener) {
        mListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public int getTopIndex() {
        return mTopIndex;
    }

    private void showTopCard() {
        removeAllViews();
        if (mAdapter != null && mTopIndex < mAdapter.getCount()) {
            addView(mAdapter.getView(mTopIndex, null, this));
        }
    }

    private View topCard() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View card = topCard();
        if (card == null) return super.onTouchEvent(event);
        float dx = event.getX() - mDownX;
        float dy = event.getY() - mDownY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mSwipeEnabled) return true;
                mDragging = mDragging || Math.abs(dx) > 10 || Math.abs(dy) > 10;
                if (mDragging) {
                    card.setTranslationX(dx);
                    card.setTranslationY(dy);
                    if (mListener != null) {
                        mListener.onCardDragging(dx / Math.max(1, getWidth()), dy / Math.max(1, getHeight()));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                card.setTranslationX(0f);
                card.setTranslationY(0f);
                if (!mDragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
                        mListener.onCardClicked(mTopIndex);
                    }
                } else if (Math.abs(dx) > getWidth() / 3f || Math.abs(dy) > getHeight() / 3f) {
                    SwipeDirection direction = Math.abs(dx) >= Math.abs(dy)
                            ? (dx < 0 ? SwipeDirection.Left : SwipeDirection.Right)
                            : (dy < 0 ? SwipeDirection.Top : SwipeDirection.Bottom);
                    mTopIndex++;
                    showTopCard();
                    if (mListener != null) mListener.onCardSwiped(direction);
                } else if (mListener != null) {
                    mListener.onCardMovedToOrigin();
                }
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
