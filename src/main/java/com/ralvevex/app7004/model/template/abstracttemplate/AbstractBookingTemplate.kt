/*
 * Declares an abstract factory for the booking screens: one method per fragment or RecyclerView
 * view holder, plus the category layout resource. It has no fields and no bodies, so a concrete
 * subclass decides every returned type and layout. Callers pass each screen the data it needs,
 * such as category and service IDs, as arguments.
 */
package com.ralvevex.app7004.model.template.abstracttemplate

import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.fragment.booking.calendar.fragment.BaseBookingCalendarFragment
import com.ralvevex.app7004.fragment.booking.category.BaseBookingCategoryFragment
import com.ralvevex.app7004.fragment.booking.confirm.BaseBookingConfirmFragment
import com.ralvevex.app7004.fragment.booking.services.BaseBookingServicesFragment
import com.ralvevex.app7004.model.booking.CalendarItem
import com.ralvevex.app7004.recycler.holder.booking.confirmservice.BaseBookingConfirmServiceViewHolder
import com.ralvevex.app7004.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder
import com.ralvevex.app7004.recycler.holder.payment.BasePaymentTypeViewHolder

abstract class AbstractBookingTemplate {

    @LayoutRes abstract fun getBookingCategoryLayoutRes(): Int

    abstract fun createCategoryFragment(): BaseBookingCategoryFragment

    abstract fun createServicesFragment(categoryId: Int, categoryName: String): BaseBookingServicesFragment

    /**
     * The signature requires only that additionalServiceIds is non-null. An empty list is allowed,
     * and order and repeated IDs are left to the override.
     */
    abstract fun createCalendarFragment(serviceId: Int, categoryName: String,
                                        description: String, additionalServiceIds: List<Int>): BaseBookingCalendarFragment

    abstract fun createConfirmationFragment(calendarItem: CalendarItem, selectedStaffId: Int): BaseBookingConfirmFragment

    abstract fun getConfirmServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseBookingConfirmServiceViewHolder

    abstract fun getAdditionalServiceViewHolder(parent: ViewGroup, menuController: MenuController): BaseAdditionalServiceViewHolder

    abstract fun getPaymentTypeViewHolder(parent: ViewGroup, menuController: MenuController): BasePaymentTypeViewHolder

}
