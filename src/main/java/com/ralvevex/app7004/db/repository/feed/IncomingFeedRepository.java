/*
 * Stores an incoming feed in Realm, translating between FeedModel and RFeedModel through
 * RealmUtils with a fresh RFeedModel on each call. Removal deletes rows whose "id" matches the
 * feed's id. The Realm opened in the constructor is held until close().
 */
package com.ralvevex.app7004.db.repository.feed;

import com.ralvevex.app7004.db.RealmUtils;
import com.ralvevex.app7004.db.model.feed.RFeedModel;
import com.ralvevex.app7004.db.repository.Repository;
import com.ralvevex.app7004.model.feed.FeedModel;

import io.realm.Realm;

public class IncomingFeedRepository extends Repository<FeedModel> {

    private final Realm mRealm;

    public IncomingFeedRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(FeedModel feedModel) {
        RealmUtils.add(mRealm, feedModel, new RFeedModel());
    }

    @Override
    public void remove(FeedModel feedModel) {
        RealmUtils.remove(mRealm, RFeedModel.class, "id", feedModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public FeedModel first() {
        return RealmUtils.first(mRealm, RFeedModel.class, new RFeedModel());
    }
}
