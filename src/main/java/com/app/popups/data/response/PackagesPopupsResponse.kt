/*
 * Top-level Gson shape that PopupPreferences saves and parses back.
 */
package com.app.popups.data.response

data class PackagesPopupsResponse(
    val packages: List<PackageResponse>?
)
