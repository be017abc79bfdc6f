/*
 * Wraps one bitmap URI, held as a plain String and never parsed.
 */
package com.ralvevex.app7004.model.eventbus

data class ShareQRCodeEvent(val sharedBitmapUri: String)
