package com.ralvevex.app7004.model.about

/**
 * The business's own terms: the uploaded terms file, if any, and the link text that opens it.
 */
data class TermsOfUse(val fileName: String? = null, val text: String = "")
