/*
 * Styles a single TextView as either an appointment's decline button or its status label, in two
 * visual variants that differ only in resources and padding. Each public method switches on the
 * appointment's status. BOOKED gets a button background, the caller's click listener and the
 * decline text. CANCELED and COMPLETED get no background, no listener and a status text. Any other
 * status leaves the view as it was.
 */
package com.ralvevex.app7004.recycler.util;

import android.view.View;
import android.widget.TextView;

import com.ralvevex.app7004.R;
import com.ralvevex.app7004.model.history.appointment.appointmentmodel.AppointmentModel;

public class AppointmentDeclineHelper {

    /**
     * Passing 0 to setBackgroundResource removes the view's background instead of loading a
     * drawable.
     */
    private static final int NO_DRAWABLE_RES = 0;

    public static void initDeclineButtonBlueberry(TextView decliner, AppointmentModel item, View.OnClickListener onClickListener) {
        switch (item.getStatus()) {
            case BOOKED:
                initButton(decliner, R.drawable.grey_button, onClickListener, R.color.appointment_status_booked_blueberry, R.string.DECLINE);
                break;
            case CANCELED:
                initButton(decliner, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_blueberry, R.string.CANCELED);
                break;
            case COMPLETED:
                initButton(decliner, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_blueberry, R.string.COMPLETED);
                break;
        }
    }

    /**
     * All four properties are set on every call, so a reused view loses state from an earlier
     * binding. For example, passing a null listener removes the click handler that a BOOKED
     * binding set.
     */
    private static void initButton(TextView decliner, int bgRes, View.OnClickListener onClickListener, int textColorRes, int textRes) {
        decliner.setBackgroundResource(bgRes);
        decliner.setOnClickListener(onClickListener);
        decliner.setTextColor(decliner.getResources().getColor(textColorRes));
        decliner.setText(textRes);
    }

    public static void initDeclineButtonSubstance(TextView decliner, AppointmentModel item, View.OnClickListener onClickListener) {
        switch (item.getStatus()) {
            case BOOKED:
                initButton(decliner, R.drawable.round_decline_button_substance, onClickListener, R.color.appointment_status_booked_substance, R.string.DECLINE);
                break;
            case CANCELED:
                initButton(decliner, NO_DRAWABLE_RES, null, R.color.appointment_status_canceled_substance, R.string.CANCELED);
                // Only this variant zeroes the padding, and only for the plain status labels,
                // which have no background.
                decliner.setPadding(0, 0, 0, 0);
                break;
            case COMPLETED:
                initButton(decliner, NO_DRAWABLE_RES, null, R.color.appointment_status_completed_substance, R.string.COMPLETED);
                decliner.setPadding(0, 0, 0, 0);
                break;
        }
    }
}
