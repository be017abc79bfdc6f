/*
 * Describes a local attachment by its content Uri and server type, with mutable upload state:
 * isUploading starts false and uploadedFile starts null.
 */
package com.ralvevex.app7004.model.file.attachmentmodel

import android.net.Uri
import android.os.Parcelable

import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.file.UploadedFileModel

import kotlinx.android.parcel.Parcelize

@Parcelize
open class AttachmentModel(
    val fileUri: Uri,
    val type: ServerAttachmentType,
    var isUploading: Boolean = false,
    var uploadedFile: UploadedFileModel? = null
) : Parcelable
