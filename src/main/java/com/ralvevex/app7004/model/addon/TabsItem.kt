/*
 * A tab of an addon page; its name may be null.
 */
package com.ralvevex.app7004.model.addon

data class TabsItem(val id: Int = 0, val name: String? = null)
