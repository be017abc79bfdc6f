/*
 * Loads album pages from the gallery repository using a cursor. The cursor is the id of the last
 * album received, kept between calls. The presenter also looks up the gallery screen title from
 * the stored menu configuration. Both the repository and the storage come from the MenuController
 * passed in.
 */
package com.ralvevex.app7004.fragment.gallery.albums

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.MenuConfigStorage
import com.ralvevex.app7004.component.network.repository.GalleryRepository
import com.ralvevex.app7004.model.PaginationResponse
import com.ralvevex.app7004.model.gallery.Album
import com.ralvevex.app7004.model.settings.NavigationItem

import timber.log.Timber

internal class GalleryAlbumsPresenter(private val view: GalleryAlbumsContract.View,
                                      menuController: MenuController) : GalleryAlbumsContract.Presenter() {
    private val menuConfigStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val galleryRepository: GalleryRepository = menuController.galleryRepository
    /**
     * Paging cursor. It stays null until a page with at least one album arrives.
     */
    private var lastId: Int? = null

    override fun requestAlbumPaginationInfo(count: Int?, isPagination: Boolean) {
        Timber.d("requestAlbumPaginationInfo")
        // A non-paginated request sends null instead of the cursor. A paginated one continues
        // after the last album already received.
        galleryRepository.getGalleryAlbums(
                if (isPagination)
                    lastId
                else
                    null,
                count,
                coroutineContext,
                { response: PaginationResponse<Album> ->
                    val responseList: List<Album>? = response.data
                    // Remember the last album id as the cursor for the next page
                    if (responseList?.isNotEmpty() == true) {
                        lastId = responseList.last().id
                    }
                    // The cursor is updated before the view is told. If a page held albums with
                    // ids 10, 11 and 12, a next-page request made from this callback starts after
                    // 12.
                    view.onAlbumsPaginationInfoRequestSuccess(response, isPagination)
                },
                view::onAlbumsPaginationInfoRequestError
        )
    }

    override fun serverTitle(): String? {
        // Returns the title the menu configuration gives to the GALLERY navigation item.
        return menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)
    }
}
