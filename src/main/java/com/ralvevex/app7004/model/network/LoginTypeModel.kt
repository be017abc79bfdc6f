package com.ralvevex.app7004.model.network

/**
 * A social sign-in provider, e.g. "Facebook", with its icon; inactive ones are shown greyed out.
 */
data class LoginTypeModel(val provider: String = "", val iconPath: String = "", val isActive: Boolean = false)
