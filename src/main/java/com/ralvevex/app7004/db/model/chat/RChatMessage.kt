/*
 * Converts a chat message both ways between its Realm-stored form and the ChatMessage model.
 * toRealmObject creates a new managed object in the given Realm and copies each field, storing
 * status and type as integer codes. It hands owner, location, attachments and members to their own
 * converters, called on throwaway instances. fromRealm reverses this and turns the integer codes
 * back into MessageStatus and MessageType. Realm's createObject needs an open write transaction on
 * that Realm.
 */
package com.ralvevex.app7004.db.model.chat

import com.ralvevex.app7004.db.RealmUtils
import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.db.model.file.RServerAttachment
import com.ralvevex.app7004.model.chat.MessageStatus
import com.ralvevex.app7004.model.chat.MessageType
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject

/**
 * Every constructor parameter has a default, which gives Realm the no-argument constructor it
 * needs; status and messageType hold the integer codes of their enums.
 */
open class RChatMessage(var id:Int=0, var createdOn: Long=0, var isOwn: Boolean=false,
                        var status: Int=0, var rOwner: RChatMember?=null,
                        var messageType: Int=0,var conversationId:String?=null,
                        var randomId:String?=null,var body:String?=null,
                        var rLocation: RLocation?=null) : RealmObject(), RealmConvertAdapter<ChatMessage> {

    var attachments: RealmList<RServerAttachment>? = null
    var members: RealmList<RChatCreateMessageMember>? = null

    override fun toRealmObject(realm: Realm, t: ChatMessage?): RChatMessage? {
        var rChatMessage:RChatMessage?=null
        if(t!=null){
            // There is no primary-key lookup, so each call adds a new row, and converting the same
            // message twice stores two copies.
            rChatMessage=realm.createObject(RChatMessage::class.java)
            rChatMessage.id=t.id
            rChatMessage.createdOn=t.createdOn
            rChatMessage.isOwn=t.isOwn
            rChatMessage.status=t.status.statusValue
            rChatMessage.rOwner= RChatMember().toRealmObject(realm, t.owner) as RChatMember
            // The source must have a messageType, or the !! throws.
            rChatMessage.messageType=t.messageType!!.value
            rChatMessage.conversationId=t.conversationId
            rChatMessage.randomId=t.randomId
            rChatMessage.body=t.body
            rChatMessage.rLocation=RLocation().toRealmObject(realm,t.location)
            // The managed object's lists are passed to RealmUtils.fillRealmList with the source
            // lists and a template instance of the element converter.
            RealmUtils.fillRealmList(realm,rChatMessage.attachments,t.attachments,RServerAttachment())
            RealmUtils.fillRealmList(realm,rChatMessage.members,t.members,RChatCreateMessageMember())
        }

        return rChatMessage
    }

    override fun fromRealm(any: RealmObject?): ChatMessage? {
        var chatMessage:ChatMessage?=null
        if(any is RChatMessage){
            val id=any.id
            val createdOn=any.createdOn
            val isOwn=any.isOwn
            val status=MessageStatus.fromValue(any.status)
            // Owner and randomId are required, and a null value in either throws through !!, while
            // a null rLocation just gives a null location.
            val owner=any.rOwner?.fromRealm(any.rOwner!!)!!
            val messageType=MessageType.fromValue(any.messageType)
            val conversationId=any.conversationId
            val randomId=any.randomId!!
            val body=any.body
            val location=any.rLocation?.fromRealm(any.rLocation!!)
            // The attachments and members lists must both be present on the stored object, or the
            // !! throws.
            val list=RealmUtils.createListFromRealmList(any.attachments!!,RServerAttachment())
            val members=RealmUtils.createListFromRealmList(any.members!!,RChatCreateMessageMember())

            chatMessage= ChatMessage(id, createdOn, isOwn, status, owner, messageType, conversationId, randomId, body, location, list,members)
        }
        return chatMessage
    }
}
