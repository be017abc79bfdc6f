// Stand-in for Realm's io.realm.RealmResults: the stored objects a query of the in-memory
// io.realm.Realm stand-in matched, taken when the query ran; not the real library.
package io.realm;

import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm.Store store;
    private final List<E> rows;

    RealmResults(Realm.Store store, List<E> rows) {
        this.store = store;
        this.rows = rows;
    }

    @Override
    public E get(int index) {
        return rows.get(index);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public boolean deleteAllFromRealm() {
        store.checkInTransaction();
        if (rows.isEmpty()) return false;
        for (E row : rows) {
            if (row.isManaged()) store.delete(row);
        }
        rows.clear();
        return true;
    }
}
