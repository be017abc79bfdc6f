/*
 * Realm-stored latitude and longitude pair that converts to and from the plain Coordinates model:
 * toRealmObject creates a managed RCoordinates in the given Realm and copies both values in, while
 * fromRealm reads them back into a new Coordinates.
 */
package com.ralvevex.app7004.db.model.store

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.model.about.Coordinates
import io.realm.Realm
import io.realm.RealmObject

open class RCoordinates : RealmObject(), RealmConvertAdapter<Coordinates> {
    var latitude: Double = 0.0
    var longitude: Double = 0.0

    override fun toRealmObject(realm: Realm, coordinates: Coordinates?): RealmObject? =
            coordinates?.let {
                // createObject must run inside an open write transaction on realm; a null input
                // returns null without creating an object.
                val realmCoordinates = realm.createObject(RCoordinates::class.java)
                realmCoordinates.latitude = it.latitude
                realmCoordinates.longitude = it.longitude

                realmCoordinates
            }

    override fun fromRealm(realmObject: RealmObject?): Coordinates? {
        // Null, or any object that is not an RCoordinates, gives null.
        val realmCoordinates = realmObject as? RCoordinates
        return realmCoordinates?.let {
            Coordinates(it.latitude, it.longitude)
        }
    }
}
