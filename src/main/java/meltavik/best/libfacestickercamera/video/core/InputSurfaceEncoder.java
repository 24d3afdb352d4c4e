/*
 * Wraps a Surface for EGL rendering by handing it to the inherited setSurface; release() calls
 * releaseSurface and releases the Surface itself only when the constructor was told this object
 * owns it.
 */
package meltavik.best.libfacestickercamera.video.core;

import android.annotation.TargetApi;
import android.view.Surface;

@TargetApi(18)
public class InputSurfaceEncoder extends EglSurfaceBase {
	private boolean ownsSurface;
  private Surface surface;
  
  public InputSurfaceEncoder(EglCore eglCore, Surface surface,boolean ownsSurface) {
    super(eglCore);
    setSurface(surface);
    this.surface = surface;
    this.ownsSurface = ownsSurface;
  }
  
  public void release() {
  	releaseSurface();
		if (surface != null) {
			if (ownsSurface) {
				surface.release();
			}
			surface = null;
		}
  }
}
