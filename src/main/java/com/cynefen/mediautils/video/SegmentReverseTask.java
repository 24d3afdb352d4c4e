/*
 * Worker-thread loop that reverses the cut one segment at a time through startProc and then joins
 * the parts. It rewrites the param object in place for each segment; startReverse passed the
 * service's own param, so this.param and service.param are the same object that startProc reads.
 * On success, or on the first failing segment, it posts CompletionTask to the main handler.
 * Clearing service.running stops it between segments with nothing posted.
 */
package com.cynefen.mediautils.video;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cyvirix.mediautils.video.jninative.ReverseParam;

class SegmentReverseTask implements Runnable {
        final ReverseService service;
        final ReverseParam param;
        final int segmentCount;

        SegmentReverseTask(ReverseService reverseService, ReverseParam param, int segmentCount) {
            this.service = reverseService;
            this.param = param;
            this.segmentCount = segmentCount;
        }

        @Override
        public void run() {
            int srcStartMiSec = this.param.startMiSec;
            int srcEndMiSec = this.param.endMiSec;
            String outputFile = this.param.outputFileName;
            List<String> outputFiles = new ArrayList();
            int i = 0;
            while (i < this.segmentCount) {
                if (this.service.running) {
                    // Segment i starts at start + 3000*i and normally ends 3000 ms later; the last
                    // one runs to the original end, and no end passes that end.
                    this.param.startMiSec = srcStartMiSec + (i * 3000);
                    if (i == this.segmentCount - 1) {
                        this.param.endMiSec = srcEndMiSec;
                    } else {
                        this.param.endMiSec = this.param.startMiSec + 3000;
                    }
                    if (this.param.endMiSec > srcEndMiSec) {
                        this.param.endMiSec = srcEndMiSec;
                    }
                    if (this.segmentCount == 1) {
                        this.param.outputFileName = outputFile;
                    } else {
                        // Part names append the index and ".mp4" to the output path, so out.mp4
                        // gives out.mp40.mp4, out.mp41.mp4 and so on; a single segment writes
                        // straight to the output.
                        this.param.outputFileName = outputFile + i + ".mp4";
                    }
                    File f = new File(this.param.outputFileName);
                    // Any old file at the path is removed before startProc writes the part.
                    if (f.exists()) {
                        f.delete();
                    }
                    outputFiles.add(this.param.outputFileName);
                    this.param.totalCutMs = this.param.endMiSec - this.param.startMiSec;
                    this.param.isCut = true;
                    this.service.currentSegment = i;
                    this.service.result = this.service.reverser.startProc(this.service.param);
                    // A failed segment ends the run: its result is reported and no part is merged.
                    if (this.service.result != 0 && this.service.running) {
                        this.service.mainHandler.post(new CompletionTask(this));
                        return;
                    }
                    i++;
                } else {
                    return;
                }
            }
            if (this.service.running) {
                // Segments are reversed one by one, so join them in reverse order.
                Collections.reverse(outputFiles);
                VideoMerger.merge(outputFiles, outputFile);
                // With one segment the only part is the output itself, which merge returns
                // untouched, so nothing is deleted.
                if (outputFiles.size() > 1) {
                    for (String partFile : outputFiles) {
                        File partF = new File(partFile);
                        if (partF.exists()) {
                            partF.delete();
                        }
                    }
                }
                this.service.mainHandler.post(new CompletionTask(this));
            }
        }
    }
