/*
 * Shows the record prompt on the activity, which it reaches through the owning CountdownTickTask.
 */
package meltavik.best.libfacestickercamera.activity;

/**
 * 显示录制提示
 */
class InitTaskRunnable implements Runnable {
    final CountdownTickTask owner;

    InitTaskRunnable(CountdownTickTask owner) {

        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showRecordPrompt();
    }

}
