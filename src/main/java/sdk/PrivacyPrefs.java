/*
 * Static accessors over one private SharedPreferences file, "PrivacyPolicy.session". It holds the
 * consent flag, the last banner and interaction show times as epoch milliseconds, an ad interval,
 * and a string flag. Every write uses apply, so it returns before the disk write. Methods without
 * a Context parameter use App.getContext().
 */
package sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrivacyPrefs {
    private static String agreeKey = "isAgree";

    //广告展示间隔时间
    public static int getAdIntervalTime(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Returns 20 while the key is absent; this class has no setter for it.
        return prefs.getInt("ad_interval_time", 20);
    }

    public static void saveBannerTime(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Stores the current wall-clock time, comparable with System.currentTimeMillis.
        prefs.edit().putLong("show_banner_time", System.currentTimeMillis()).apply();
    }

    public static void saveInteractionTime(Context context) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putLong("show_Interaction_time", System.currentTimeMillis()).apply();
    }

    public static long getBannerTime(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // 0 means no banner time has been saved yet.
        return prefs.getLong("show_banner_time", 0);
    }

    public static long getInteractionTime(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getLong("show_Interaction_time", 0);
    }

    public static boolean isAgreed(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(agreeKey, false);
    }

    public static String getWuChuFlag() {
        SharedPreferences prefs = getPrefs(App.getContext());
        // Returns "0" until setWuChuFlag stores a value.
        return prefs.getString("is_wu_chu", "0");
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("PrivacyPolicy.session", Context.MODE_PRIVATE);
    }

    public static void setAgreed(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Consent can only be set to true here; this class has no method that clears it.
        prefs.edit().putBoolean(agreeKey, true).apply();
    }

    public static void setWuChuFlag(String flag) {
        SharedPreferences prefs = getPrefs(App.getContext());
        prefs.edit().putString("is_wu_chu", flag).apply();
    }
}
