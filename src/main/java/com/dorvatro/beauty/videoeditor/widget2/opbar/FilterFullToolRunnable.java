package com.dorvatro.beauty.videoeditor.widget2.opbar;

/**
 * Hands the main bar's full-tool container to the filter bar.
 */
class FilterFullToolRunnable implements Runnable {
    private final VideoMainOpBar2 bar;
    private final FilterOpBar2 filterBar;

    FilterFullToolRunnable(VideoMainOpBar2 bar, FilterOpBar2 filterBar) {
        this.bar = bar;
        this.filterBar = filterBar;
    }

    @Override
    public void run() {
        // Uses the main bar's container at run time.
        filterBar.setFullTool(bar.fullTool);
    }
}
