/*
 * Section values for AppPopup.trigger; a popup given no trigger gets ANY.
 */
package com.ralvevex.app7004.model.settings

enum class TriggerType {
    ANY,
    FEED,
    SHOP,
    BOOKING,
    EVENTS,
    ABOUT_US,
    PROFILE
}
