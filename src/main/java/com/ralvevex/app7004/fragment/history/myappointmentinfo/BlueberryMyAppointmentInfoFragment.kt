/*
 * Shows one appointment's details in the Blueberry style on top of the shared
 * BaseMyAppointmentInfoFragment. It supplies its own layout, its own divider and its own toolbar
 * setup. After the base fills the content, it adds a single summary line with the duration and the
 * formatted price. Deposit and discount amounts are wrapped in labelled string resources.
 */
package com.ralvevex.app7004.fragment.history.myappointmentinfo

import android.view.View
import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7004.util.extension.android.view

class BlueberryMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val statusBar: View by view(R.id.status_bar)
    private val appointmentTotalInfo: TextView by view(R.id.appointment_total_info)

    override fun getLayoutId(): Int = R.layout.fragment_my_appointment_info_blueberry

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_blueberry

    override fun initToolbar() {
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
    }

    override fun initContent(response: AppointmentModel) {
        // The base runs first so the shared fields are filled before the total line is written.
        super.initContent(response)
        // Duration and formatted price are merged into one string resource rather than two
        // separate views.
        appointmentTotalInfo.text = getString(R.string.TOTAL_APPOINTMENT_INFO_BLUEBERRY, response.duration, formatPrice(response.currency, response.price))
    }

    /**
     * Wraps the formatted deposit in a labelled string, unlike the Substance variant, which
     * returns the bare amount.
     */
    override fun getDepositAmountText() = getString(R.string.DEPOSIT_WITH_TEXT, formatPrice(appointment.currency, appointment.deposit))

    override fun getDiscountAmountText() = getString(R.string.DISCOUNT_WITH_TEXT, formatPrice(appointment.currency, appointment.discount))

    companion object {
        // Build the fragment through this method so the appointment id sits in the arguments
        // bundle, which Android keeps when it recreates the fragment.
        fun newInstance(appointmentId: Int): BlueberryMyAppointmentInfoFragment {
            val fragment = BlueberryMyAppointmentInfoFragment()
            fragment.arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
            return fragment
        }
    }
}
