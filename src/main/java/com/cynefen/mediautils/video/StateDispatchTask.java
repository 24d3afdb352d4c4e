/*
 * Turns the service's last startProc result into one notify call on the main handler, then clears
 * the service's running flag. For example, 252 leads to notifyUnsupportedFormat, whose AbortTask
 * broadcasts STATE_PAUSED.
 */
package com.cynefen.mediautils.video;

import org.galmerix.lib.util.Logger;

class StateDispatchTask implements Runnable{
        final CompletionTask completion;
        StateDispatchTask(CompletionTask paramCompletionTask)
        {
            this.completion = paramCompletionTask;
        }

        /**
         * result is not written after SegmentReverseTask posts CompletionTask, so here it holds
         * the value of the last segment run, or of the one that failed.
         */
        @Override
        public void run()
        {
            // Result codes from startProc: 0 success, 254 cancelled, 253 invalid params, 252
            // unsupported format, anything else error. A failing segment ends the run with its
            // result.
            if (this.completion.segmentTask.service.result == 0)
                this.completion.segmentTask.service.notifySuccess();
            else if (this.completion.segmentTask.service.result == 254)
                this.completion.segmentTask.service.notifyCancelled();
            else if (this.completion.segmentTask.service.result == 253)
                this.completion.segmentTask.service.notifyInvalidParam();
            else if (this.completion.segmentTask.service.result == 252)
                this.completion.segmentTask.service.notifyUnsupportedFormat();
            else
                this.completion.segmentTask.service.notifyError();
            // Also cleared by CompletionTask; both run on the main handler after the worker loop
            // has returned.
            this.completion.segmentTask.service.running = false;
            Logger.debug("SlideShow", String.valueOf(this.completion.segmentTask.service.result));
        }
    }
