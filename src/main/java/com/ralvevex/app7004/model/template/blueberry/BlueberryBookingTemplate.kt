/*
 * Supplies the Blueberry theme's booking flow: the category, services, calendar and confirmation
 * fragments, the category item layout, and view holders for payment types, additional services and
 * confirmed services. Each factory forwards its arguments unchanged to the matching Blueberry
 * class. The steps therefore pass data forward as category ID and name, then service ID,
 * description and additional service IDs, then the calendar item and staff ID.
 */
package com.ralvevex.app7004.model.template.blueberry

import android.view.ViewGroup
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.booking.calendar.fragment.BlueberryBookingCalendarFragment
import com.ralvevex.app7004.fragment.booking.category.BlueberryBookingCategoryFragment
import com.ralvevex.app7004.fragment.booking.confirm.BlueberryBookingConfirmFragment
import com.ralvevex.app7004.fragment.booking.services.BlueberryBookingServicesFragment
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app7004.recycler.holder.booking.confirmservice.BlueberryBookingConfirmServiceViewHolder
import com.ralvevex.app7004.recycler.holder.booking.service.additionalservice.BlueberryAdditionalServiceViewHolder
import com.ralvevex.app7004.recycler.holder.payment.BlueberryPaymentTypeViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class BlueberryBookingTemplate : AbstractBookingTemplate() {

    override fun createCategoryFragment() = BlueberryBookingCategoryFragment.newInstance()

    override fun createServicesFragment(categoryId: Int, categoryName: String): BlueberryBookingServicesFragment {
        return BlueberryBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * All four arguments go to newInstance in the same order, so swapping parameters here would
     * silently mix categoryName and description, which are both Strings.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String,
                                        additionalServiceIds: List<Int>): BlueberryBookingCalendarFragment {
        return BlueberryBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BlueberryBookingConfirmFragment {
        return BlueberryBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Only the layout ID is returned, unlike the holder factories below, so the caller does the
     * inflating.
     */
    override fun getBookingCategoryLayoutRes() = R.layout.item_booking_category_blueberry

    /**
     * Each holder is built on a view inflated from its Blueberry layout under parent, so the
     * layout must contain the views that holder class expects.
     */
    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryPaymentTypeViewHolder {
        return BlueberryPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_blueberry), menuController)
    }

    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryAdditionalServiceViewHolder {
        return BlueberryAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_blueberry), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BlueberryBookingConfirmServiceViewHolder {
        return BlueberryBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_blueberry), menuController)
    }
}
