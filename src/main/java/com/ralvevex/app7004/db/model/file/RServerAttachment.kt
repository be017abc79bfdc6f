/*
 * Stores a ServerAttachment in Realm as a flat record with a nested RMediaSize, and rebuilds the
 * model on read; each field is copied one-to-one, with the type kept as its numeric code.
 */
package com.ralvevex.app7004.db.model.file

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.model.file.ServerAttachmentType
import com.ralvevex.app7004.model.serverattachment.ServerAttachment

import io.realm.Realm
import io.realm.RealmObject

open class RServerAttachment : RealmObject(), RealmConvertAdapter<ServerAttachment> {
    var fileName: String? = null
    var displayName: String? = null
    var thumbnail: String? = null
    var type: Int = 0
    var length: Long = 0
    var mediaSize: RMediaSize? = null

    override fun toRealmObject(realm: Realm, serverAttachment: ServerAttachment?): RealmObject? {
        var attachment: RServerAttachment? = null
        serverAttachment?.let {
            attachment = realm.createObject(RServerAttachment::class.java)
            attachment?.fileName = it.fileName
            attachment?.displayName = it.displayName
            attachment?.thumbnail = it.thumbnail
            // The enum is kept as its int value and restored by ServerAttachmentType.toEnumValue
            // on read.
            attachment?.type = it.type.value
            // A null length is stored as 0, so reading it back gives 0, not null.
            attachment?.length = it.length ?: 0
            // A throwaway RMediaSize serves only as the converter; a null size leaves this field
            // null.
            attachment?.mediaSize = RMediaSize().toRealmObject(realm, it.mediaSize)
        }

        return attachment
    }

    override fun fromRealm(obj: RealmObject?): ServerAttachment? {
        (obj as RServerAttachment?)?.let {
            val serverAttachment = ServerAttachment()
            serverAttachment.fileName = it.fileName
            serverAttachment.displayName = it.displayName
            serverAttachment.thumbnail = it.thumbnail
            serverAttachment.type = ServerAttachmentType.toEnumValue(it.type)
            serverAttachment.length = it.length
            // A missing size stays null; otherwise the stored size converts itself.
            serverAttachment.mediaSize = it.mediaSize?.fromRealm(it.mediaSize)

            return serverAttachment
        }
        return null
    }

}
