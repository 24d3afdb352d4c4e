/*
 * Base class for a caller's load events; ImageTaskRegistry sets the tag to the url's key, and
 * CallbackDispatcher delivers an event only when the tag matches.
 */
package app.imageloader;

public abstract class ImageLoadListener {
    public void setTag(Object obj) {
        this.tag = obj;
    }

    public abstract void onComplete();

    public abstract void onError();

    public abstract void onProgress(int current, int total);

    public Object getTag() {
        return tag;
    }

    public abstract void onStart();

    private Object tag;
}
