/*
 * Carries the service, the run's parameters and its total cut length to the ReverseUtils instance
 * that startReverse creates for each run, acting as that reverser's ProcCallback.
 */
package com.cynefen.mediautils.video;

import org.cyvirix.mediautils.video.jninative.ReverseParam;
import org.cyvirix.mediautils.video.jninative.ReverseUtils;

class ReverseCallback implements ReverseUtils.ProcCallback {
        final ReverseService service;
        final ReverseParam param;
        final int totalCutMs;

        ReverseCallback( ReverseService reverseService, ReverseParam reverseParam, int totalCutMs) {
            this.service = reverseService;
            this.param = reverseParam;
            this.totalCutMs = totalCutMs;
        }


}
