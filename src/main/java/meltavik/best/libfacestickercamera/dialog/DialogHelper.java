package meltavik.best.libfacestickercamera.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

/**
 * The camera screens' yes/no dialogs.
 */
public class DialogHelper {

    /**
     * A plain AlertDialog.Builder under the module's own name; it adds nothing to it.
     */
    public static class DialogBuilder extends AlertDialog.Builder {
        public DialogBuilder(Context context) {
            super(context);
        }
    }
}
