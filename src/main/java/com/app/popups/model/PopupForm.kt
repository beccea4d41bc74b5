/*
 * Plain value pair of a form name and an integer layoutRes.
 */
package com.app.popups.model

data class PopupForm(
    val formName: String,
    val layoutRes: Int
)
