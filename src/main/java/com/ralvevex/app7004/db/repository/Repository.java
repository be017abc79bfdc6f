package com.ralvevex.app7004.db.repository;

import com.ralvevex.app7004.db.specification.Specification;

import java.io.Closeable;
import java.util.List;

/**
 * Base for closeable stores of T. Subclasses must implement add and remove, while query, toList
 * and first return null and update does nothing unless overridden.
 */
public abstract class Repository<T> implements Closeable {

    @SuppressWarnings("unused")
    public List<T> query(Specification spec) {
        return null;
    }

    public List<T> toList() {
        return null;
    }

    public T first() {
        return null;
    }

    public abstract void add(T item);

    public abstract void remove(T item);

    public void update(T item) {};
}
