/*
 * Opens app-store pages by trying a chain of store URIs in order and launching the first one that
 * some installed activity can handle. Each step builds an ACTION_VIEW intent, asks the
 * PackageManager for matching default activities, and hands the intent to ActivityLauncher only
 * when that list is non-empty. When no candidate resolves, the methods return silently.
 * appendReferrer only builds a string.
 */
package obnotix.android.shared;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URLEncoder;

/**
 * Utility to launch the app store.
 */
public final class StoreLauncher {

    /** Store kinds as int constants. */
    public static final class StoreKind {
        protected StoreKind() { }

        /**
         * Only two kinds exist; openStoreListing picks between them from a free-text store name.
         */
        public static final int Amazon = 1, Other = 2;

        private static final int[] kinds = new int[] { Amazon, Other };

        public static int[] values() {
            // Returns a copy so callers cannot change the shared array.
            return kinds.clone();
        }
    }

    /** Opens the store page listing all the apps of the publisher */
    public static void openPublisherPage(Activity activity) {
        // Tries three URIs in turn on one reused intent: this app's Amazon page with showAll, then
        // the Play market publisher search, then the Play web search.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(buildAmazonUrl(activity, null)));
        if(activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            ActivityLauncher.launch(activity, intent);
            return;
        }

        intent.setData(Uri.parse("market://search?q=pub:ExampleApps"));
        if(activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            ActivityLauncher.launch(activity, intent);
            return;
        }

        intent.setData(Uri.parse("http://play.google.com/store/search?q=pub:ExampleApps"));
        if(activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            ActivityLauncher.launch(activity, intent);
        }
    }

    public static void openAppPage(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the same three-step fallback as openPublisherPage, but for one package: Amazon app
        // link, then Play market link, then Play web page. If none resolves, nothing is launched.
        intent.setData(Uri.parse("amzn://apps/android?p=" + packageName));
        if(activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            ActivityLauncher.launch(activity, intent);
            return;
        }

        intent.setData(Uri.parse("market://details?id=" + packageName));
        if(activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            ActivityLauncher.launch(activity, intent);
            return;
        }

        intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
        if(activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            ActivityLauncher.launch(activity, intent);
        }
    }

    /** Opens our app's store listing depending on the specified store type. */
    public static void openStoreListing(Activity activity, String storeKind, String packageName) {

        // storeKind must not be null; the test is a case-insensitive substring match, so
        // "AmazonAppstore" selects Amazon and "google" selects Other.
        boolean amazon = storeKind.toLowerCase().contains("amazon");
        int kind = amazon
                ? StoreKind.Amazon
                : StoreKind.Other;

        String playSearchUri = "market://search?q=pub:ExampleApps";
        String playSearchWebUri = "http://play.google.com/store/search?q=pub:ExampleApps";
        // A null packageName falls back to the publisher search URIs for both Play steps.
        String playProductUri = packageName != null
                ? "market://details?id=" + packageName
                : playSearchUri;
        String playProductWebUri = packageName != null
                ? "http://play.google.com/store/apps/details?id=" + packageName
                : playSearchWebUri;

        // With a null packageName this is the calling app's own Amazon page with showAll=1, not a
        // search.
        String amazonProductUri = buildAmazonUrl(activity, packageName);
        // Amazon order is Amazon app, Play app, Play web; Other order is Play app, Amazon app,
        // Play web. Each step runs only if the previous one found no handler.
        if (kind == StoreKind.Amazon) {
            if (!tryOpenUri(activity, amazonProductUri)) {
                if (!tryOpenUri(activity, playProductUri)) {
                    tryOpenUri(activity, playProductWebUri);
                }
            }
        } else {
            if (!tryOpenUri(activity, playProductUri)) {
                if (!tryOpenUri(activity, amazonProductUri)) {
                    tryOpenUri(activity, playProductWebUri);
                }
            }
        }
    }

    private static boolean tryOpenUri(Activity activity, String uriString) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(uriString));

        boolean didOpen = false;
        // Returns true only when an activity resolves the URI and the launch was started; callers
        // treat false as a cue to try the next fallback.
        if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
            didOpen = true;
            ActivityLauncher.launch(activity, intent);
        }

        return didOpen;
    }

    private static String buildAmazonUrl(Activity activity, String packageName) {
        String activityPackageName = activity.getPackageName();
        final String amazonProductUri = packageName == null
                ? "amzn://apps/android?p=" + activityPackageName + "&showAll=1"
                : "amzn://apps/android?p=" + packageName;
        return amazonProductUri;
    }

    /**
     * Appends the UTM fields as one URL-encoded referrer value, so uri must already have a query
     * string; source "app" and medium "banner" give
     * "&referrer=utm_source%3Dapp%26utm_medium%3Dbanner%26…". The one-argument encode uses the
     * platform default charset, and null fields become the text "null".
     */
    public static String appendReferrer(String uri, String utmSource, String utmMedium, String utmContent, String utmCampaign) {
        //noinspection deprecation
        return uri + "&referrer=" + URLEncoder.encode(String.format("utm_source=%s&utm_medium=%s&utm_content=%s&utm_campaign=%s",
                utmSource, utmMedium, utmContent, utmCampaign));
    }

}
