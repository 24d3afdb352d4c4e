/*
 * Click handler for bottom-bar item 5: reports index 5 to the bar's listener if one is set, then
 * always sets the bar's mode to 5.
 */
package meltavik.best.libfacestickercamera.widget;

import android.view.View;

class BottomBarMode5Listener implements View.OnClickListener {
  private final CameraMirrorBottomBar bottomBar;
  BottomBarMode5Listener(CameraMirrorBottomBar bottomBar) {
    this.bottomBar = bottomBar;
  }

  @Override public void onClick(View v) {
    if (bottomBar.bottomBarListener != null) {
      bottomBar.bottomBarListener.onBottomBarItemClick(5);
    }
    bottomBar.setCurBottomBarMode(5);
  }
}
