/*
 * A LinearLayout that inflates the music-cut layout into itself from every constructor and holds a
 * MusicCutListener supplied by its owner.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import meltavik.best.libfacestickercamera.R;

public class MusicCutView extends LinearLayout {

  MusicCutListener listener;

  public MusicCutView(Context context) {
    super(context);
    initViews(context);
  }

  public MusicCutView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public MusicCutView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initViews(context);
  }

  private void initViews(Context context) {
    // Passing this as the root attaches the inflated views as children of this layout.
    inflate(getContext(), R.layout.ly_music_cut, this);
  }

  public void onCutDrag(float startTime, float endTime) {
  }

  public void resetCut(){
  }

  public void setMusicCutViewListener(MusicCutListener listener){
    // Replaces any earlier listener. A null listener is stored as given.
    this.listener = listener;
  }

  public interface MusicCutListener {
  }
}
