package com.ralvevex.app7004.model.settings.appstyle

/**
 * The template of each part of the app.
 */
data class AppStyle(
    val mainTemplateType: TemplateType = TemplateType.BLUEBERRY,
    val feedTemplateType: TemplateType = TemplateType.BLUEBERRY,
    val shopTemplateType: TemplateType = TemplateType.BLUEBERRY,
    val galleryTemplateType: TemplateType = TemplateType.BLUEBERRY,
    val bookingTemplateType: TemplateType = TemplateType.BLUEBERRY,
    val loginTemplateType: PrivateLoginTemplateType = PrivateLoginTemplateType.LOGIN_ONE
)
