/*
 * Lays out two to four server attachments as a tiled collage inside a LinearLayout. setAttachments
 * clears the view, then picks a layout from the list size. Each tile is built by createTile: video
 * and YouTube items become a thumbnail with a play icon on top, and anything else becomes a plain
 * image. Every image is loaded through the menu controller's image downloader, and a tap opens the
 * full-screen gallery at that tile's position. The menu controller therefore has to be set before
 * setAttachments is called.
 */
package com.ralvevex.app7004.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.activity.menu.MenuController;
import com.ralvevex.app7004.model.adapter.ToGeekFileConverter;
import com.ralvevex.app7004.model.file.ServerAttachmentType;
import com.ralvevex.app7004.model.serverattachment.ServerAttachment;
import com.ralvevex.app7004.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {
    private MenuController mMenuController;

    public BlueberryCollageView(Context context) {
        super(context);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One shared params instance is set on every tile and nested row. With weight 1 on each,
     * siblings split the parent equally along its orientation.
     */
    private LayoutParams mLayoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT,
            1);

    /**
     * Kept so click handlers can pass the whole list, not only the shown tiles, to the gallery.
     */
    private List<ServerAttachment> mAttachments;

    @Override
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    @Override
    public void setAttachments(List<ServerAttachment> attachments) {
        // A null, empty or single-item list is rejected before any existing views are removed, so
        // the previous collage stays on screen.
        if (attachments == null || attachments.size() <= 1) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }
        mAttachments = attachments;
        removeAllViews();
        // Example: with 3 attachments, tile 0 fills the top half and tiles 1 and 2 share the
        // bottom half side by side.
        switch (attachments.size()) {
            case 2:
                setOrientation(LinearLayout.HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            case 3:
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));
                LinearLayout lastLayout = createHorizontalLinearLayout();
                lastLayout.addView(createTile(1));
                lastLayout.addView(createTile(2));
                addView(lastLayout);
                break;
            // Sizes of 4 or more all land here, and only positions 0 to 3 get tiles; with 6
            // attachments, items 4 and 5 are not drawn.
            default:
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));
                LinearLayout finalLayout = createHorizontalLinearLayout();
                finalLayout.addView(createTile(1));
                finalLayout.addView(createTile(2));
                finalLayout.addView(createTile(3));
                addView(finalLayout);
                break;
        }
    }

    /**
     * Chooses the source by type: video and YouTube items show their thumbnail, and everything
     * else shows its file name as the image URL.
     */
    private View createTile(final int position) {
        ServerAttachment image = mAttachments.get(position);
        if (image.getType() == ServerAttachmentType.VIDEO ||
                image.getType() == ServerAttachmentType.YOUTUBE) {
            return createVideo(position, image.getThumbnail());
        } else {
            return createImage(position, image.getFileName());
        }
    }

    private ImageView createImage(final int position, String imageUrl) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The placeholder drawable is shown until the download completes.
        mMenuController.getImageDownloader().downloadArtyGeekImage(imageView,
                imageUrl, R.drawable.image_placeholder, null, null);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The full attachment list is converted on each tap, and position selects the
                // starting item. For a 6-item list, tapping tile 3 opens all 6 starting at index
                // 3.
                mMenuController.getNavigationController()
                        .goFullScreenGallery(imageView, new ToGeekFileConverter().convert(mAttachments), position);
            }
        });
        return imageView;
    }

    /**
     * The click listener sits on the inner image created by createImage, so taps on a video tile
     * open the gallery like an image tile.
     */
    private FrameLayout createVideo(final int position, String preview) {
        FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(mLayoutParams);
        container.addView(createImage(position, preview));

        ImageView playButton = new ImageView(getContext());
        Resources res = getResources();
        // The 48dp play icon is centered over the thumbnail by the FrameLayout gravity.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                MeasureUtilsKt.dp2px(res, 48),
                MeasureUtilsKt.dp2px(res, 48),
                Gravity.CENTER);
        playButton.setLayoutParams(params);
        playButton.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        container.addView(playButton);

        return container;
    }

    /**
     * Builds a horizontal row that uses the same weighted params, so it takes an equal share of
     * the vertical parent.
     */
    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout lastLayout = new LinearLayout(getContext());
        lastLayout.setOrientation(LinearLayout.HORIZONTAL);
        lastLayout.setLayoutParams(mLayoutParams);
        return lastLayout;
    }

}
