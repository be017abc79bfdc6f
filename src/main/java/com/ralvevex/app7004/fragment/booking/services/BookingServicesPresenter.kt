/*
 * Presenter for the booking services of one category. requestBookingServices passes categoryId to
 * BookingRepository, and the view's success and error methods serve as its callbacks, so results
 * go straight to the view. The presenter also holds the additional services the user has picked,
 * as a list of ids without duplicates. It reads the screen title from the booking navigation item
 * in the menu config.
 */
package com.ralvevex.app7004.fragment.booking.services

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.component.MenuConfigStorage
import com.ralvevex.app7004.component.network.repository.BookingRepository
import com.ralvevex.app7004.model.settings.NavigationItem

import timber.log.Timber

class BookingServicesPresenter(private val view: BookingServicesContract.View,
                               menuController: MenuController,
                               private val categoryId: Int) : BookingServicesContract.Presenter() {

    private val menuStorage: MenuConfigStorage = menuController.menuConfigStorage
    private val bookingRepository: BookingRepository = menuController.bookingRepository
    /**
     * Ids stay in the order they were picked. A repeat add is ignored because of the membership
     * check, and removing an id that is not there does nothing.
     */
    private val chosenAdditionalServiceIds = mutableListOf<Int>()

    /**
     * -1 while no service with additional services is selected.
     */
    override var serviceId: Int = -1

    /**
     * Returns a copy, so callers cannot change the selection through it.
     */
    override val additionalServiceIds: List<Int>
        get() = chosenAdditionalServiceIds.toList()

    override fun requestBookingServices() {
        Timber.d("requestBookingServices")
        bookingRepository.getBookingServices(categoryId, coroutineContext,
                view::onRequestBookingServicesSuccess,
                view::onRequestBookingServicesError)
    }

    override fun additionalServiceItemClick(additionalServiceId: Int, isAdd: Boolean) {
        if (isAdd) {
            if (additionalServiceId !in chosenAdditionalServiceIds) chosenAdditionalServiceIds.add(additionalServiceId)
        } else {
            chosenAdditionalServiceIds.remove(additionalServiceId)
        }
    }

    /**
     * Clears only the picked additions; serviceId keeps its value.
     */
    override fun clearAdditionalServices() = chosenAdditionalServiceIds.clear()

    override fun serverTitle(): String? = menuStorage.findNavigationItemTitleByType(NavigationItem.MenuType.BOOKING)
}
