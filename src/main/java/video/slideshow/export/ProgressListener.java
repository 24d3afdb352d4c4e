package video.slideshow.export;

/**
 * Progress of an export stage as a ratio 0..1.
 */
public interface ProgressListener {

    interface ProgressCallback {
        /**
         * 1 means the stage is done; values are not checked here.
         */
        void onProgress(float ratio);
    }
}
