/*
 * One section of an addon tab: text, preview image, attachments and link buttons.
 * displayButtonsAsLink chooses how the buttons are drawn.
 */
package com.ralvevex.app7004.model.addon

import com.ralvevex.app7004.model.serverattachment.ServerAttachment

data class TabSectionsItem(
    val id: Int = 0,
    val title: String? = null,
    val description: String? = null,
    val imagePreview: String? = null,
    val attachments: List<ServerAttachment> = emptyList(),
    val buttons: List<ButtonsItem> = emptyList(),
    val displayButtonsAsLink: Boolean = false
)
