/*
 * Small badge that shows a number on a colored background inflated from its own layout; callers
 * set the count, badge color and text color.
 */
package com.ralvevex.app7004.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.util.extension.android.DrawableKt;

public class NotificationBadgeView extends FrameLayout {

    private TextView mNotificationBadge;

    public NotificationBadgeView(Context context) {
        super(context);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NotificationBadgeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.content_badge_text, this);
        mNotificationBadge = view.findViewById(R.id.notification_counter_tv);
    }

    public void setNotificationCount(int count) {
        // Shown as a plain decimal string with no upper limit and no hiding at zero, so 120
        // displays as 120.
        mNotificationBadge.setText(String.valueOf(count));
    }

    public void setBadgeColor(int color) {
        // Recolors the text view's background drawable through the helper, so the badge color is
        // whatever that drawable shows.
        DrawableKt.colorizeDrawable(mNotificationBadge.getBackground(), color);
    }

    public void setTextColor(int color) {
        mNotificationBadge.setTextColor(color);
    }
}
