/*
 * Stores chat messages awaiting retry in Realm, grouped under one table row per conversation id.
 * The constructor opens the default Realm, and the instance stays held until close(). add does the
 * lookup and the write inside one transaction: it appends to the conversation's existing table or
 * builds a new one and copies it in. toValuesList reads a conversation's stored messages back as
 * ChatMessage objects, and remove deletes a single message by its randomId.
 */
package com.ralvevex.app7004.db.repository.chat;

import com.ralvevex.app7004.db.RealmUtils;
import com.ralvevex.app7004.db.model.chat.RChatMessage;
import com.ralvevex.app7004.db.model.chat.RChatRetryMessageTable;
import com.ralvevex.app7004.db.repository.OneToManyRepository;
import com.ralvevex.app7004.model.chat.chatmessage.ChatMessage;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ChatRetryMessageTableRepository implements OneToManyRepository<String, ChatMessage> {

    /**
     * Owned by this repository and released only by close(), so each instance must be closed.
     */
    private final Realm mRealm;

    public ChatRetryMessageTableRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    private RChatRetryMessageTable findRChatRetryMessageTable(String conversationId) {
        return mRealm.where(RChatRetryMessageTable.class)
                     .equalTo("conversationId", conversationId)
                     .findFirst();
    }

    @Override
    public void add(String conversationId, ChatMessage chatMessage) {
        Timber.d("add, key " + conversationId + ", value " + chatMessage);
        mRealm.beginTransaction();
        Timber.d("add, beginTransaction called");
        // The lookup runs inside the open transaction, so the check and the write below see the
        // same state.
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(conversationId);
        Timber.d("add, existingTable " + existingTable);
        if (existingTable != null) {
            Timber.d("existing table " + existingTable);
            // The existing table is already managed, so adding to its list stores the converted
            // message with no extra copy.
            existingTable.getRetryMessages().add(new RChatMessage().toRealmObject(mRealm, chatMessage));
        } else {
            RChatRetryMessageTable rChatRetryMessageTable = new RChatRetryMessageTable();
            rChatRetryMessageTable.setConversationId(conversationId);
            RChatMessage rRetryMessage = new RChatMessage().toRealmObject(mRealm, chatMessage);
            rChatRetryMessageTable.getRetryMessages().add(rRetryMessage);
            Timber.d("add, execute, retryMessages isManaged " + rChatRetryMessageTable.getRetryMessages().isManaged());
            Timber.d("add, execute, rRetryMessage isManaged " + rRetryMessage.isManaged());
            Timber.d("add, execute, add newTable " + rChatRetryMessageTable);
            // The new table and its message list stay unmanaged until this call copies them into
            // the Realm.
            mRealm.copyToRealmOrUpdate(rChatRetryMessageTable);
        }
        mRealm.commitTransaction();
    }

    @Override
    public void remove(ChatMessage value) {
        // Matches on the message's randomId alone, so no conversation key is needed.
        RealmUtils.remove(mRealm, RChatMessage.class, "randomId", value.getRandomId());
    }

    @Override
    public void update(ChatMessage value) {

    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public List<ChatMessage> toValuesList(String key) {
        RChatRetryMessageTable existingTable = findRChatRetryMessageTable(key);
        List<ChatMessage> retryMessages = new ArrayList<>();
        // An unknown conversation or a missing list yields an empty list, never null.
        if (existingTable != null && existingTable.getRetryMessages() != null) {
            for (RChatMessage rChatMessage : existingTable.getRetryMessages()) {
                retryMessages.add(rChatMessage.fromRealm(rChatMessage));
            }
        }
        return retryMessages;
    }
}
