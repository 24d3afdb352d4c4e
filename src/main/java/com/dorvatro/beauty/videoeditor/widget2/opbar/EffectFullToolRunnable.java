package com.dorvatro.beauty.videoeditor.widget2.opbar;

/**
 * Posted with a delay after the effect bar is opened; hands it the main
 * bar's full-tool container.
 */
class EffectFullToolRunnable implements Runnable {
    private final MainOpClickHandler outer;
    private final EffectOpBar2 effectBar;

    EffectFullToolRunnable(MainOpClickHandler outer, EffectOpBar2 effectBar) {
        this.outer = outer;
        this.effectBar = effectBar;
    }

    @Override
    public void run() {
        // Reads fullTool when it runs rather than when it is posted, so the bar gets whatever
        // container is set at that time.
        effectBar.setFullTool(outer.bar.fullTool);
    }
}
