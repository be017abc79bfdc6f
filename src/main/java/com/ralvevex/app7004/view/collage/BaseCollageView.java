/*
 * Contract for collage views: they take a menu controller for image loading and navigation, and a
 * list of attachments to lay out.
 */
package com.ralvevex.app7004.view.collage;

import com.ralvevex.app7004.activity.menu.MenuController;
import com.ralvevex.app7004.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {

    void setMenuController(MenuController menuController);

    void setAttachments(List<ServerAttachment> images);
}
