/*
 * Holds one row per conversation, keyed by conversationId, listing chat messages kept for retry.
 */
package com.ralvevex.app7004.db.model.chat

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RChatRetryMessageTable(@PrimaryKey var conversationId: String? = null,
                                  var retryMessages: RealmList<RChatMessage> = RealmList()) : RealmObject()
