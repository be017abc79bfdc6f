/*
 * Shows one appointment's details in the Substance style on top of BaseMyAppointmentInfoFragment.
 * Like the Blueberry variant, it supplies its own layout, divider and toolbar setup. It splits the
 * totals into separate duration and price views. It returns deposit and discount as bare formatted
 * amounts with no label text.
 */
package com.ralvevex.app7004.fragment.history.myappointmentinfo

import android.widget.TextView

import com.ralvevex.app7004.R
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app7004.util.formatPrice
import com.ralvevex.app7004.util.initSubstanceToolbar
import com.ralvevex.app7004.util.extension.android.view
import com.ralvevex.app7004.view.substance.SubstanceToolbarLayout

class SubstanceMyAppointmentInfoFragment : BaseMyAppointmentInfoFragment() {

    private val substanceToolbar: SubstanceToolbarLayout by view(R.id.substance_toolbar)
    private val appointmentTotalDuration: TextView by view(R.id.appointment_total_duration)
    private val appointmentTotalPrice: TextView by view(R.id.appointment_total_price)

    override fun getLayoutId(): Int = R.layout.fragment_my_appointment_info_substance

    override fun getDrawableDividerId(): Int = R.drawable.recycler_profile_line_divider_substance

    override fun initToolbar() {
        // Pairs the custom substance toolbar layout with the toolbar the base provides.
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    override fun initContent(response: AppointmentModel) {
        // The base content is filled first, and the two total views are set afterwards.
        super.initContent(response)
        appointmentTotalDuration.text = getString(R.string.TOTAL_APPOINTMENT_DURATION, response.duration)
        // The price is shown without a surrounding string resource, unlike the Blueberry summary
        // line.
        appointmentTotalPrice.text = formatPrice(response.currency, response.price)
    }

    /**
     * Only the formatted amount is returned, and no label text is added here.
     */
    override fun getDepositAmountText() = formatPrice(appointment.currency, appointment.deposit)

    override fun getDiscountAmountText() = formatPrice(appointment.currency, appointment.discount)

    companion object {
        // Build the fragment through this method so the appointment id travels in the arguments
        // bundle and survives recreation.
        fun newInstance(appointmentId: Int): SubstanceMyAppointmentInfoFragment {
            val fragment = SubstanceMyAppointmentInfoFragment()
            fragment.arguments = BaseMyAppointmentInfoFragment.getArgumentsBundle(appointmentId)
            return fragment
        }
    }
}
