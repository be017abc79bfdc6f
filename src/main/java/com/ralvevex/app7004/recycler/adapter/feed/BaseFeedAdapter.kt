/*
 * Keeps a mutable list of feed posts for a RecyclerView and lets one video row at a time play
 * through a single shared ExoPlayer. FeedItemViewManager reads the same list to pick view types
 * and build holders. This class binds the models and hands the player only to the row whose index
 * is held in currentlyPlayingVideoItem. The scroll window, a holder callback and each insert or
 * removal move that index, and each such change redraws the old and new rows so the player leaves
 * one holder for the other. Subclasses supply the template in getFeedTemplate, which runs during
 * construction, and releaseVideo frees the player at the end.
 */
package com.ralvevex.app7004.recycler.adapter.feed

import android.content.Context
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.db.model.feed.RCommentCounterModel
import com.ralvevex.app7004.db.model.feed.REditOwnerModel
import com.ralvevex.app7004.model.feed.EditFeedModel
import com.ralvevex.app7004.model.feed.FeedModel
import com.ralvevex.app7004.model.feed.FeedModelMock
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7004.recycler.holder.feed.FeedVideoViewHolder
import com.ralvevex.app7004.recycler.holder.feed.FeedViewHolder
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

abstract class BaseFeedAdapter(context: Context,
                               protected val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed by reference to itemViewManager, so every edit made here is seen there without
     * copying.
     */
    private val feedItems = arrayListOf<FeedModel>()
    private val itemViewManager: FeedItemViewManager
    /**
     * Index of the row bound to exoPlayer, or -1 when no row plays; it has to be shifted whenever
     * rows above it are inserted or removed.
     */
    private var currentlyPlayingVideoItem = -1
    private val exoPlayer: SimpleExoPlayer
    private val dataSourceFactory: DefaultDataSourceFactory

    init {
        val template = getFeedTemplate()
        val likeAnimation = AnimationUtils.loadAnimation(context, R.anim.like_appear)
        itemViewManager = FeedItemViewManager(feedItems, menuController, template, likeAnimation)
        currentlyPlayingVideoItem = -1
        // One player serves the whole list, and playWhenReady makes it start as soon as its media
        // is ready.
        exoPlayer = ExoPlayerFactory.newSimpleInstance(context, DefaultTrackSelector())
        exoPlayer.playWhenReady = true
        // The factory carries a user agent built from the application name and is handed to each
        // video holder along with the player.
        val userAgent = Util.getUserAgent(context, context.applicationInfo.name)
        dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
    }

    abstract fun getFeedTemplate(): AbstractFeedTemplate

    fun isFeedListEmpty() = feedItems.isEmpty()

    fun notifyItemWindowChanged(selectedPositions: Pair<Int, Int>) {
        val startWindowPos = selectedPositions.first
        val endWindowPos = selectedPositions.second
        // The playing item is still inside the visible window
        if (startWindowPos <= currentlyPlayingVideoItem && endWindowPos >= currentlyPlayingVideoItem) {
            return
        }

        // Scans the window from its first row and picks the first playable video; if there is
        // none, the index ends at -1. Example: playing 1, window (3, 7), rows 3 and 4 not video,
        // row 5 video, so the index becomes 5 and rows 5 and 1 are redrawn.
        val prevPlayableItem = currentlyPlayingVideoItem
        for (i in startWindowPos..endWindowPos) {
            // A window start of -1 counts as a non-video row and is never read from the list.
            if (i == -1 || !itemViewManager.isPlayableVideo(i)) {
                currentlyPlayingVideoItem = -1
                if (i == endWindowPos) {
                    break
                }
                continue
            }

            currentlyPlayingVideoItem = i
            notifyItemChanged(currentlyPlayingVideoItem)
            break
        }

        // Redrawing the old row rebinds it with a null player instead of the shared one.
        if (prevPlayableItem != -1) {
            notifyItemChanged(prevPlayableItem)
        }
    }

    fun pauseVideo() {
        // Only the player's playWhenReady flag changes; the playing index is left as it is.
        exoPlayer.playWhenReady = false
    }

    /** Frees the shared player; the screen that owns this adapter calls it once it is done with it. */
    fun releaseVideo() {
        exoPlayer.release()
    }

    override fun getItemCount(): Int = feedItems.size

    override fun getItemViewType(position: Int) = itemViewManager.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedViewHolder {
        return itemViewManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder built by FeedItemViewManager is a FeedViewHolder, so the cast holds for all
        // view types.
        val viewHolder = holder as FeedViewHolder
        viewHolder.bind(feedItems[position])
        if (holder is FeedVideoViewHolder) {
            // Only the playing row gets the shared player; every other video row is bound with
            // null.
            val exoPlayer = when (position) {
                currentlyPlayingVideoItem -> this.exoPlayer
                else -> null
            }
            // When the holder invokes this callback, its row becomes the playing one, and both it
            // and the previous row are redrawn so the player moves over. The position is the one
            // captured at bind time.
            holder.bindExoPlayer(exoPlayer, dataSourceFactory) {
                val prevPlayableItem = currentlyPlayingVideoItem
                currentlyPlayingVideoItem = position
                notifyItemChanged(currentlyPlayingVideoItem)
                if (prevPlayableItem != -1) {
                    notifyItemChanged(prevPlayableItem)
                }
            }
        }

    }

    fun deleteFeed(feed: FeedModel) {
        val foundItemIndex = feedItems.indexOf(feed)
        // Unknown posts are ignored; otherwise a single-row removal is reported, unlike
        // onFeedDeleted, which redraws the whole list.
        if (foundItemIndex == -1) return

        removeFeedItem(foundItemIndex)
        notifyItemRemoved(foundItemIndex)
    }

    fun updateFeeds(modelList: MutableList<FeedModel>, isPagination: Boolean) {
        // A fresh load replaces the list and redraws all rows, while pagination appends and
        // reports only the new range. For example, 10 rows plus 5 gives an insert of 5 at index
        // 10.
        if (!isPagination) {
            feedItems.clear()
            feedItems.addAll(modelList)
            notifyDataSetChanged()
        } else {
            feedItems.addAll(modelList)
            notifyItemRangeInserted(feedItems.size - modelList.size, modelList.size)
        }
    }

    fun updateItemOwner(rEditOwnerModel: REditOwnerModel?) {
        if (rEditOwnerModel == null) return

        // An item with a null feedOwner is skipped. No row is redrawn, so changes show only on
        // the next bind.
        feedItems.filter { it.feedOwner?.id == rEditOwnerModel.id }
                .forEach { model ->
                    model.feedOwner?.let { feedOwner ->
                        rEditOwnerModel.name?.let { feedOwner.userName = it }
                        rEditOwnerModel.photo?.let { feedOwner.imageName = it }
                    }
                }
    }

    fun updateFeed(feed: FeedModel) {
        // Only the first post with the same id is updated and no row is redrawn, so the new
        // likeBlocked value shows on the next bind.
        val model = feedItems.firstOrNull { it.id == feed.id } ?: return

        model.likeBlocked = feed.likeBlocked
    }

    fun updateLikeCounter(feed: FeedModelMock) {
        // Same rule as updateFeed: the first id match only, with no redraw.
        val model = feedItems.firstOrNull { it.id == feed.id } ?: return

        model.likesCount = feed.likesCount
    }

    fun addNewFeed(newFeed: FeedModel) {
        // New posts go after the leading fixed items. If every item is fixed, or the list is
        // empty, the post goes at the end.
        val foundUnfixedItem = feedItems.indexOfFirst { !it.isFixed }
        // Example: fixed, fixed, unfixed gives index 2, and a playing index of 2 or more moves
        // down by one so it still names the same post.
        val firstUnfixedItem = if (foundUnfixedItem == -1) feedItems.size else foundUnfixedItem

        feedItems.add(firstUnfixedItem, newFeed)
        if (currentlyPlayingVideoItem >= firstUnfixedItem) {
            currentlyPlayingVideoItem++
        }
        notifyItemInserted(firstUnfixedItem)
    }

    fun editFeed(editFeedModel: EditFeedModel) {
        val oldEditModel = feedItems.firstOrNull { it.id == editFeedModel.id } ?: return

        oldEditModel.run {
            description = editFeedModel.description
            attachments = editFeedModel.attachments
        }

        // The edited post's index is looked up again so that only its row is redrawn.
        val foundIndex = feedItems.indexOf(oldEditModel)
        notifyItemChanged(foundIndex)
    }

    /**
     * The playing index follows the rows below the removed one, and is cleared when the removed
     * row was the one playing.
     */
    private fun removeFeedItem(index: Int) {
        feedItems.removeAt(index)
        if (index == currentlyPlayingVideoItem) {
            currentlyPlayingVideoItem = -1
        } else if (index < currentlyPlayingVideoItem) {
            currentlyPlayingVideoItem--
        }
    }

    fun onFeedDeleted(feed: FeedModel) {
        val foundIndex = feedItems.indexOf(feed)
        if (foundIndex == -1) return

        removeFeedItem(foundIndex)
        notifyDataSetChanged()
    }

    fun updateCommentCounter(rCommentCounterModel: RCommentCounterModel?) {
        rCommentCounterModel ?: return

        // Every post with the matching id is updated, then all rows are redrawn.
        feedItems.forEach { feedModel ->
            if (feedModel.id == rCommentCounterModel.feedId) {
                feedModel.commentsCount = rCommentCounterModel.commentCount
            }
        }
        notifyDataSetChanged()
    }

}
