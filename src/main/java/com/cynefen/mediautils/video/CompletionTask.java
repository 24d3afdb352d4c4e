/*
 * Second hop at the end of a run: SegmentReverseTask posts it to the service's main handler, and
 * it posts StateDispatchTask there in turn, then clears the service's running flag and logs the
 * result.
 */
package com.cynefen.mediautils.video;

import org.galmerix.lib.util.Logger;

class CompletionTask implements Runnable{
        final SegmentReverseTask segmentTask;

        CompletionTask(SegmentReverseTask segmentReverseTask) {
            this.segmentTask = segmentReverseTask;
        }

        @Override
        public void run() {
            this.segmentTask.service.mainHandler.post(new StateDispatchTask(this));
            this.segmentTask.service.running = false;
            Logger.debug("SlideShow", String.valueOf(this.segmentTask.service.result));
        }
    }
