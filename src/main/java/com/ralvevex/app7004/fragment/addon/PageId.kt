package com.ralvevex.app7004.fragment.addon

/**
 * The id of an addon page, as the ADDONS navigation item names it.
 */
typealias PageId = Int
