/*
 * A link button of an addon section: its label and url.
 */
package com.ralvevex.app7004.model.addon

data class ButtonsItem(val name: String = "", val url: String = "")
