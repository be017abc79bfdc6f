/*
 * Declares a class with no fields or members, so it carries no data beyond its type.
 */
package com.ralvevex.app7004.model.eventbus.profile

class ProfileEditEvent
