/*
 * Holds the video name and share text for one video share.
 */
package com.ralvevex.app7004.executor

class ShareVideo(val videoName: String, val shareText: String)
