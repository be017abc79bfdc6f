/*
 * Maps AccountSettings to and from one Realm row. The language is split into two string columns
 * and rebuilt from them, and each toRealmObject call adds a new managed row.
 */
package com.ralvevex.app7004.db.model.accountsettings

import com.ralvevex.app7004.db.model.RealmConvertAdapter
import com.ralvevex.app7004.model.account.AccountSettings
import com.ralvevex.app7004.model.settings.AccountLanguage

import io.realm.Realm
import io.realm.RealmObject

/**
 * The device's account settings; the language is kept as its short and full name, both null when
 * there is none.
 */
open class RAccountSettings(var currencyId: Int = 0,
                            var languageShortName: String? = null,
                            var languageFullName: String? = null,
                            var showNotifications: Boolean = true) : RealmObject(), RealmConvertAdapter<AccountSettings> {

    override fun toRealmObject(realm: Realm, settings: AccountSettings?): RAccountSettings? {
        var rSettings: RAccountSettings? = null
        settings?.let {
            // createObject adds the row to the realm at once, so this must run inside a write
            // transaction. A null settings creates nothing and returns null.
            rSettings = realm.createObject(RAccountSettings::class.java)
            rSettings?.currencyId = it.currencyId
            rSettings?.languageShortName = it.language?.languageShortName
            rSettings?.languageFullName = it.language?.languageFullName
            rSettings?.showNotifications = it.showNotifications
        }
        return rSettings
    }

    /**
     * Null, as RealmUtils.first passes on an empty table, yields null.
     */
    override fun fromRealm(obj: RealmObject?): AccountSettings? {
        return (obj as? RAccountSettings)?.let {
            // A language comes back only when its short name was stored, and a missing full name
            // becomes "". For example, short name "en" with no full name gives
            // AccountLanguage("en", "").
            val language = it.languageShortName?.let { shortName -> AccountLanguage(shortName, it.languageFullName ?: "") }
            AccountSettings(it.currencyId, language, it.showNotifications)
        }
    }
}
