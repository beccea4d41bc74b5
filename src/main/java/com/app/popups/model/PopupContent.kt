/*
 * Popup fields taken from PopupResponse, with null values replaced by empty strings.
 */
package com.app.popups.model

data class PopupContent(
    val link: String,
    val form: String,
    val text: String
)
