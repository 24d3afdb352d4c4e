package video.slideshow.export;

/**
 * Base of the MP4 writers: started once, then released; progress goes to the listener.
 */
public abstract class BaseExporter {

    public interface ProgressListener {
        /** Progress of a step, in percent. */
        void procedure(BaseExporter exporter, int percent);

        /** A video frame with this presentation time (µs) was written. */
        void encoded(BaseExporter exporter, long ptsUs);
    }

    protected ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** Called by the renderer after each frame it drew into the exporter's input surface. */
    public void frameDrawn() {
    }

    public abstract void start() throws Exception;

    public abstract void release();
}
