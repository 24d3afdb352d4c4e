/*
 * Runnable that reports the chronometer's elapsedTime to its tick listener, when one is set, and
 * then shows the text captured at construction.
 */
package meltavik.best.libfacestickercamera.widget;

class ChronometerTextUpdater implements Runnable {
  private final CustomChronometer chronometer;
  private final String text;
  ChronometerTextUpdater(CustomChronometer chronometer, String text) {
    this.chronometer = chronometer;
    this.text = text;
  }

  @Override
  public void run() {
    if (chronometer.tickListener != null) {
      chronometer.tickListener.onTick(chronometer.elapsedTime);
    }
    chronometer.setText(text);
  }
}
