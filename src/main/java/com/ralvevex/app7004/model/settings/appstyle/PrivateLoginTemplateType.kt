/*
 * Values of AppStyle.loginTemplateType, which defaults to LOGIN_ONE.
 */
package com.ralvevex.app7004.model.settings.appstyle

enum class PrivateLoginTemplateType {
    LOGIN_ONE,
    LOGIN_TWO
}
