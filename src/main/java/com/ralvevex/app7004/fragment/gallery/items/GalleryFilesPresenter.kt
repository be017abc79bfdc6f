/*
 * Presenter that forwards gallery requests to the repository and routes each result to the view.
 * It takes the menu storage and repository from the menu controller once, at construction. It also
 * makes random item heights for staggered layouts.
 */
package com.ralvevex.app7004.fragment.gallery.items

import android.content.res.Resources
import android.view.ViewGroup
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.MenuConfigStorage
import com.ralvevex.app7004.component.network.repository.GalleryRepository
import com.ralvevex.app7004.model.settings.NavigationItem
import com.ralvevex.app7004.util.randomPxSize

class GalleryFilesPresenter(view: GalleryFilesContract.View, menuController: MenuController) :
        GalleryFilesContract.Presenter() {

    private val view: GalleryFilesContract.View
    private val menuConfigStorage: MenuConfigStorage
    private val galleryRepository: GalleryRepository

    /**
     * Both dependencies are read from the controller only here, so later changes to the
     * controller's fields do not reach this presenter.
     */
    init {
        this.view = view
        this.menuConfigStorage = menuController.menuConfigStorage
        this.galleryRepository = menuController.galleryRepository
    }

    /**
     * Title of the gallery entry in the navigation config, if one exists.
     */
    override fun serverTitle() = menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.GALLERY)

    /**
     * Loads one album's files, with albumId choosing the album. id and count are passed through to
     * the repository as they are.
     */
    override fun requestAlbumItems(albumId: Int?, id: Int?, count: Int?, isPagination: Boolean) {
        // The success callback keeps isPagination so the view knows whether to append or replace.
        // The error callback forwards both values untouched.
        galleryRepository.getGalleryAlbumItems(albumId, id, count, coroutineContext,
                { result -> view.onAlbumFilesPaginationInfoRequestSuccess(result, isPagination) }, { errorId, msg ->
            view.onRequestError(errorId, msg)
        })
    }

    /**
     * Same as requestAlbumItems but for all albums, with no album id.
     */
    override fun requestAlbumAllItems(id: Int?, count: Int?, isPagination: Boolean) {
        galleryRepository.getGalleryAlbumAllItems(id, count, coroutineContext,
                { result -> view.onAlbumFilesPaginationInfoRequestSuccess(result, isPagination) }, { errorId, msg ->
            view.onRequestError(errorId, msg)
        })
    }

    /**
     * If count is zero or negative the range is empty and an empty list is returned. Otherwise
     * each entry gets the same width and a height from randomPxSize with bounds 85 and 180.
     */
    override fun generateStaggeredItemSizes(resources: Resources, count: Int, itemWidth: Int): MutableList<ViewGroup.LayoutParams> {
        val layoutParams = mutableListOf<ViewGroup.LayoutParams>()
        (0 until count).forEach { _ ->
            val height = randomPxSize(resources, 85, 180)
            layoutParams += ViewGroup.LayoutParams(itemWidth, height)
        }
        return layoutParams
    }
}
