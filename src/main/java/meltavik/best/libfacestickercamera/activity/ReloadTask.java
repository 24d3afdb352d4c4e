/*
 * Runnable that adds music to the recording through the activity held by the message handler.
 */
package meltavik.best.libfacestickercamera.activity;

class ReloadTask implements Runnable {
    final RecordMessageHandler holder;

    ReloadTask(RecordMessageHandler holder) {
        this.holder = holder;
    }

    public void run() {

        holder.activity.addMusicToRecording();
    }
}
