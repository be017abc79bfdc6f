/*
 * Converts a message recipient to and from a Realm row. toRealmObject makes a new managed row on
 * each call, and fromRealm gives null for null or for a RealmObject of another class.
 */
package com.ralvevex.app7004.db.model.chat

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.model.chat.Member
import com.ralvevex.app7004.model.chat.MemberType

import io.realm.Realm
import io.realm.RealmObject

/**
 * A member a chat message is addressed to. The member type is stored as its Int value.
 */
open class RChatCreateMessageMember(var id: Int? = null,
                                    var memberType: Int = 0) : RealmObject(), RealmConvertAdapter<Member> {

    override fun toRealmObject(realm: Realm, member: Member?): RChatCreateMessageMember? {
        var rMember: RChatCreateMessageMember? = null
        member?.let {
            rMember = realm.createObject(RChatCreateMessageMember::class.java)
            rMember?.id = it.id
            // The enum is kept as its value and turned back by MemberType.fromValue in fromRealm,
            // so both must agree on the numbers. The id stays nullable in both directions.
            rMember?.memberType = it.memberType.value
        }
        return rMember
    }

    override fun fromRealm(obj: RealmObject?): Member? {
        return (obj as? RChatCreateMessageMember)?.let {
            Member(it.id, MemberType.fromValue(it.memberType))
        }
    }
}
