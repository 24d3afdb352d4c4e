package video.slideshow.export;

/**
 * A conversion the service may hold; release() frees what it holds.
 */
public class MediaConverter {

    /**
     * Holds nothing, so nothing is freed; callers may still call it.
     */
    public void release() {
    }
}
