/*
 * Keeps the whole cart as a single JSON column in Realm, written and parsed with realmGson. With
 * no id column, every toRealmObject call adds one more row.
 */
package com.ralvevex.app7004.db.model.mycart.newcart

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.db.model.realmGson
import com.ralvevex.app7004.model.shop.productdetails.ProductCartStorageModel

import io.realm.Realm
import io.realm.RealmObject

/**
 * The stored cart: its products, with their picked dimensions, options and quantities, as JSON.
 */
open class RProductCartStorageModel(var json: String? = null) : RealmObject(), RealmConvertAdapter<ProductCartStorageModel> {

    override fun toRealmObject(realm: Realm, cart: ProductCartStorageModel?): RProductCartStorageModel? {
        var rCart: RProductCartStorageModel? = null
        cart?.let {
            // This needs a write transaction, because createObject adds the row at once. A null
            // cart creates nothing and returns null.
            rCart = realm.createObject(RProductCartStorageModel::class.java)
            rCart?.json = realmGson.toJson(it)
        }
        return rCart
    }

    override fun fromRealm(obj: RealmObject?): ProductCartStorageModel? {
        return (obj as? RProductCartStorageModel)?.let { realmGson.fromJson(it.json, ProductCartStorageModel::class.java) }
    }
}
