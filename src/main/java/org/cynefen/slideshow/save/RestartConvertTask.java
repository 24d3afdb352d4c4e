package org.cynefen.slideshow.save;

/**
 * Starts the conversion again on the handler after onInputError has stored the reduced output size.
 */
class RestartConvertTask implements Runnable {
    final VideoEncoderCallback v;

    RestartConvertTask(VideoEncoderCallback _v) {
        v = _v;
    }

    @Override
    public void run() {
        v.service.startConvert();
    }
}
