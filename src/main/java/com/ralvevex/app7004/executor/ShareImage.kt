/*
 * Holds the image name, share text and optional logo for one image share.
 */
package com.ralvevex.app7004.executor

import java.io.File

data class ShareImage(val imageName: String, val text: String, val logoFile: File?)
