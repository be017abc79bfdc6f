/*
 * Declares an empty class, so an instance can signal only by its type.
 */
package com.ralvevex.app7004.model.eventbus.profile

class UserLoggedInEvent
