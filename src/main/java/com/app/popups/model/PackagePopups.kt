/*
 * A named package with its active popups, built by loadPackages.
 */
package com.app.popups.model

data class PackagePopups(
    val packageName: String,
    val popups: List<PopupContent>
)
