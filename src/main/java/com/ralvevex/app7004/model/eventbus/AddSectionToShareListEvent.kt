/*
 * Carries a checked flag and a section id as one immutable value.
 */
package com.ralvevex.app7004.model.eventbus

data class AddSectionToShareListEvent(val isChecked: Boolean, val sectionId: Int)
