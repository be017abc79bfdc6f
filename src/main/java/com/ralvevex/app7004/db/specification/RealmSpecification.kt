/*
 * Specification that produces its query result as RealmResults of T from a given Realm.
 */
package com.ralvevex.app7004.db.specification

import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmResults

interface RealmSpecification<T: RealmObject> : Specification {

    fun toRealmResults(realm: Realm): RealmResults<T>
}
