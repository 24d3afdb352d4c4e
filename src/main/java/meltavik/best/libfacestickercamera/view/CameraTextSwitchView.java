package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CameraTextSwitchView extends ViewPager {

  public CameraTextSwitchView(Context context) {
    super(context);
  }

  public CameraTextSwitchView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private int firstChildX = 0;
  /**
   * The first child's screen x is added to the touch x so that it can be compared with the
   * children's screen positions. The touch y, local to this pager, is checked against its height.
   */
  private View findChildAtPoint(MotionEvent ev){
    int count = this.getChildCount();
    int[] location = new int[2];
    for (int i = 0;i < count;i++){
      View v = this.getChildAt(i);
      v.getLocationOnScreen(location);
      if(i == 0){
        firstChildX = location[0];
      }
      if(location[0] < ev.getX() + firstChildX && ev.getX() + firstChildX < location[0]+v.getWidth() &&
          0 < ev.getY() && ev.getY() < getHeight()){
        return v;
      }
    }
    return null;
  }

  /**
   * On finger up, jumps to the tapped child's page. The event is still passed on, so normal paging
   * keeps working.
   */
  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    if(ev.getAction() == MotionEvent.ACTION_UP) {
      View targetView = findChildAtPoint(ev);
      if(targetView != null){
        int id = indexOfChild(targetView);
        if(getCurrentItem() != id){
          setCurrentItem(indexOfChild(targetView));
        }
      }
    }
    return super.dispatchTouchEvent(ev);
  }

}
