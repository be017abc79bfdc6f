/*
 * Blueberry style confirmation holder that uses the main-style binding unchanged.
 */
package com.ralvevex.app7004.recycler.holder.booking.confirmservice

import android.view.View

import com.ralvevex.app7004.activity.menu.MenuController

class BlueberryBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : MainStylesBookingConfirmServiceViewHolder(root, menuController)
