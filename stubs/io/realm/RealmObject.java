// Stand-in for Realm's io.realm.RealmObject: the base of stored classes for the in-memory
// io.realm.Realm stand-in; an object is managed once it is held by a store; not the real library.
package io.realm;

public abstract class RealmObject {

    transient Realm.Store realmStore;

    public boolean isManaged() {
        return realmStore != null;
    }

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.delete(this);
    }
}
