/*
 * A Runnable that, when run, passes the main bar's full-screen tool container to the filter bar
 * through setFullTool.
 */
package com.dorvatro.beauty.videoeditor.widget.opbar;

/**
 * 把全屏工具容器交给滤镜操作条
 */
class FullToolBinder implements Runnable {

    final VideoMainOpBar mainBar;
    final FilterOpBar filterBar;

    FullToolBinder(VideoMainOpBar mainBar, FilterOpBar filterBar) {
        this.mainBar = mainBar;
        this.filterBar = filterBar;
    }

    @Override
    public void run() {
        filterBar.setFullTool(mainBar.fullTool);
    }
}
