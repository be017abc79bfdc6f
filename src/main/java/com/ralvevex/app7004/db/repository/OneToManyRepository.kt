/*
 * Contract for adding, updating and removing values grouped under keys, and listing one key's
 * values.
 */
package com.ralvevex.app7004.db.repository

import java.io.Closeable

interface OneToManyRepository<K, V> : Closeable {

    fun add(key: K, item: V)

    fun update(item: V)

    fun remove(item: V)

    fun toValuesList(key: K): List<V>
}
