package com.ralvevex.app7004.db.repository.acccountsettings;

import com.ralvevex.app7004.db.RealmUtils;
import com.ralvevex.app7004.db.model.accountsettings.RAccountSettings;
import com.ralvevex.app7004.db.repository.Repository;
import com.ralvevex.app7004.model.account.AccountSettings;

import io.realm.Realm;

/**
 * Keeps a single AccountSettings record in the default Realm: add first deletes every stored
 * RAccountSettings and then saves the new one, and first reads it back. The Realm opened in the
 * constructor stays open until close is called, so each instance must be closed.
 */
public class AccountSettingsRepository extends Repository<AccountSettings> {

    private final Realm mRealm;

    public AccountSettingsRepository() {
        mRealm = Realm.getDefaultInstance();
    }

    @Override
    public void add(AccountSettings item) {
        RealmUtils.removeAll(mRealm, RAccountSettings.class);
        RealmUtils.add(mRealm, item, new RAccountSettings());
    }

    @Override
    public void remove(AccountSettings item) {}

    @Override
    public AccountSettings first() {
        return RealmUtils.first(mRealm, RAccountSettings.class, new RAccountSettings());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
