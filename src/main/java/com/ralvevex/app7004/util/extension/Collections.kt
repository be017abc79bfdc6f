package com.ralvevex.app7004.util.extension

fun Collection<*>?.isEmptyOrNullCollection(): Boolean = this == null || isEmpty()

fun <T : Collection<*>> T?.takeIfNotNullNorEmpty(): T? = if (isEmptyOrNullCollection()) null else this

/**
 * The same entries ordered by value, largest first (keys of equal values keep their order).
 */
fun <K, V : Comparable<V>> sortHashMapByValue(map: Map<K, V>): LinkedHashMap<K, V> =
        map.entries.sortedByDescending { it.value }.associateTo(LinkedHashMap()) { it.key to it.value }
