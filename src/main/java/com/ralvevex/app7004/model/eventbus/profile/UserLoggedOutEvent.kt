/*
 * Declares an empty class, so an instance carries nothing but its type.
 */
package com.ralvevex.app7004.model.eventbus.profile

class UserLoggedOutEvent
