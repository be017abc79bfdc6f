package com.ralvevex.app7004.model.gallery.albumfile

import com.ralvevex.app7004.model.gallery.AlbumFileType

/**
 * The picture shown for the file: the image itself, or the thumbnail of a video or link.
 */
fun AlbumFile.previewImage(): String? =
    if (type == AlbumFileType.IMAGE) fileName else thumbnail
