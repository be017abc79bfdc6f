package com.ralvevex.app7004.model.addon

/**
 * Asks the server to mail the chosen sections to email.
 */
data class PageEmailModel(val email: String, val sectionIds: List<Int>)
