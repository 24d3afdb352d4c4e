/*
 * Click handler for the camera settings screen. It opens a single-choice dialog of five date
 * formats and passes the picked row to TimeFormatChoiceListener.
 */
package meltavik.best.libfacestickercamera.activity;

import android.support.v7.app.AlertDialog;
import android.view.View;

class DateFormatDialogListener implements View.OnClickListener {
    final TemplateStickerCameraSettingActivity activity;

    DateFormatDialogListener(TemplateStickerCameraSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle("Date Format");
        // The checked row is found by parsing activity.timeFormat, which holds the stored index as
        // text, so "2" checks the third label; a non-numeric value throws NumberFormatException.
        builder.setSingleChoiceItems(new String[]{activity.timestampShort, activity.timestampIso, activity.timestampSlashShort, activity
                .timestampSlashLong, activity.timestampDotLong}, Integer.valueOf(activity.timeFormat).intValue(), new TimeFormatChoiceListener
                (this));
        builder.setNegativeButton("Cancel", null);

        builder.show();
    }
}
