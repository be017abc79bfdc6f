/*
 * Stores an EditFeedModel in Realm as an id column plus the whole model as realmGson JSON. It is
 * read back by parsing only that JSON, so the id column is never read here.
 */
package com.ralvevex.app7004.db.model.feed

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.db.model.realmGson
import com.ralvevex.app7004.model.feed.EditFeedModel

import io.realm.Realm
import io.realm.RealmObject

/**
 * An edited post waiting for the news feed: its id, and the whole edit as JSON.
 */
open class REditFeedModel(var id: Int = 0,
                          var json: String? = null) : RealmObject(), RealmConvertAdapter<EditFeedModel> {

    override fun toRealmObject(realm: Realm, editFeedModel: EditFeedModel?): REditFeedModel? {
        var rEditFeedModel: REditFeedModel? = null
        editFeedModel?.let {
            rEditFeedModel = realm.createObject(REditFeedModel::class.java)
            rEditFeedModel?.id = it.id
            rEditFeedModel?.json = realmGson.toJson(it)
        }
        return rEditFeedModel
    }

    override fun fromRealm(obj: RealmObject?): EditFeedModel? {
        // If json is null, the result is a null model, because Gson returns null for null input.
        return (obj as? REditFeedModel)?.let { realmGson.fromJson(it.json, EditFeedModel::class.java) }
    }
}
