package com.ralvevex.app7004.model.settings

/**
 * Booking part of the app config; the app reads none of its fields yet.
 */
class BookingConfig
