/*
 * Copies a Price's value, currency id and free flag into a managed Realm record, and rebuilds the
 * Price from it.
 */
package com.ralvevex.app7004.db.model.mycart

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.model.shop.productdetails.price.Price

import io.realm.Realm
import io.realm.RealmObject

open class RPrice(var value: Double = 0.0,
                  var currencyId: Int = 0,
                  var isFree: Boolean = false) : RealmObject(), RealmConvertAdapter<Price> {

    override fun toRealmObject(realm: Realm, price: Price?): RPrice? {
        var rPrice: RPrice? = null
        price?.let {
            // Needs an open write transaction; the constructor defaults are unused because the
            // fields are set after creation.
            rPrice = realm.createObject(RPrice::class.java)
            rPrice?.value = it.value
            rPrice?.currencyId = it.currencyId
            rPrice?.isFree = it.isFree
        }

        return rPrice
    }

    override fun fromRealm(obj: RealmObject?): Price? {
        (obj as? RPrice)?.let {
            return Price(it.value, it.currencyId, it.isFree)
        }
        return null
    }

}
