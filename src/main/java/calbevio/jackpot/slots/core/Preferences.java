/*
 * Keeps three values in a private SharedPreferences file named "preferences": a new-user flag that
 * defaults to true, a redirect URL that falls back to the start_url string resource, and a popup
 * string that defaults to empty. Each setter uses commit(), which writes synchronously, so the
 * value is stored before the setter returns and a new Preferences instance reads it at once.
 */
package calbevio.jackpot.slots.core;

import android.content.Context;
import android.content.SharedPreferences;

import calbevio.jackpot.slots.R;

/**
 * The web screen's stored state: whether the user is new, the redirect URL and the last popup.
 */
public final class Preferences {
    private static final String UNIQUE_KEY = "UNIQUE";
    private static final String REDIRECT_KEY = "REDIRECT_URL";
    private static final String POPUP_KEY = "POPUP";

    private final Context context;
    private final SharedPreferences storage;

    public Preferences(Context context) {
        this.context = context;
        this.storage = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public boolean isUnique() {
        // With no stored value the user counts as unique, and stays so until setUnique(false) is
        // called.
        return storage.getBoolean(UNIQUE_KEY, true);
    }

    public void setUnique(boolean unique) {
        storage.edit().putBoolean(UNIQUE_KEY, unique).commit();
    }

    public void saveRedirect(String url) {
        storage.edit().putString(REDIRECT_KEY, url).commit();
    }

    /**
     * The stored redirect, else the start URL setting.
     */
    public String getUrl() {
        return storage.getString(REDIRECT_KEY, context.getString(R.string.start_url));
    }

    public void savePopup(String popup) {
        storage.edit().putString(POPUP_KEY, popup).commit();
    }

    public String getPopup() {
        return storage.getString(POPUP_KEY, "");
    }
}
