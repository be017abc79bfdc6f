package com.ralvevex.app7004.db.model.feed

import io.realm.RealmObject

/**
 * A feed's comment count, stored by the comments screen and picked up once by the news feed.
 */
open class RCommentCounterModel : RealmObject() {
    var feedId: Int = 0
    var commentCount: Int = 0
}
