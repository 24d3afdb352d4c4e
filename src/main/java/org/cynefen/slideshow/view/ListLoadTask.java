package org.cynefen.slideshow.view;

import org.cynefen.slideshow.utils.ThemeImageLoader;

import java.util.List;

/**
 * Starts a ThemeImageLoader for the given list under the flow's theme title. Its
 * WaitNotifyCallback wakes threads waiting on the flow's lock when loading succeeds or fails.
 */
class ListLoadTask implements Runnable {

    final PlayFlow flow;

    final List list;

    final boolean loop;

    final String name;

    ListLoadTask(PlayFlow flow, List list, boolean loop, String name) {
        this.flow = flow;
        this.list = list;
        this.loop = loop;
        this.name = name;
    }

    @Override
    public void run() {
        // Requires flow.themeRes to be set; a null theme throws here, before the loader starts.
        ThemeImageLoader loader = new ThemeImageLoader(flow.context, list, true, flow.themeRes.title, loop, name);
        loader.setListener(new WaitNotifyCallback(this));
        loader.start();
    }
}
