package org.cynefen.slideshow.trans;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.bridazo.musicvideo.slideshowtemp.R;

/**
 * The built-in transitions, one instance per process, looked up by name. The app bundles no
 * transition data, so the catalogue holds the "none" transition only.
 */
public class TransResManager {
    private static TransResManager instance;
    private final List<TransRes> items = new ArrayList<TransRes>();

    /**
     * The name is read once, in the locale current at first creation. Later locale changes do not
     * reach it.
     */
    private TransResManager(Context context) {
        TransRes none = new TransRes();
        none.setTransName(context.getString(R.string.trans_none));
        none.setTransNameResId(R.string.trans_none);
        items.add(none);
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity.
            instance = new TransResManager(context.getApplicationContext());
        }
    }

    public static TransResManager getInstance(Context context) {
        // Creates the instance on first use; init is synchronized, so only one is made.
        init(context);
        return instance;
    }

    /** The transition with this name, or null. */
    public TransRes findByName(String name) {
        for (TransRes res : items) {
            // A null name never matches.
            if (res.getTransName() != null && res.getTransName().equals(name)) {
                return res;
            }
        }
        return null;
    }
}
