/*
 * Loads booking categories for the view through the BookingRepository taken from the
 * MenuController, and reads the screen title from the menu configuration. Both collaborators are
 * fetched once, at construction.
 */
package com.ralvevex.app7004.fragment.booking.category

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.MenuConfigStorage
import com.ralvevex.app7004.component.network.repository.BookingRepository
import com.ralvevex.app7004.model.settings.NavigationItem

import timber.log.Timber

class BookingCategoryPresenter(private val view: BookingCategoryContract.View,
                               menuController: MenuController) : BookingCategoryContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository

    override fun requestBookingCategories() {
        Timber.d("requestBookingCategories")
        // The view's callbacks go to the repository as method references, so results reach the
        // view without passing back through the presenter.
        bookingRepository.getBookingCategories(coroutineContext,
                view::onRequestBookingCategoriesSuccess,
                view::onRequestBookingCategoriesError)
    }

    /**
     * Narrows the contract's String? to String, returning the title of the BOOKING navigation
     * item.
     */
    override fun serverTitle(): String = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
}
