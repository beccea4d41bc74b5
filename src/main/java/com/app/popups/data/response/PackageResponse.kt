/*
 * Gson shape of one package; both fields may be null.
 */
package com.app.popups.data.response

data class PackageResponse(
    val package_name: String?,
    val popups: List<PopupResponse>?
)
