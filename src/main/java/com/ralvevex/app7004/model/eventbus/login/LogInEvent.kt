/*
 * Declares a class with no fields, so an instance carries only its type.
 */
package com.ralvevex.app7004.model.eventbus.login

class LogInEvent
