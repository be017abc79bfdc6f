/*
 * Builds the template object for one screen area (feed, shop, gallery, menu, booking, main, login
 * or private login) from a style enum, and returns it as its abstract base type. Every method is a
 * stateless when over an enum that calls a constructor, so each call yields a fresh instance and
 * nothing is cached. Callers who want one shared template must keep it themselves. Most methods
 * cover every enum constant with no else, while the main and login methods throw for styles that
 * have no template.
 */
package com.ralvevex.app7004.model.template

import com.ralvevex.app7004.model.settings.appstyle.PrivateLoginTemplateType
import com.ralvevex.app7004.model.settings.appstyle.TemplateType
import com.ralvevex.app7004.model.settings.menu.MenuType
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app7004.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app7004.model.template.blueberry.BlueberryBookingTemplate
import com.ralvevex.app7004.model.template.blueberry.BlueberryFeedTemplate
import com.ralvevex.app7004.model.template.blueberry.BlueberryGalleryTemplate
import com.ralvevex.app7004.model.template.blueberry.BlueberryMainTemplate
import com.ralvevex.app7004.model.template.blueberry.BlueberryMenuTemplate
import com.ralvevex.app7004.model.template.blueberry.BlueberryShopTemplate
import com.ralvevex.app7004.model.template.login.BlueberryLoginTemplate
import com.ralvevex.app7004.model.template.login.SubstanceLoginTemplate
import com.ralvevex.app7004.model.template.privatelogin.LoginOneTemplate
import com.ralvevex.app7004.model.template.privatelogin.LoginTwoTemplate
import com.ralvevex.app7004.model.template.substance.SubstanceBookingTemplate
import com.ralvevex.app7004.model.template.substance.SubstanceFeedTemplate
import com.ralvevex.app7004.model.template.substance.SubstanceGalleryTemplate
import com.ralvevex.app7004.model.template.substance.SubstanceMainTemplate
import com.ralvevex.app7004.model.template.substance.SubstanceMenuTemplate
import com.ralvevex.app7004.model.template.substance.SubstanceShopTemplate
import com.ralvevex.app7004.model.template.violet.VioletBookingTemplate
import com.ralvevex.app7004.model.template.violet.VioletFeedTemplate
import com.ralvevex.app7004.model.template.violet.VioletGalleryTemplate
import com.ralvevex.app7004.model.template.violet.VioletMenuTemplate
import com.ralvevex.app7004.model.template.violet.VioletShopTemplate

/**
 * A Kotlin object with no fields, so calls do not affect each other.
 */
object TemplateFactory {
    
    /**
     * With no else branch, adding a TemplateType constant stops this from compiling until a feed
     * template is chosen for it; the same holds for shop, gallery and booking.
     */
    fun createFeedTemplate(typeId: TemplateType): AbstractFeedTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryFeedTemplate()
            TemplateType.SUBSTANCE -> SubstanceFeedTemplate()
            TemplateType.VIOLET_DREAMS -> VioletFeedTemplate()
        }
    }
    
    fun createShopTemplate(typeId: TemplateType): AbstractShopTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryShopTemplate()
            TemplateType.SUBSTANCE -> SubstanceShopTemplate()
            TemplateType.VIOLET_DREAMS -> VioletShopTemplate()
        }
    }
    
    fun createGalleryTemplate(typeId: TemplateType): AbstractGalleryTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryGalleryTemplate()
            TemplateType.SUBSTANCE -> SubstanceGalleryTemplate()
            TemplateType.VIOLET_DREAMS -> VioletGalleryTemplate()
        }
    }
    
    /**
     * Keyed by MenuType, not TemplateType; ESSENTIAL is the constant that picks the Blueberry
     * menu, so the menu follows the menu setting rather than the app style.
     */
    fun createMenuTemplate(menuType: MenuType): AbstractMenuTemplate {
        return when (menuType) {
            MenuType.ESSENTIAL -> BlueberryMenuTemplate()
            MenuType.SUBSTANCE -> SubstanceMenuTemplate()
            MenuType.VIOLET_DREAMS -> VioletMenuTemplate()
        }
    }
    
    fun createBookingTemplate(typeId: TemplateType): AbstractBookingTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryBookingTemplate()
            TemplateType.SUBSTANCE -> SubstanceBookingTemplate()
            TemplateType.VIOLET_DREAMS -> VioletBookingTemplate()
        }
    }

    /**
     * Only BLUEBERRY and SUBSTANCE have a main template; VIOLET_DREAMS, or any constant added
     * later, falls into else and throws IllegalArgumentException at runtime, so callers must not
     * pass it without handling the exception.
     */
    fun createMainTemplate(typeId: TemplateType): AbstractMainTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryMainTemplate()
            TemplateType.SUBSTANCE -> SubstanceMainTemplate()
            else -> throw IllegalArgumentException("Main template type is not support")
        }
    }

    /**
     * Same rule as the main template: VIOLET_DREAMS throws rather than getting a fallback, and a
     * new TemplateType constant compiles here but throws until a branch is added.
     */
    fun createLoginTemplate(typeId: TemplateType): AbstractLoginTemplate {
        return when (typeId) {
            TemplateType.BLUEBERRY -> BlueberryLoginTemplate()
            TemplateType.SUBSTANCE -> SubstanceLoginTemplate()
            else -> throw IllegalArgumentException("Login template type is not support")
        }
    }

    /**
     * Uses its own enum, separate from the app style; its two constants map one to one, and the
     * exhaustive when flags any new one at compile time.
     */
    fun createPrivateLoginTemplate(typeId: PrivateLoginTemplateType): AbstractPrivateLoginTemplate {
        return when (typeId) {
            PrivateLoginTemplateType.LOGIN_ONE -> LoginOneTemplate()
            PrivateLoginTemplateType.LOGIN_TWO -> LoginTwoTemplate()
        }
    }
}
