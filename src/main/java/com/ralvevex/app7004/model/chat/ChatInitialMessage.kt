package com.ralvevex.app7004.model.chat

import android.os.Parcelable

import com.ralvevex.app7004.model.serverattachment.ServerAttachment

import kotlinx.android.parcel.Parcelize

/**
 * A message a chat room sends by itself once it opens, such as a question about a product.
 */
@Parcelize
data class ChatInitialMessage(val body: String, var attachment: ServerAttachment? = null) : Parcelable
