/*
 * Stores a feed edit in Realm, translating between the plain EditFeedModel and REditFeedModel
 * through RealmUtils. Each translating call gets a fresh REditFeedModel. Removal matches stored
 * rows on their "id" field. The Realm opened in the constructor is held until close().
 */
package com.ralvevex.app7004.db.repository.feed;

import com.ralvevex.app7004.db.RealmUtils;
import com.ralvevex.app7004.db.model.feed.REditFeedModel;
import com.ralvevex.app7004.db.repository.Repository;
import com.ralvevex.app7004.model.feed.EditFeedModel;

import io.realm.Realm;

public class EditFeedRepository extends Repository<EditFeedModel> {

    private final Realm mRealm;

    public EditFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(EditFeedModel editFeedModel) {
        RealmUtils.add(mRealm, editFeedModel, new REditFeedModel());
    }

    @Override
    public void remove(EditFeedModel editFeedModel) {
        RealmUtils.remove(mRealm, REditFeedModel.class, "id", editFeedModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public EditFeedModel first() {
        return RealmUtils.first(mRealm, REditFeedModel.class, new REditFeedModel());
    }
}
