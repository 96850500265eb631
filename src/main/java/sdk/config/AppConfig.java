package sdk.config;

/**
 * The ad placement ids and the address of the privacy policy page.
 */
public class AppConfig {
    /** Banner placement id. */
    public static String miAppKey = "banner_placement";
    /** Full-screen interstitial placement id. */
    public static String miAppSecret = "interstitial_placement";
    /** Reward video placement id. */
    public static String mediationKey = "reward_placement";
    /** The page that PrivacyDetailDialog loads; the link in the consent text overwrites it. */
    public static String agreementUrl = "https://privacy.example/media/app.html";
}
