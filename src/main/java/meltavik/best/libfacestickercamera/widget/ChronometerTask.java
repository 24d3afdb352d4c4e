/*
 * Timer tick that passes the current elapsedRealtime reading to the chronometer's updateText while
 * its running flag is set, and otherwise does nothing.
 */
package meltavik.best.libfacestickercamera.widget;

import android.os.SystemClock;

import java.util.TimerTask;

class ChronometerTask extends TimerTask {
  private final CustomChronometer chronometer;
  ChronometerTask(CustomChronometer chronometer) {
    this.chronometer = chronometer;
  }

  @Override
  public void run() {
    if (chronometer.running) {
      chronometer.updateText(SystemClock.elapsedRealtime());
    }
  }
}
