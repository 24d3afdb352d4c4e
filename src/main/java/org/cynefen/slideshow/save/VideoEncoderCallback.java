/*
 * Maps SlideshowExporter events onto the service: export and cancel each free the exporter and
 * post success or failure, progress is clamped and broadcast, and an input error retries at a
 * smaller size. The retry stores the reduced size in convertParam and runs startConvert again
 * after 100 ms on the service handler.
 */
package org.cynefen.slideshow.save;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import video.slideshow.export.SlideshowExporter;

class VideoEncoderCallback implements SlideshowExporter.ExportListener {
    final ConvertService service;

    VideoEncoderCallback(ConvertService _service) {
        service = _service;
    }

    /**
     * onExported frees the exporter and reports success.
     */
    @Override
    public void onExported() {
        if(this.service.videoEncoder !=null){
            this.service.videoEncoder.release();
            this.service.videoEncoder=null;
        }
        this.service.postSuccess();
    }

    @Override
    public void onError(String desc) {

    }

    /**
     * A cancel from the exporter is reported as failure.
     */
    @Override
    public void onCancel() {
        if(this.service.videoEncoder !=null){
            this.service.videoEncoder.release();
            this.service.videoEncoder=null;
        }
        this.service.postFailed();
    }

    /**
     * Clamped to 0..99, so 1.0 gives 99 and only onExported's success marks the end; repeats are
     * dropped against service.progress.
     */
    @Override
    public void onProgress(float f) {
        int step=(int)(f*100);
        if(step<0){
            step=0;
        }else if(step>=100){
            step=99;
        }

        if(step!=this.service.progress){
            this.service.progress=step;
            this.service.broadcastProgress(this.service.progress);
        }
    }

    /**
     * Each retry drops one size tier through computeOutputSize; a side of 10 px or less, such as
     * the 0×0 from a long side of 640 or less, fails the job.
     */
    @Override
    public void onInputError() {
        this.service.computeOutputSize();
        if(this.service.outputWidth <=10 || this.service.outputHeight <=10){
            this.service.postFailed();
        }else{
            this.service.convertParam.outputWidth = this.service.outputWidth;
            this.service.convertParam.outputHeight = this.service.outputHeight;
            if(this.service.videoEncoder !=null){
                this.service.videoEncoder.release();
            }
            this.service.handler.postDelayed(new RestartConvertTask(this), 100);
        }
    }

    @Override
    public void onCodecSelected(MediaFormat outputFormat, String name, MediaCodecInfo info) {

    }
}
