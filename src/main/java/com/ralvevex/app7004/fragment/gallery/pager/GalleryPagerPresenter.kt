/*
 * Carries out the gallery pager presenter's work through the gallery repository taken from the
 * menu controller. Like and share requests run in the presenter's coroutine context, with success
 * and error callbacks. Like results are passed to the view, while share results of either kind are
 * dropped. Page positions go straight to the repository by key.
 */
package com.ralvevex.app7004.fragment.gallery.pager

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.gallery.ToggleAlbumItemLikeModel
import com.ralvevex.app7004.model.gallery.albumfile.AlbumFile

import timber.log.Timber

class GalleryPagerPresenter(
    private val view: GalleryPagerContract.View,
    menuController: MenuController
) : GalleryPagerContract.Presenter() {

    private val galleryRepository = menuController.galleryRepository

    override fun requestToggleLike(itemId: Int) {
        Timber.d("requestToggleLike")

        galleryRepository.toggleAlbumItemLike(
            ToggleAlbumItemLikeModel(itemId),
            coroutineContext,
            {
                view.onToggleLikeSuccess()
            },
            { errorId, errorMsg ->
                view.onToggleLikeError(errorId, errorMsg)
            }
        )
    }

    override fun requestIncrementAmountOfShares(itemId: Int) {
        Timber.d("requestIncrementAmountOfShares")

        galleryRepository.incrementAmountOfShares(
            itemId,
            coroutineContext,
            { },
            { _, _ ->
                // silent
            }
        )
    }

    /**
     * Flips the like flag and moves the count by one in the same direction. For example, an
     * unliked item with 5 likes becomes liked with 6, and a liked item with 6 becomes unliked with
     * 5. The animation starts only when the item becomes liked.
     */
    override fun updateLikesInModel(item: AlbumFile) {
        val liked = !item.isLiked
        item.isLiked = liked
        item.amountOfLikes = if (liked) item.amountOfLikes + 1 else item.amountOfLikes - 1
        item.amountOfLikes = item.amountOfLikes

        if (liked) {
            view.startLikeAnimation()
        }
    }

    override fun saveCurrentPage(page: Int, key: String) {
        galleryRepository.saveCurrentPage(page, key)
    }

    /**
     * Narrows the contract's nullable return type to a non-null Int and returns the repository's
     * value for the key unchanged.
     */
    override fun getCurrentPage(key: String): Int {
        return galleryRepository.getCurrentPage(key)
    }

    override fun clearCurrentPage(key: String) {
        galleryRepository.clearCurrentPage(key)
    }

}
