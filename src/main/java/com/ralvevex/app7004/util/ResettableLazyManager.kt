package com.ralvevex.app7004.util

import java.util.LinkedList

/**
 * Add this instance to the lazy function by passing it as the first argument.
 */
class ResettableLazyManager {

    val managedDelegates = LinkedList<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    /**
     * Resets every delegate read since the last reset, then empties the list. Each one
     * re-registers on its next read.
     */
    fun reset(){
        synchronized(managedDelegates) {
            managedDelegates.forEach(Resettable::reset)
            managedDelegates.clear()
        }
    }

}
