/*
 * Template choices for the AppStyle parts; every TemplateType field there defaults to BLUEBERRY.
 */
package com.ralvevex.app7004.model.settings.appstyle

enum class TemplateType {
    BLUEBERRY,
    SUBSTANCE,
    VIOLET_DREAMS
}
