/*
 * A social network link: the path of its icon and the url opened.
 */
package com.ralvevex.app7004.model.about

data class SocialLink(val iconPath: String = "", val url: String = "")
