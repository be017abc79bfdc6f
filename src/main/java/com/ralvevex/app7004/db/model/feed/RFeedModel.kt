/*
 * Stores a FeedModel in Realm as an id column plus the whole post as realmGson JSON. fromRealm
 * parses only the JSON, so the date and time adapters registered there must read what they wrote.
 */
package com.ralvevex.app7004.db.model.feed

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.db.model.realmGson
import com.ralvevex.app7004.model.feed.FeedModel

import io.realm.Realm
import io.realm.RealmObject

/**
 * A new post waiting for the news feed: its id, and the whole post as JSON.
 */
open class RFeedModel(var id: Int = 0,
                      var json: String? = null) : RealmObject(), RealmConvertAdapter<FeedModel> {

    override fun toRealmObject(realm: Realm, feedModel: FeedModel?): RFeedModel? {
        var rFeedModel: RFeedModel? = null
        feedModel?.let {
            rFeedModel = realm.createObject(RFeedModel::class.java)
            rFeedModel?.id = it.id
            rFeedModel?.json = realmGson.toJson(it)
        }
        return rFeedModel
    }

    override fun fromRealm(obj: RealmObject?): FeedModel? {
        // If json is null, the result is a null model, because Gson returns null for null input.
        return (obj as? RFeedModel)?.let { realmGson.fromJson(it.json, FeedModel::class.java) }
    }
}
