/*
 * Base for interstitial ad helpers that runs one caller action at the point getState() picks:
 * before showing, right after showing, on close, or on close or error. Subclasses implement
 * showing and loading and report back through onAdFinished or onAdError. Each path that runs the
 * action also calls AdManager.update(). A nested receiver fills the shared static currentItem from
 * a paused broadcast.
 */
package com.minolia.com;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    boolean enabled;

    static Context appContext;
    static AudioItem currentItem;
    static boolean waitingForItem;
    static AudioServiceReceiver audioReceiver;

    /**
     * Action handed to showAd; it is cleared after it runs, so later triggers in the same cycle
     * find null and do nothing.
     */
    private Runnable pendingAction;

    public InterstitialHelperBase() {
        this.enabled = true;
    }

    protected abstract int getState();

    protected abstract boolean canShow(Activity activity);

    protected abstract boolean showInterstitial();

    protected abstract void loadAd();

    protected abstract boolean isAdLoaded();

    private void runPendingAction() {
        if(pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onAdFinished() {
        if(getState() == AdState.ON_CLOSE || getState() == AdState.ON_CLOSE_OR_ERROR ) runPendingAction();
        AdManager.update();
    }

    /**
     * Unlike onAdFinished, an error runs the action only under ON_CLOSE_OR_ERROR; under ON_CLOSE
     * it stays pending.
     */
    protected final void onAdError() {
        if(getState() == AdState.ON_CLOSE_OR_ERROR) runPendingAction();
        AdManager.update();
    }

    protected void onAdDismissed() {

    }

    public final boolean showAd(Runnable action) {
        this.pendingAction = action;
        if(getState() == AdState.BEFORE_SHOW) {
            runPendingAction();
            AdManager.update();
        }
        // If BEFORE_SHOW already ran the action, the check below finds it cleared, so it cannot
        // run twice.
        boolean show = this.showInterstitial();
        // not shown, or the action is meant to run right after showing
        if(!show || getState() == AdState.AFTER_SHOW) {
            runPendingAction();
            AdManager.update();
        }
        return show;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String state = intent.getStringExtra("");
                    switch (AudioService.AudioState.valueOf(state)) {
                        case Paused:
                            // An item is taken only when one was requested, and clearing the flag
                            // keeps later pauses from replacing it.
                            if(waitingForItem) {
                                currentItem = intent.getParcelableExtra("");
                                waitingForItem = false;
                            }
                            break;
                    }
                }
            }
        }
    }
}
