/*
 * Wraps one WishModel in a data class, so equality and hashing follow the wrapped wish.
 */
package com.ralvevex.app7004.model.eventbus.profile

import com.ralvevex.app7004.model.history.WishModel

data class WishDeleteEvent(val wish: WishModel)
