/*
 * Time row that uses the base bind unchanged: time text plus the selection overlay.
 */
package com.ralvevex.app7004.recycler.holder.booking.time

import android.view.View

import com.ralvevex.app7004.model.settings.appstyle.TimeFormat

class SubstanceBookingTimeViewHolder(root: View, timeFormat: TimeFormat) : BaseBookingTimeViewHolder(root, timeFormat)
