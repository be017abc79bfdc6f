package com.ralvevex.app7004.model.gallery

import com.google.gson.annotations.SerializedName

/**
 * IMAGE and VIDEO are uploaded files; URL is a hosted video link.
 */
enum class AlbumFileType {
    @SerializedName("0")
    IMAGE,

    @SerializedName("1")
    VIDEO,

    @SerializedName("2")
    URL
}
