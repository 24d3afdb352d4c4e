/*
 * Posted by runWhenIdle; it checks the layout state again and either runs the task or posts itself
 * once more.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view.pand;

class RetryRunnable implements Runnable {
    final PandRecyclerView recyclerView;
    final Runnable task;

    RetryRunnable(PandRecyclerView recyclerView, Runnable task) {
        this.recyclerView = recyclerView;
        this.task = task;
    }

    @Override
    public void run() {
        recyclerView.runWhenIdle(task);
    }

}
