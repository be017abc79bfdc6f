/*
 * The account's gender; a new Account defaults to MALE.
 */
package com.ralvevex.app7004.model.account.acountmodel

enum class Gender {
    MALE,
    FEMALE
}
