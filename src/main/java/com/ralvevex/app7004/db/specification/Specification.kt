/*
 * Marker interface with no members, implemented by query specification types.
 */
package com.ralvevex.app7004.db.specification

interface Specification
