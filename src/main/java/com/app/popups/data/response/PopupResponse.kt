/*
 * One parsed popup; loadPackages keeps it only when is_active equals 1.
 */
package com.app.popups.data.response

data class PopupResponse(
    val is_active: Int?,
    val link: String?,
    val form: String?,
    val text: String?
)
