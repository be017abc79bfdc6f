/*
 * Carries one Coordinates value, so equality and hashing follow its equals.
 */
package com.ralvevex.app7004.model.eventbus.chat

import com.ralvevex.app7004.model.about.Coordinates

data class OpenMapEvent(val coordinates: Coordinates)
