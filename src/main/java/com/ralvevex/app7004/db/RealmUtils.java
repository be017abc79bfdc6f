/*
 * Static helpers that move app objects into and out of a Realm through a RealmConvertAdapter,
 * which turns a value into a stored RealmObject and back. Most writes open and commit their own
 * transaction on the given Realm, so they must not be called while one is already open there.
 * Reads copy results into plain lists, converting each row with the adapter. Removal by field
 * value deletes only the first match.
 */
package com.ralvevex.app7004.db;

import com.ralvevex.app7004.db.model.RealmConvertAdapter;
import com.ralvevex.app7004.db.specification.RealmSpecification;
import com.ralvevex.app7004.db.specification.Specification;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmUtils {

    /**
     * Appends the adapter's conversion of each element of data to list, in order; a null data adds
     * nothing. No transaction is opened here, so a managed list must be filled within the caller's
     * transaction.
     */
    public static <T extends RealmObject, R> void fillRealmList(Realm realm, RealmList<T> list, List<R> data, RealmConvertAdapter<R> adapter) {
        if (data != null) {
            for (R item : data) {
                list.add((T)adapter.toRealmObject(realm, item));
            }
        }
    }

    /**
     * Converts each stored item back with the adapter in list order; an empty RealmList yields an
     * empty list.
     */
    public static <T, R extends RealmObject> List<T> createListFromRealmList(RealmList<R> items, RealmConvertAdapter<T> adapter) {
        List<T> result = new ArrayList<>();
        for (R item : items) {
            result.add(adapter.fromRealm(item));
        }
        return result;
    }

    public static <T, R extends RealmObject> ArrayList<T> createArrayListFromRealmList(RealmList<R> items, RealmConvertAdapter<T> adapter) {
        ArrayList<T> result = new ArrayList<>();
        for (R item : items) {
            result.add(adapter.fromRealm(item));
        }
        return result;
    }

    public static <T> void add(Realm realm, T item, RealmConvertAdapter<T> adapter) {
        realm.beginTransaction();
        // The adapter's return value is dropped, so the object is saved only if toRealmObject
        // writes it into realm itself, within this transaction.
        adapter.toRealmObject(realm, item); // save
        realm.commitTransaction();
    }

    public static void add(Realm realm, RealmObject object) {
        realm.beginTransaction();
        realm.copyToRealm(object);
        realm.commitTransaction();
    }

    private static <R extends RealmObject> void remove(Realm realm, RealmQuery<R> query) {
        // The lookup runs before any transaction, and none is opened when nothing matches.
        final R first = query.findFirst();
        if (first != null) {
            realm.beginTransaction();
            first.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    public static void remove(Realm realm, RealmObject object) {
        if (object != null) {
            realm.beginTransaction();
            object.deleteFromRealm();
            realm.commitTransaction();
        }
    }

    @SuppressWarnings("unused")
    public static <R extends RealmObject> void remove(Realm realm, Class<R> clazz, String fieldName, String value) {
        final RealmQuery<R> query = realm.where(clazz).equalTo(fieldName, value);
        remove(realm, query);
    }

    public static <R extends RealmObject> void remove(Realm realm, Class<R> clazz, String fieldName, int value) {
        final RealmQuery<R> query = realm.where(clazz).equalTo(fieldName, value);
        remove(realm, query);
    }

    public static <T, R extends RealmObject> List<T> query(Realm realm, Specification spec, RealmConvertAdapter<T> adapter) {
        // Unchecked cast to the Realm form of the specification; passing any other kind of
        // Specification throws ClassCastException here.
        final RealmSpecification<R> rSpec = (RealmSpecification<R>) spec;
        RealmResults<R> results = rSpec.toRealmResults(realm);

        final List<T> list = new ArrayList<>();
        for (R r : results) {
            final T t = adapter.fromRealm(r);
            list.add(t);
        }

        return list;
    }

    public static <T, R extends RealmObject> List<T> toList(Realm realm, Class<R> realmClass, RealmConvertAdapter<T> adapter) {
        final RealmResults<R> results = realm.where(realmClass).findAll();

        final List<T> list = new ArrayList<>();
        for (R r : results) {
            final T t = adapter.fromRealm(r);
            list.add(t);
        }

        return list;
    }

    public static <T, R extends RealmObject> T first(Realm realm, Class<R> realmClass, RealmConvertAdapter<T> adapter) {
        // findFirst gives null on an empty table, and that null goes straight to fromRealm, so the
        // adapter decides what an empty table yields.
        R r = realm.where(realmClass).findFirst();
        return adapter.fromRealm(r);
    }

    public static <R extends RealmObject> void removeAll(Realm realm, final Class<R> realmClass) {
        // executeTransaction commits when execute returns and cancels the write if it throws,
        // unlike the begin/commit pairs above.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<R> all = realm.where(realmClass).findAll();
                all.deleteAllFromRealm();
            }
        });
    }

    public static <R extends RealmObject> R first(Realm realm, Class<R> realmClass) {
        return realm.where(realmClass).findFirst();
    }
}
