/*
 * Reads control parameters out of navigation links. Redirect and popup values are read only from
 * http or https links whose host is exactly "resp", and a non-blank value is saved to Preferences
 * as it is found; otherwise "" is returned. The content flag is accepted on any http or https
 * host. Parameter names come from static fields, reached through the LinkKeys singleton.
 */
package calbevio.jackpot.slots.module.main;

import android.content.Context;
import android.net.Uri;

import kotlin.text.StringsKt;

import calbevio.jackpot.slots.core.Preferences;

public final class RedirectLinkParser {

    private final Context context;
    private final Preferences storage;

    private static String redirectKey;
    private static String popupKey;
    private static String contentKey;

    public final String extractRedirect(String link){
        String result = "";
        if (StringsKt.startsWith(link, "http://", false) || StringsKt.startsWith(link, "https://", false)) {
            Uri uri = Uri.parse(link);
            if ("resp".equals(uri.getHost())) {
                String queryParameter = uri.getQueryParameter(LinkKeys.redirectKeyOf(keys));
                if(queryParameter != null && !StringsKt.isBlank(queryParameter)){
                    result = queryParameter;
                    storage.saveRedirect(result);
                }
            }
        }
        return result;
    }

    public final String extractPopup(String link){
        String result = "";
        if (StringsKt.startsWith(link, "http://", false) || StringsKt.startsWith(link, "https://", false)) {
            Uri uri = Uri.parse(link);
            if ("resp".equals(uri.getHost())) {
                String queryParameter = uri.getQueryParameter(LinkKeys.popupKeyOf(keys));
                if(queryParameter != null && !StringsKt.isBlank(queryParameter)){
                    result = queryParameter;
                    storage.savePopup(result);
                }
            }
        }
        return result;
    }

    /**
     * Returns true only when the content parameter equals "1". A value of "0", an absent parameter
     * or a non-http(s) link gives false. On the resp host a present parameter answers at once; on
     * other hosts the same check applies.
     */
    public final boolean hasContentFlag(String link){
        boolean isContentUrl = false;
        if (StringsKt.startsWith(link, "http://", false) || StringsKt.startsWith(link, "https://", false)) {
            Uri uri = Uri.parse(link);
            if ("resp".equals(uri.getHost())) {
                String queryParameter = uri.getQueryParameter(LinkKeys.contentKeyOf(keys));
                if(queryParameter != null)
                    return "1".equals(queryParameter);
            }
            String queryParameter = uri.getQueryParameter(LinkKeys.contentKeyOf(keys));
            if(queryParameter != null)
                isContentUrl = "1".equals(queryParameter);
        }
        return isContentUrl;
    }


    public RedirectLinkParser(Context context){
        this.context = context;
        this.storage = new Preferences(this.context);
    }


    /**
     * Holder whose accessors only forward to the static getters; it is created in the static block
     * after the key names are set.
     */
    public static final LinkKeys keys;

    /**
     * Simple class to store link query keys.
     */
    public static final class LinkKeys {

        private final String redirectKey() {
           return getRedirectKey();
        }
        static String redirectKeyOf(LinkKeys instance){
            return instance.redirectKey();
        }

        private final String popupKey(){
            return getPopupKey();
        }
        static String popupKeyOf(LinkKeys instance){
            return instance.popupKey();
        }

        private final String contentKey(){
            return getContentKey();
        }
        static String contentKeyOf(LinkKeys instance){
            return instance.contentKey();
        }

        private LinkKeys() { }
    }

    public static final String getRedirectKey() {
        return redirectKey;
    }

    public static final String getPopupKey() {
        return popupKey;
    }

    public static final String getContentKey() {
        return contentKey;
    }

    static {
        // Query parameter names read by the getters below.
        redirectKey = "redirect";
        popupKey = "popup";
        contentKey = "content";

        keys = new LinkKeys();
        RedirectLinkParser.redirectKey = "redirect";
        RedirectLinkParser.popupKey = "popup";
        RedirectLinkParser.contentKey = "content";
    }
}
