/*
 * Empties the activity's pending frame, byte cache, filter type and flag lists, then posts message
 * 25700 to its event handler.
 */
package meltavik.best.libfacestickercamera.activity;

class ClearStateTask implements Runnable {
    final RecordMessageHandler holder;

    ClearStateTask(RecordMessageHandler holder) {
        this.holder = holder;
    }

    public void run() {

        holder.activity.pendingFrames.clear();
        holder.activity.bytesCache.clear();
        holder.activity.filterTypes.clear();
        holder.activity.flagList.clear();

        // Sent only after all four lists are cleared, so the handler runs against emptied state.
        holder.activity.eventHandler.sendEmptyMessage(25700);
    }
}
