/*
 * Reports whether the attachment already holds an uploaded file result.
 */
package com.ralvevex.app7004.model.file.attachmentmodel

fun AttachmentModel.isUploadedFileExists() =
    this.uploadedFile != null
