/*
 * Stores the edit owner in Realm, working on the REditOwnerModel Realm class directly with no
 * plain-model conversion. Removal matches on the "id" field, and first() returns the stored object
 * or null. The Realm opened at construction is held until close().
 */
package com.ralvevex.app7004.db.repository.feed;

import com.ralvevex.app7004.db.RealmUtils;
import com.ralvevex.app7004.db.model.feed.REditOwnerModel;
import com.ralvevex.app7004.db.repository.Repository;

import io.realm.Realm;

public class EditOwnerRepository extends Repository<REditOwnerModel> {

    private final Realm mRealm;

    public EditOwnerRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(REditOwnerModel rEditOwnerModel) {
        RealmUtils.add(mRealm, rEditOwnerModel);
    }

    @Override
    public void remove(REditOwnerModel rEditOwnerModel) {
        RealmUtils.remove(mRealm, REditOwnerModel.class, "id", rEditOwnerModel.getId());
    }

    @Override
    public void close() {
        mRealm.close();
    }

    @Override
    public REditOwnerModel first() {
        return mRealm.where(REditOwnerModel.class).findFirst();
    }

}
