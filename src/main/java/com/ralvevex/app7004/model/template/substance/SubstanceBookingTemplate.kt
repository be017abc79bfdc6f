/*
 * Supplies the Substance look for booking: the four screens of the booking flow and three list row
 * holders, each built with a Substance-specific layout. The fragment factories' parameters show
 * what each screen is given. The services screen gets the chosen category's id and name. The
 * calendar gets a service id plus the category name, a description and the extra service ids.
 * Confirmation gets the picked calendar item and staff id. Row holders are inflated into the given
 * parent and keep the menu controller.
 */
package com.ralvevex.app7004.model.template.substance

import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.booking.calendar.fragment.SubstanceBookingCalendarFragment
import com.ralvevex.app7004.fragment.booking.category.SubstanceBookingCategoryFragment
import com.ralvevex.app7004.fragment.booking.confirm.SubstanceBookingConfirmFragment
import com.ralvevex.app7004.fragment.booking.services.SubstanceBookingServicesFragment
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app7004.recycler.holder.booking.confirmservice.SubstanceBookingConfirmServiceViewHolder
import com.ralvevex.app7004.recycler.holder.booking.service.additionalservice.SubstanceAdditionalServiceViewHolder
import com.ralvevex.app7004.recycler.holder.payment.SubstancePaymentTypeViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class SubstanceBookingTemplate : AbstractBookingTemplate() {

    /**
     * Substance layout for a booking category row, returned as a resource id rather than an
     * inflated view.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_substance
    }

    override fun createCategoryFragment(): SubstanceBookingCategoryFragment {
        return SubstanceBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): SubstanceBookingServicesFragment {
        return SubstanceBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * additionalServiceIds is passed as given, so an empty list goes through unchanged.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>): SubstanceBookingCalendarFragment {
        return SubstanceBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): SubstanceBookingConfirmFragment {
        return SubstanceBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Each holder factory follows the same pattern: it inflates a Substance layout against parent,
     * then passes the whole MenuController to the holder.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceAdditionalServiceViewHolder {
        return SubstanceAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_substance), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): SubstanceBookingConfirmServiceViewHolder {
        return SubstanceBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_substance), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): SubstancePaymentTypeViewHolder {
        return SubstancePaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_substance), menuController)
    }
}
