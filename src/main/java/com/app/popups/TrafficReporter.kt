/*
 * Parses the popup JSON that a link carries, using Gson, and hands the result to PopupPreferences.
 * When the JSON is missing, empty or unparsable, it clears the stored packages instead, so a link
 * without popups never leaves older ones in place.
 */
package com.app.popups

import android.content.Context
import com.app.popups.data.response.PackagesPopupsResponse
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Takes the popups that a steering link of the web screen carries and stores them for the game.
 */
class TrafficReporter(context: Context) {
    private val preferences = PopupPreferences(context)

    /**
     * [popup] is the JSON of a [PackagesPopupsResponse]; anything else stores no popups.
     */
    fun report(popup: String) {
        val response = try {
            // Gson returns null for empty input and throws a JsonParseException subtype for
            // malformed text, so both cases reach clearPackages.
            Gson().fromJson(popup, PackagesPopupsResponse::class.java)
        } catch (e: JsonParseException) {
            null
        }
        if (response == null) preferences.clearPackages() else preferences.savePackages(response)
    }

    /**
     * The link carried no popups: none are stored.
     */
    fun report() {
        preferences.clearPackages()
    }
}
