/*
 * Turns AudioDeal events into service results: an error posts failure, success posts success, a
 * cancel posts cancelled, and a fraction such as 0.456 is broadcast as step 45.
 */
package org.cynefen.slideshow.save;

import org.cynefen.mediautils.utils.AudioDeal;

class AudioDealCallback implements AudioDeal.OnAudioDealListener {
    final ConvertService service;

    AudioDealCallback(ConvertService _service) {
        service = _service;
    }

    @Override
    public void onError() {
        this.service.postFailed();
    }

    @Override
    public void onProgress(float percent) {
        this.service.broadcastProgress((int)(percent * 100));
    }

    @Override
    public void onStop() {
        // A stop in procMode 1 is reported as cancelled, and in any other mode as stopped.
        if(this.service.convertParam.procMode==1){
            this.service.postCancelled();
        }else{
            this.service.postStopped();
        }
    }

    @Override
    public void onCancel() {
        this.service.postCancelled();
    }

    @Override
    public void onSuccess() {
        this.service.postSuccess();
    }
}
