/*
 * Runs one tick of the ad rotation for a BM_view_native_layout, reading and changing its
 * package-visible fields directly. If any enabled manager has loaded, it notifies the listener and
 * advances currentManager along the next-manager chain to an enabled, loaded one. It then hides
 * every ad, shows that one, and steps currentManager onward so the following tick shows another.
 * Finally it reposts itself through scheduleLoop, which recomputes anyShowing and the delay.
 */
package org.galmerix.view;

import org.galmerix.lib.util.Logger;

class AdLoopTask implements Runnable {
    final BM_view_native_layout layout;

    AdLoopTask(BM_view_native_layout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (this.layout.adViews == null)
            return;
        try {
            if (this.layout.adViews.size() > 0) {
                // On the first tick it starts from the fb view only when the roll passes the fb
                // rate, and otherwise from the first list entry.
                if (this.layout.currentManager == null)
                    this.layout.currentManager = (this.layout.fbAdView != null && this.layout.randomRoll <= this.layout.adRate.getFbRate()) ? this.layout.fbAdView : this.layout.adViews.get(0);
                boolean isSuccess = false;
                for (int i = 0; i < this.layout.adViews.size(); i++) {
                    if (this.layout.isAdEnabled(this.layout.adViews.get(i)) && this.layout.adViews.get(i).getIsSuccess())
                        isSuccess = true;
                }
                if (isSuccess) {
                    if (this.layout.listener != null)
                        this.layout.listener.onAdsReady();
                    // This ends only if the chain from currentManager reaches an enabled, loaded
                    // manager; the check above only proves such a manager is in the list.
                    while (!this.layout.isAdEnabled(this.layout.currentManager) || !this.layout.currentManager.getIsSuccess())
                        this.layout.currentManager = this.layout.currentManager.getNextButtonAdManager();
                    for (int j = 0; j < this.layout.adViews.size(); j++)
                        this.layout.adViews.get(j).hideAd();
                    if (this.layout.isAdEnabled(this.layout.currentManager) && this.layout.currentManager.getIsSuccess())
                        this.layout.currentManager.showAd();
                    // Advancing after showing makes the next tick move on instead of showing this
                    // same manager again.
                    this.layout.currentManager = this.layout.currentManager.getNextButtonAdManager();
                }
            }
            // Reschedules while not loading, if nothing is showing or looping is enabled.
            if ((!this.layout.anyShowing || this.layout.isLoop) && !this.layout.loadingInProgress) {
                // loadAdRate resets loopCount to 0, so after a rate load at most 100 reposts
                // follow (counts 0 through 99), and then the task stops.
                if (this.layout.loopCount++ < 100) {
                    layout.scheduleLoop();
                    return;
                }
            } else {
                return;
            }
        } catch (Exception e) {
            Logger.error(this.layout.logTag, e.toString());
        } catch (Throwable e) {
            Logger.error(this.layout.logTag, e.toString());
        }
    }
}
