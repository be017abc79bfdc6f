package com.ralvevex.app7004.model.feedback

import android.os.Parcelable

/**
 * A feedback question of one of the three kinds.
 */
abstract class BaseQuestion : Parcelable {
    abstract val text: String
}
