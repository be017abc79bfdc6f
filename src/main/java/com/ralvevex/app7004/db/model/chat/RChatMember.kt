/*
 * Converts a chat message's owner to and from a Realm row, copying id, type, image and both names
 * field by field. fromRealm gives null for null or for a row of another class.
 */
package com.ralvevex.app7004.db.model.chat

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.model.chat.MemberType
import com.ralvevex.app7004.model.chat.chatmember.ChatMember

import io.realm.Realm
import io.realm.RealmObject

/**
 * The owner of a stored chat message. The member type is stored as its Int value.
 */
open class RChatMember(var id: Int = 0,
                       var memberType: Int = 0,
                       var imageName: String? = null,
                       var firstName: String? = null,
                       var lastName: String? = null) : RealmObject(), RealmConvertAdapter<ChatMember> {

    override fun toRealmObject(realm: Realm, member: ChatMember?): RChatMember? {
        var rMember: RChatMember? = null
        member?.let {
            // createObject adds a new managed row on each call, so this must run inside a write
            // transaction. A null member creates nothing and returns null.
            rMember = realm.createObject(RChatMember::class.java)
            rMember?.id = it.id
            // The type is stored as its Int value; fromRealm rebuilds the enum with
            // MemberType.fromValue, so both must map the same numbers.
            rMember?.memberType = it.memberType.value
            rMember?.imageName = it.imageName
            rMember?.firstName = it.firstName
            rMember?.lastName = it.lastName
        }
        return rMember
    }

    override fun fromRealm(obj: RealmObject?): ChatMember? {
        return (obj as? RChatMember)?.let {
            ChatMember(it.id, MemberType.fromValue(it.memberType), it.imageName, it.firstName, it.lastName)
        }
    }
}
