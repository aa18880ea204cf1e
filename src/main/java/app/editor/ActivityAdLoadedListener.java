/*
 * Hands the stored MainActivity to MainActivity.openPlayerWithScript each time its onAdLoaded
 * callback fires, once registered through InterstitialAdManager.addListener.
 */
package app.editor;

import prompter.mobi.MainActivity;

public class ActivityAdLoadedListener implements InterstitialAdManager.AdLoadedListener {
    public final MainActivity activity;

    public ActivityAdLoadedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        MainActivity.openPlayerWithScript(activity);
    }
}
