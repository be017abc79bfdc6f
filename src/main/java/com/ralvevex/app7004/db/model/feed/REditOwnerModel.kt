package com.ralvevex.app7004.db.model.feed

import io.realm.RealmObject

/**
 * A profile change (name, photo, cover; null when unchanged) that the news feed applies to the
 * posts of the owner with this id. Every parameter has a default for Realm's no-argument
 * constructor.
 */
open class REditOwnerModel(var id: Int = 0,
                           var name: String? = null,
                           var photo: String? = null,
                           var cover: String? = null) : RealmObject()
