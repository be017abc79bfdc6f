@file:JvmName("ResettableLazyKt")

package com.ralvevex.app7004.util

/**
 * Creates a resettable lazy delegate.
 *
 * @param manager: ResettableLazyManager which is a tool that manages ResettableLazy instances.
 * @param init: Function to be used as the supplier for the referred to object.
 */
fun <PROPTYPE> resettableLazy(
        manager: ResettableLazyManager,
        init: () -> PROPTYPE
): ResettableLazy<PROPTYPE> {
    // Nothing is registered until the property is first read.
    return ResettableLazy(manager, init)
}
