/*
 * Converts a location both ways between the Location model and its Realm-stored form.
 * toRealmObject creates a new managed row, and fromRealm rebuilds the model. Coordinates go
 * through RCoordinates' own converter in both directions.
 */
package com.ralvevex.app7004.db.model.chat

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.db.model.store.RCoordinates
import com.ralvevex.app7004.model.Location
import com.ralvevex.app7004.model.about.Coordinates

import io.realm.Realm
import io.realm.RealmObject

open class RLocation : RealmObject(), RealmConvertAdapter<Location> {

    var address:String?=null
    var rCoordinates: RCoordinates?=null
    var id:Int=0

    override fun toRealmObject(realm: Realm, t: Location?): RLocation? {
        var rLocation:RLocation?=null
        if(t!=null){
            rLocation=realm.createObject(RLocation::class.java)
            rLocation.address=t.address
            rLocation.id=t.id
            rLocation.rCoordinates= RCoordinates().toRealmObject(realm, t.coordinates) as RCoordinates
        }
        return rLocation
    }

    override fun fromRealm(any: RealmObject?): Location? {
        var location:Location?=null
        if(any!=null){
            // Any non-null argument is cast directly, so any other RealmObject type throws
            // ClassCastException, unlike the is-check in RChatMessage.
            any as RLocation
            // The stored address and coordinates are both required, and a null value in either
            // throws through !!.
            val address=any.address!!
            val coordinates:Coordinates=any.rCoordinates?.fromRealm(any.rCoordinates!!)!!
            val id=any.id
            location= Location(address,coordinates,id)
        }
        return location
    }
}
