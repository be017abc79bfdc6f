package com.ralvevex.app7004.db.model;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Two-way conversion between an app type T and the RealmObject stored for it.
 */
public interface RealmConvertAdapter<T> {
    RealmObject toRealmObject(Realm realm, T object);
    T fromRealm(RealmObject realm);
}
