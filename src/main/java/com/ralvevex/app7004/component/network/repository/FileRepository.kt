/*
 * Uploads local files as multipart parts and downloads images, videos and files by name through
 * FileApi. Each upload turns a Uri into a MultipartBody.Part under its own form field name, then
 * passes the API call to runAsync with the callbacks and the shared tokenErrorHandler. Each
 * download first builds a URL from the name, then returns the Job from runAsync, so the caller can
 * keep or cancel it.
 */
package com.ralvevex.app7004.component.network.repository

import android.net.Uri

import com.ralvevex.app7004.component.network.TokenErrorHandler
import com.ralvevex.app7004.component.network.api.FileApi
import com.ralvevex.app7004.model.file.UploadedFileModel
import com.ralvevex.app7004.util.extension.runAsync
import com.ralvevex.app7004.util.fileUrl
import com.ralvevex.app7004.util.imageUrl
import com.ralvevex.app7004.util.videoUrl

import java.io.File

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

class FileRepository(
        private val fileApi: FileApi,
        private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * Builds a form part from the file at the Uri's path, with the field name given by the caller
     * and the file's own name as the filename. For example, a path ending in pic.jpg passed from
     * uploadImage gives a part named picture with filename pic.jpg.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String): MultipartBody.Part {
        val file = File(fileUri.path)
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), file)
        return MultipartBody.Part.createFormData(formDataName, file.name, body)
    }

    fun uploadImage(
            imageFile: Uri,
            coroutineContext: CoroutineContext,
            onSuccess: (List<UploadedFileModel>) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        // The field name differs per upload method (picture, video, audio or file), while the rest
        // of the flow is identical.
        val part = createMultipartBody(imageFile, "picture")
        // onSuccess receives a List of UploadedFileModel even though only one part is sent. These
        // upload methods return Unit, so the Job from runAsync is not handed back.
        runAsync(fileApi.uploadImage(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadVideo(
            videoFile: Uri,
            coroutineContext: CoroutineContext,
            onSuccess: (List<UploadedFileModel>) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        val part = createMultipartBody(videoFile, "video")
        runAsync(fileApi.uploadVideo(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadAudio(
            audioFile: Uri,
            coroutineContext: CoroutineContext,
            onSuccess: (List<UploadedFileModel>) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        val part = createMultipartBody(audioFile, "audio")
        runAsync(fileApi.uploadAudio(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadFile(
            file: Uri,
            coroutineContext: CoroutineContext,
            onSuccess: (List<UploadedFileModel>) -> Unit,
            onFailed: (Int, String) -> Unit
    ) {
        val part = createMultipartBody(file, "file")
        runAsync(fileApi.uploadFile(part), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * imageUrl's result is asserted non-null with !!. If it returns null, a NullPointerException
     * is thrown on the calling thread before runAsync runs, so onFailed is not the path for that
     * case.
     */
    fun downloadImage(
            imageName: String,
            coroutineContext: CoroutineContext,
            onSuccess: (ResponseBody) -> Unit,
            onFailed: (Int, String) -> Unit
    ): Job = runAsync(fileApi.downloadFile(imageUrl(imageName)!!), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Same flow as downloadImage, but the URL comes from videoUrl. Its !! throws before any
     * request starts if no URL is produced.
     */
    fun downloadVideo(
            videoName: String,
            coroutineContext: CoroutineContext,
            onSuccess: (ResponseBody) -> Unit,
            onFailed: (Int, String) -> Unit
    ): Job = runAsync(fileApi.downloadFile(videoUrl(videoName)!!), coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    /**
     * Same flow again, with fileUrl building the address. All three downloads use the single
     * fileApi.downloadFile endpoint and differ only in how the URL is derived.
     */
    fun downloadFile(
            fileName: String,
            coroutineContext: CoroutineContext,
            onSuccess: (ResponseBody) -> Unit,
            onFailed: (Int, String) -> Unit
    ): Job = runAsync(fileApi.downloadFile(fileUrl(fileName)!!), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
}
