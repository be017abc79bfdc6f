/*
 * Converts the epoch-millisecond birthday to and from Joda DateTime, and joins the user name.
 */
package com.ralvevex.app7004.model.account.acountmodel

import org.joda.time.DateTime

fun Account.birthdayDate(): DateTime? = birthday?.let { DateTime(it) }

fun Account.setBirthday(date: DateTime) {
    birthday = date.millis
}

fun Account.userName() = listOfNotNull(firstName, lastName).joinToString(" ")
