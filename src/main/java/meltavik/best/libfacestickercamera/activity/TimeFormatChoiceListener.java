/*
 * Handles a pick in the date format dialog opened by DateFormatDialogListener, saving the row
 * index and refreshing the settings label.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.DialogInterface;

import org.galmerix.lib.util.PreferencesUtil;

class TimeFormatChoiceListener implements DialogInterface.OnClickListener {
    final DateFormatDialogListener dialogListener;

    TimeFormatChoiceListener(DateFormatDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // which is the zero-based row, stored as a string such as "1" so DateFormatDialogListener
        // can parse it back; timeFormat is updated too, so the next opening checks this row.
        PreferencesUtil.put(dialogListener.activity.getApplicationContext(), "setting", "time_format", String.valueOf(which));
        dialogListener.activity.timeStampView.setText(dialogListener.activity.timestampForIndex(which + ""));
        dialogListener.activity.timeFormat = String.valueOf(which);

        dialog.dismiss();
    }
}
