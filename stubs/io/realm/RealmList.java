// Stand-in for Realm's io.realm.RealmList: a plain list while unmanaged; once it belongs to a
// stored object of the in-memory io.realm.Realm stand-in, changes need a write transaction and
// unmanaged objects added to it are copied into the store; not the real library.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {

    final List<E> items = new ArrayList<>();
    final Realm.Store store;

    public RealmList() {
        this(null);
    }

    RealmList(Realm.Store store) {
        this.store = store;
    }

    public boolean isManaged() {
        return store != null;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int index, E element) {
        items.add(index, managed(element));
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, managed(element));
    }

    @Override
    public E remove(int index) {
        if (store != null) store.checkInTransaction();
        return items.remove(index);
    }

    @SuppressWarnings("unchecked")
    private E managed(E element) {
        if (store == null) return element;
        store.checkInTransaction();
        return element instanceof RealmObject ? (E) store.copy((RealmObject) element, false, new java.util.IdentityHashMap<>()) : element;
    }
}
