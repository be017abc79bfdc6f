package com.ralvevex.app7004.util

import kotlin.reflect.KProperty

/**
 * A lazy delegate that has a [reset] method for "unsetting" the stored value,
 * then lazily re-getting it as needed.
 */
class ResettableLazy<PROPTYPE>(
        val manager: ResettableLazyManager,
        val init: () -> PROPTYPE
) : Resettable {
    /*the current lazy instance*/
    @Volatile
    var lazyHolder: Lazy<PROPTYPE> = makeInitBlock()

    operator fun getValue(thisRef: Any?, property: KProperty<*>): PROPTYPE
            /*returns the value held by the current lazy instance*/ =
            lazyHolder.value

    override fun reset() {
        /*on property reset, rebuild the lazy instance*/
        lazyHolder = makeInitBlock()
    }

    /**
     * Registration runs inside the lazy block. The delegate joins the manager on its first read
     * and again on the first read after each reset.
     */
    fun makeInitBlock(): Lazy<PROPTYPE> = lazy {
        manager.register(this)
        init.invoke()
    }
}
