package com.ralvevex.app7004.util.extension

import com.ralvevex.app7004.activity.menu.MenuController
import com.ralvevex.app7004.model.settings.Currency

/**
 * The chosen currency when the app offers it (or offers none), else the first one it offers.
 */
fun MenuController.currentCurrency(): Currency {
    val available = appConfigStorage.availableCurrencies
    return if (available.isEmpty() || available.any { offered: Currency -> offered.id == currency.id }) currency else available.first()
}
