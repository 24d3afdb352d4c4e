/*
 * Settings screen that shows a sample of the current time in five formats, plus three on/off
 * switches for shutter sound, front mirror and time stamp. onCreate formats the same instant once
 * into the five timestamp fields. It then reads the "setting" preferences: time_format picks which
 * sample is shown, and each switch's stored "open"/"close" value sets its initial state. Where
 * nothing is stored, a default is written for each switch. Clicks and switch changes go to
 * listener classes that receive this activity.
 */
package meltavik.best.libfacestickercamera.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager;
import android.widget.TextView;

import meltavik.best.libfacestickercamera.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TemplateStickerCameraSettingActivity extends AppCompatActivity {
    private SwitchCompat soundSwitch;
    private SwitchCompat frontMirrorSwitch;
    private SwitchCompat timeStampSwitch;
    TextView timeStampView;
    /**
     * Five samples of one instant, filled in onCreate; indexes 0 to 4 in timestampForIndex pick
     * them in this declaration order.
     */
    String timestampShort;
    String timestampIso;
    String timestampSlashShort;
    String timestampSlashLong;
    String timestampDotLong;
    /**
     * Stored time_format index as text, or "0" when none was stored.
     */
    String timeFormat;
    private String selectedTimestamp = "";

    /**
     * Integer.valueOf throws NumberFormatException on non-numeric text. Numbers outside 0–4 reach
     * default and give the short form; for example, "7" yields timestampShort and "3" yields the
     * MM/dd/yyyy form. The choice is also kept in selectedTimestamp.
     */
    String timestampForIndex(String index) {
        String result;
        switch (Integer.valueOf(index)) {
            default:
            case 0:
                result = timestampShort;
                break;
            case 1:
                result = timestampIso;
                break;
            case 2:
                result = timestampSlashShort;
                break;
            case 3:
                result = timestampSlashLong;
                break;
            case 4:
                result = timestampDotLong;
                break;
        }
        selectedTimestamp = result;

        return selectedTimestamp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_camera_setting);

        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.camera_setting_back).setOnClickListener(new SettingCloseListener(this));

        timeStampView = (TextView) findViewById(R.id.select_timestamp);
        // All five samples format this single Date, so they show the same minute.
        long time = System.currentTimeMillis();
        SimpleDateFormat formatShort = new SimpleDateFormat("MM-dd-yy hh:mm");
        SimpleDateFormat formatIso = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        SimpleDateFormat formatSlashShort = new SimpleDateFormat("MM/dd/yy hh:mm");
        SimpleDateFormat formatSlashLong = new SimpleDateFormat("MM/dd/yyyy hh:mm");
        SimpleDateFormat formatDotLong = new SimpleDateFormat("MM.dd.yyyy hh:mm");

        Date nowDate = new Date(time);
        GregorianCalendar calendar = new GregorianCalendar();
        // The hh patterns give a 12-hour clock with no marker, so " AM" or " PM" is appended from
        // Calendar.AM_PM, where 0 means AM.
        int type = calendar.get(Calendar.AM_PM);
        String AMPM = null;
        AMPM = type == 0 ? " AM" : " PM";

        timestampShort = formatShort.format(nowDate) + AMPM;
        timestampIso = formatIso.format(nowDate) + AMPM;
        timestampSlashShort = formatSlashShort.format(nowDate) + AMPM;
        timestampSlashLong = formatSlashLong.format(nowDate) + AMPM;
        timestampDotLong = formatDotLong.format(nowDate) + AMPM;

        timeFormat = org.galmerix.lib.util.PreferencesUtil.get(getApplicationContext(), "setting", "time_format");
        // Without a stored format, index "0" is assumed but not written back to preferences,
        // unlike the switch defaults below.
        if (timeFormat == null) {
            timeFormat = "0";
            selectedTimestamp = timestampShort;
        } else {
            selectedTimestamp = timestampForIndex(timeFormat);
        }
        timeStampView.setText(selectedTimestamp);
        findViewById(R.id.select_timestamp).setOnClickListener(new DateFormatDialogListener(this));


        soundSwitch = (SwitchCompat) findViewById(R.id.mSlideSwitchView_sound);
        // The listener is attached before the initial setChecked calls, so it is invoked whenever
        // those calls change the switch state.
        soundSwitch.setOnCheckedChangeListener(new ShutterSoundSwitchListener(this));
        String soundState = org.galmerix.lib.util.PreferencesUtil.get(getApplicationContext(), "setting", "shutter_sound");
        // A missing shutter_sound value defaults to off and stores "close". Any stored value other
        // than "open" also means off.
        if (soundState == null) {
            soundSwitch.setChecked(false);
            org.galmerix.lib.util.PreferencesUtil.put(getApplicationContext(), "setting", "shutter_sound", "close");
        } else {
            if ("open".equals(soundState)) {
                soundSwitch.setChecked(true);
            } else {
                soundSwitch.setChecked(false);
            }
        }

        frontMirrorSwitch = (SwitchCompat) findViewById(R.id.mSlideSwitchView_frontmirror);
        frontMirrorSwitch.setOnCheckedChangeListener(new FrontMirrorSwitchListener(this));
        String frontMirror = org.galmerix.lib.util.PreferencesUtil.get(getApplicationContext(), "setting", "frontmirror");
        // frontmirror is the one setting that defaults to on, storing "open" when nothing is
        // saved.
        if (frontMirror == null) {
            frontMirrorSwitch.setChecked(true);
            org.galmerix.lib.util.PreferencesUtil.put(getApplicationContext(), "setting", "frontmirror", "open");
        } else {
            if ("open".equals(frontMirror)) {
                frontMirrorSwitch.setChecked(true);
            } else {
                frontMirrorSwitch.setChecked(false);
            }
        }

        timeStampSwitch = (SwitchCompat) findViewById(R.id.mSlideSwitchView_time);
        timeStampSwitch.setOnCheckedChangeListener(new TimeStampSwitchListener(this));
        String timeStamp = org.galmerix.lib.util.PreferencesUtil.get(getApplicationContext(), "setting", "time_stamp");
        // A missing time_stamp value defaults to off and stores "close"; only "open" turns it on.
        if (timeStamp == null) {
            timeStampSwitch.setChecked(false);
            org.galmerix.lib.util.PreferencesUtil.put(getApplicationContext(), "setting", "time_stamp", "close");
        } else {
            if ("open".equals(timeStamp)) {
                timeStampSwitch.setChecked(true);
            } else {
                timeStampSwitch.setChecked(false);
            }
        }
    }
}
