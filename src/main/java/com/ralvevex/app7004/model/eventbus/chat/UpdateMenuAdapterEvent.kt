/*
 * Carries no data, and any two instances are unequal under default equality.
 */
package com.ralvevex.app7004.model.eventbus.chat

class UpdateMenuAdapterEvent
