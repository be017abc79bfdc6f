/*
 * Shows one row per user who liked something: a round avatar, the user's name and a view-profile
 * button. The row sets its own orientation, side padding and a 60 dp full-width height in init,
 * then inflates its children. setImageDownloader should come before setData, since setData only
 * loads a remote avatar when a downloader is set.
 */
package com.ralvevex.app7004.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.component.network.ImageDownloader;
import com.ralvevex.app7004.model.feed.LikeModel;
import com.ralvevex.app7004.util.Utils;
import com.ralvevex.app7004.util.extension.model.feed.LikeModelXKt;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikerView extends LinearLayout {

    private static final int HEIGHT_DP = 60;
    private static final int SIDE_PADDINGS_DP = 15;

    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mViewProfileButton;

    private ImageDownloader mImageDownloader;

    public LikerView(Context context) {
        super(context);
        init();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        int sidePadding = dp2px(SIDE_PADDINGS_DP);
        setPadding(sidePadding, 0, sidePadding, 0);
        int height = dp2px(HEIGHT_DP);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));

        View view = inflate(getContext(), R.layout.liker_layout, this);
        mUserLogoView = view.findViewById(R.id.user_logo);
        mUserNameView = view.findViewById(R.id.user_name);
        mViewProfileButton = view.findViewById(R.id.view_profile_button);
    }


    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setData(LikeModel liker, OnProfileClickedListener onProfileClickedListener) {
        // An empty or null image name shows the user placeholder; with a name but no downloader,
        // the avatar is left as it was.
        if (Utils.isEmptyOrNullString(LikeModelXKt.ownerImageName(liker))) {
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        } else if (mImageDownloader != null) {
            mImageDownloader.downloadArtyGeekImage(mUserLogoView,
                    LikeModelXKt.ownerImageName(liker),
                    R.drawable.image_placeholder,
                    null, null);
        }

        // Null or empty owner names are displayed as Unknown.
        mUserNameView.setText(Utils.isEmptyOrNullString(LikeModelXKt.ownerName(liker)) ? "Unknown" : LikeModelXKt.ownerName(liker));
        mViewProfileButton.setVisibility(LikeModelXKt.isClient(liker) ? VISIBLE : GONE);

        // Only client likers get the button and click handlers; the avatar, name and button all
        // fire the same profile callback, which must be non-null for clients.
        if (LikeModelXKt.isClient(liker)) {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onProfileClickedListener.onProfileClicked(liker);
                }
            };
            mUserLogoView.setOnClickListener(onClickListener);
            mUserNameView.setOnClickListener(onClickListener);
            mViewProfileButton.setOnClickListener(onClickListener);
        }
    }

    private int dp2px(int dp) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.625, 15 dp is 39.375 + 0.5, truncated to 39
        // px, and 60 dp is 157.5 + 0.5 = 158 px.
        return (int) ((dp * scale) + 0.5f);
    }

    public interface OnProfileClickedListener {
        void onProfileClicked(LikeModel likerModel);
    }
}
