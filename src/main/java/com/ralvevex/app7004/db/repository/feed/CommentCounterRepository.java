/*
 * Keeps a comment counter record in Realm, passing add and remove to RealmUtils on a Realm opened
 * at construction. first() returns the stored Realm object itself, or null when none exists.
 */
package com.ralvevex.app7004.db.repository.feed;

import com.ralvevex.app7004.db.RealmUtils;
import com.ralvevex.app7004.db.model.feed.RCommentCounterModel;
import com.ralvevex.app7004.db.repository.Repository;

import io.realm.Realm;

public class CommentCounterRepository extends Repository<RCommentCounterModel> {

    private final Realm mRealm;

    public CommentCounterRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(RCommentCounterModel model) {
        RealmUtils.add(mRealm, model);
    }

    @Override
    public void remove(RCommentCounterModel model) {
        RealmUtils.remove(mRealm, model);
    }

    @Override
    public RCommentCounterModel first() {
        // The returned object is tied to mRealm and can no longer be used once close() has run.
        return mRealm.where(RCommentCounterModel.class).findFirst();
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
