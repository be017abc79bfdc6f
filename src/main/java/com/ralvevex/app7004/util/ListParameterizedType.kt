package com.ralvevex.app7004.util

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * The type List<T> for Gson, built from T's class at run time.
 */
class ListParameterizedType<T>(private val type: Class<T>) : ParameterizedType {
    override fun getRawType(): Type = List::class.java

    override fun getActualTypeArguments(): Array<Type> = arrayOf(type)

    override fun getOwnerType(): Type? = null
}
