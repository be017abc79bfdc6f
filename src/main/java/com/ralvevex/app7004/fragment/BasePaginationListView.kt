/*
 * Contract through which a paginated list screen is told to hide its loading indicator.
 */
package com.ralvevex.app7004.fragment

interface BasePaginationListView {

    fun hideLoading()
}
