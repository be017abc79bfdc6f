/*
 * Maps GeekFile to a Realm record of image name, video name and a nested RMediaSize, and back; the
 * size goes through RMediaSize's own converter in both directions.
 */
package com.ralvevex.app7004.db.model.mycart

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.db.model.file.RMediaSize
import com.ralvevex.app7004.model.file.geekFile.GeekFile

import io.realm.Realm
import io.realm.RealmObject

open class RGeekFile(var imageName: String? = null,
                     var videoName: String? = null,
                     var mediaSize: RMediaSize? = null) : RealmObject(), RealmConvertAdapter<GeekFile> {

    override fun toRealmObject(realm: Realm, geekFile: GeekFile?): RGeekFile? {
        var rGeekFile: RGeekFile? = null
        geekFile?.let {
            // Created as a managed object in the given realm, so a write transaction must already
            // be open; null input returns null.
            rGeekFile = realm.createObject(RGeekFile::class.java)
            rGeekFile?.imageName = it.imageName
            rGeekFile?.videoName = it.videoName
            rGeekFile?.mediaSize = RMediaSize().toRealmObject(realm, it.mediaSize) as RMediaSize
        }
        return rGeekFile
    }

    override fun fromRealm(obj: RealmObject?): GeekFile? {
        // A null or non-RGeekFile argument gives null.
        return (obj as? RGeekFile)?.let {
            GeekFile(it.imageName, it.videoName, it.mediaSize!!.fromRealm(it.mediaSize))
        }
    }

}
