/*
 * Supplies the violet variant of each booking screen and list row. Each override either builds a
 * violet fragment through its newInstance factory and passes the caller's arguments straight
 * through, or inflates a violet row layout from the given parent and wraps it in the matching view
 * holder along with the MenuController. The class holds no state, so its methods can be called in
 * any order and as often as needed.
 */
package com.ralvevex.app7004.model.template.violet

import android.view.ViewGroup

import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.booking.calendar.fragment.VioletBookingCalendarFragment
import com.ralvevex.app7004.fragment.booking.category.VioletBookingCategoryFragment
import com.ralvevex.app7004.fragment.booking.confirm.VioletBookingConfirmFragment
import com.ralvevex.app7004.fragment.booking.services.VioletBookingServicesFragment
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app7004.recycler.holder.booking.confirmservice.VioletBookingConfirmServiceViewHolder
import com.ralvevex.app7004.recycler.holder.booking.service.additionalservice.VioletAdditionalServiceViewHolder
import com.ralvevex.app7004.recycler.holder.payment.VioletPaymentTypeViewHolder
import com.ralvevex.app7004.util.extension.android.inflate

class VioletBookingTemplate : AbstractBookingTemplate() {
    override fun createCategoryFragment(): VioletBookingCategoryFragment {
        return VioletBookingCategoryFragment.newInstance()
    }

    override fun createServicesFragment(categoryId: Int, categoryName: String): VioletBookingServicesFragment {
        return VioletBookingServicesFragment.newInstance(categoryId, categoryName)
    }

    /**
     * The arguments keep their order and values on the way through, so additionalServiceIds
     * reaches the calendar exactly as given, and an empty list stays empty.
     */
    override fun createCalendarFragment(serviceId: Int, categoryName: String, description: String, additionalServiceIds: List<Int>): VioletBookingCalendarFragment {
        return VioletBookingCalendarFragment.newInstance(serviceId, categoryName, description, additionalServiceIds)
    }

    override fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): VioletBookingConfirmFragment {
        return VioletBookingConfirmFragment.newInstance(calendarItem, selectedStaffId)
    }

    /**
     * Returns only a layout resource ID. Unlike the view-holder methods below, this method leaves
     * inflating the layout to the caller.
     */
    override fun getBookingCategoryLayoutRes(): Int {
        return R.layout.item_booking_category_violet
    }

    /**
     * Inflates the row from parent, then hands it to the holder with menuController. The two
     * methods below repeat this inflate-then-wrap step, each with its own layout and holder class.
     */
    override fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletAdditionalServiceViewHolder {
        return VioletAdditionalServiceViewHolder(parent.inflate(R.layout.item_booking_additional_service_violet), menuController)
    }

    override fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): VioletBookingConfirmServiceViewHolder {
        return VioletBookingConfirmServiceViewHolder(parent.inflate(R.layout.item_booking_confirm_service_violet), menuController)
    }

    override fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): VioletPaymentTypeViewHolder {
        return VioletPaymentTypeViewHolder(parent.inflate(R.layout.item_payment_type_violet), menuController)
    }
}
