/*
 * Runs AudioDeal.process on a worker thread and posts a failure when it returns false; it does
 * nothing while audioDeal is null.
 */
package org.cynefen.slideshow.save;

class AudioCheckTask implements Runnable {
    final ConvertService service;

    AudioCheckTask(ConvertService _service) {
        service = _service;
    }

    @Override
    public void run() {
        if(this.service.audioDeal != null && !this.service.audioDeal.process()){
            this.service.postFailed();
        }
    }
}
