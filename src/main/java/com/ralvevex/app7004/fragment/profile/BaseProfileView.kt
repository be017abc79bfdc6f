/*
 * Callback through which a profile screen is told its profile request failed.
 */
package com.ralvevex.app7004.fragment.profile

import androidx.annotation.StringRes

interface BaseProfileView {
    fun onProfileRequestError(@StringRes errorId: Int?, errorMsg: String?)
}
