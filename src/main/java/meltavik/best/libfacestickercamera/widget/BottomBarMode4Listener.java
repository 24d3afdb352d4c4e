/*
 * Click handler for bottom-bar item 4: reports index 4 to the bar's listener if one is set, then
 * always sets the bar's mode to 4.
 */
package meltavik.best.libfacestickercamera.widget;

import android.view.View;

class BottomBarMode4Listener implements View.OnClickListener {
  private final CameraMirrorBottomBar bottomBar;
  BottomBarMode4Listener(CameraMirrorBottomBar bottomBar) {
    this.bottomBar = bottomBar;
  }

  @Override public void onClick(View v) {
    if (bottomBar.bottomBarListener != null) {
      bottomBar.bottomBarListener.onBottomBarItemClick(4);
    }
    bottomBar.setCurBottomBarMode(4);
  }
}
