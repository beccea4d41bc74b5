/*
 * Builds the start URL by appending a uniq fragment and an optional traffic fragment to the stored
 * base URL. The update methods must run before buildUrl; otherwise both fragments stay empty.
 * Example: with the unique flag set and one listed package installed, the result is the base
 * followed by "&uniq=Unique&traffic=Motive". Both fragments begin with "&", so the base is
 * expected to already carry a query string.
 */
package calbevio.jackpot.slots.module.main;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import calbevio.jackpot.slots.core.Preferences;

/**
 * Simple helper for building target url
 */
public final class UrlBuilder {

    private final Context context;
    private final Preferences preferences;
    private String uniqParam;
    private String trafficParam;
    /**
     * Package names whose presence on the device sets the traffic fragment.
     */
    private final String[] motivePackages;

    /**
     * Returns null when the package is not installed; flags 0 request only basic package
     * information.
     */
    private final PackageInfo findPackage(String packageName){
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored){}
        return packageInfo;
    }

    public final void updateUniqueParam(){
        uniqParam = "&uniq=" + (preferences.isUnique()?"Unique":"Non-Unique");
    }

    /**
     * Stops at the first installed package found. When none is installed, the fragment keeps its
     * previous value, which is "" for a new builder.
     */
    public final void updateTrafficParam(){
        for (String packageName:motivePackages) {
            if(findPackage(packageName) != null){
                trafficParam = "&traffic=Motive";
                break;
            }
        }
    }

    public final String buildUrl(){
        return preferences.getUrl() + uniqParam + trafficParam;
    }

    public UrlBuilder(Context context){
        this.context = context;
        this.preferences = new Preferences(this.context);
        this.uniqParam = "";
        this.trafficParam = "";
        this.motivePackages = new String[]{
            "ru.tapmoney.app",
            "com.apppay.android",
            "big.prostoapp.android",
            "ru.appbonus.android",
            "com.newapp.mobileearnings.user",
            "ru.sometrack",
            "pro.uptop"
        };
    }
}
