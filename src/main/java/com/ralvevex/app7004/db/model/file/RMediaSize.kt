/*
 * Maps MediaSize to a Realm-stored width and height pair and back; toRealmObject creates a managed
 * copy in the given realm, and fromRealm rebuilds the model.
 */
package com.ralvevex.app7004.db.model.file

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.model.file.mediasize.MediaSize

import io.realm.Realm
import io.realm.RealmObject

open class RMediaSize(var width: Int = 0,
                      var height: Int = 0) : RealmObject(), RealmConvertAdapter<MediaSize> {

    override fun toRealmObject(realm: Realm, mediaSize: MediaSize?): RMediaSize? {
        var size: RMediaSize? = null
        mediaSize?.let {
            // Needs an open write transaction; a null mediaSize skips this block and returns null.
            size = realm.createObject(RMediaSize::class.java)
            size?.width = it.width
            size?.height = it.height
        }
        return size
    }

    override fun fromRealm(rMediaSize: RealmObject?): MediaSize? {
        // A null or non-RMediaSize argument gives null.
        return (rMediaSize as? RMediaSize)?.let {
            MediaSize(it.width, it.height)
        }
    }

}
