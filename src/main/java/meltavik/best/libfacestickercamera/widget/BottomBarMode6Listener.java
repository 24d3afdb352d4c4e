/*
 * Click handler for bottom-bar item 6: reports index 6 to the bar's listener if one is set, then
 * always sets the bar's mode to 6.
 */
package meltavik.best.libfacestickercamera.widget;

import android.view.View;

class BottomBarMode6Listener implements View.OnClickListener {
  private final CameraMirrorBottomBar bottomBar;
  BottomBarMode6Listener(CameraMirrorBottomBar bottomBar) {
    this.bottomBar = bottomBar;
  }

  @Override public void onClick(View v) {
    if (bottomBar.bottomBarListener != null) {
      bottomBar.bottomBarListener.onBottomBarItemClick(6);
    }
    bottomBar.setCurBottomBarMode(6);
  }
}
