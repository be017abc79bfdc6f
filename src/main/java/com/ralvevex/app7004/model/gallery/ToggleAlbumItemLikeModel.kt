/*
 * Request body carrying only the id of the gallery file whose like is toggled.
 */
package com.ralvevex.app7004.model.gallery

data class ToggleAlbumItemLikeModel(val id: Int)
