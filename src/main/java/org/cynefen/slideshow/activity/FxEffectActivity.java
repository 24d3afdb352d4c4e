/*
 * Shows four particle effects in a 2x2 grid. onCreate sizes four GPUVideoView surfaces, checks for
 * OpenGL ES 2.0, then gives each surface its own ParticleModeFilter, continuous rendering and a
 * shared black bitmap as input. glSupported turns true only when that setup completes, and onPause
 * and onResume touch the surfaces only then. onDestroy tears down each filter that was created and
 * recycles the bitmap.
 */
package org.cynefen.slideshow.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.cynefen.lib.filter.gpu.video.GPUVideoView;
import org.galmerix.lib.util.DensityUtil;
import org.cynefen.slideshow.utils.ToastUtils;
import org.bridazo.musicvideo.slideshowtemp.R;

import app.filter.particle.ParticleModeFilter;

public
class FxEffectActivity extends Activity {
    boolean          active         = false;
    ParticleModeFilter circleFilter    = null;
    GPUVideoView     surfaceView1   = null;
    GPUVideoView     surfaceView2   = null;
    GPUVideoView     surfaceView3   = null;
    GPUVideoView     surfaceView4   = null;
    Bitmap           blankBitmap    = null;
    FrameLayout      surfaceContainer = null;

    ParticleModeFilter roseFilter = null;
    ParticleModeFilter heartFilter = null;
    ParticleModeFilter starFilter = null;

    /**
     * Stays false when the GL check in onCreate fails and returns early; the lifecycle methods use
     * it to leave the surfaces alone.
     */
    boolean 		 glSupported 		= false;

    @Override
    protected
    void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxeffect);
        GPUImageNativeLibrary.initGpuNativeLibrary(this);
        surfaceContainer = (FrameLayout) this.findViewById(R.id.surfaceContainer);
        surfaceView1 = (GPUVideoView) this.findViewById(R.id.surface1);
        surfaceView2 = (GPUVideoView) this.findViewById(R.id.surface2);
        surfaceView3 = (GPUVideoView) this.findViewById(R.id.surface3);
        surfaceView4 = (GPUVideoView) this.findViewById(R.id.surface4);

        // A cell is half the screen width wide. The grid's full height is the screen height minus
        // 50 dp and the bottom bar's layout height, so the bar must have a fixed pixel height.
        int width = DensityUtil.getScreenWidth(this)/2;
        // Example: a 1080x1920 screen at density 3 with a 200 px bar gives 1920 - 150 - 200 = 1570
        // for the container. Halving gives cells of 540 by 785, and surfaces of 525 by 770.
        int height = DensityUtil.getScreenHeight(this) - DensityUtil.dip2px(this,50) -  findViewById(R.id.bottom_bar).getLayoutParams().height;
        surfaceContainer.getLayoutParams().height = height;

        height = height/2;
        // Every surface is trimmed by x. The left column's margin is 10 and the right column's is
        // width+5; the top row's is 10 and the bottom row's is height+5. In the example the right
        // column starts at 545 and the bottom row at 790.
        int x = 15;
        surfaceView1.getLayoutParams().width  =  width - x;
        surfaceView1.getLayoutParams().height =  height - x;
        ((FrameLayout.LayoutParams)surfaceView1.getLayoutParams()).topMargin 	= 10;
        ((FrameLayout.LayoutParams)surfaceView1.getLayoutParams()).leftMargin   = 10;

        surfaceView2.getLayoutParams().width  =  width - x;
        surfaceView2.getLayoutParams().height =  height- x;
        ((FrameLayout.LayoutParams)surfaceView2.getLayoutParams()).topMargin = 10;
        ((FrameLayout.LayoutParams)surfaceView2.getLayoutParams()).leftMargin   = width+5;

        surfaceView3.getLayoutParams().width  =  width - x;
        surfaceView3.getLayoutParams().height =  height - x;
        ((FrameLayout.LayoutParams)surfaceView3.getLayoutParams()).topMargin = height+5;
        ((FrameLayout.LayoutParams)surfaceView3.getLayoutParams()).leftMargin   = 10;

        surfaceView4.getLayoutParams().width  =  width - x;
        surfaceView4.getLayoutParams().height =  height- x;
        ((FrameLayout.LayoutParams)surfaceView4.getLayoutParams()).topMargin    = height+5;
        ((FrameLayout.LayoutParams)surfaceView4.getLayoutParams()).leftMargin   = width+5;
        // OpenGL ES 2.0 is required; emulators are let through
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion packs the major version in the upper 16 bits, so 0x20000 means ES 2.0.
        if (configurationInfo.reqGlEsVersion >= 0x20000 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")))) {}
        else{
            ToastUtils.showToast(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG);
            // Returning here leaves every filter null, glSupported false and the back and share
            // buttons with no listeners.
            return;
		}

		// Each surface gets its own filter, built from the application context and a drawable; the
		// int argument is passed as given.
		roseFilter = new ParticleModeFilter(getApplicationContext(), 0, R.drawable.rose);
        surfaceView1.setFilter(roseFilter);

        circleFilter = new ParticleModeFilter(getApplicationContext(), 6, R.drawable.circle);
        surfaceView2.setFilter(circleFilter);

        heartFilter = new ParticleModeFilter(getApplicationContext(), 2, R.drawable.heart_fly);
        surfaceView3.setFilter(heartFilter);

		starFilter = new ParticleModeFilter(getApplicationContext(), 4, R.drawable.start4);
		surfaceView4.setFilter(starFilter);

        // Continuous mode keeps frames coming without any requestRender calls.
        surfaceView1.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        surfaceView2.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        surfaceView3.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        surfaceView4.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);

        // One 2x2 black bitmap serves as the input image for all four surfaces.
        blankBitmap = Bitmap.createBitmap(2,2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(blankBitmap);
        canvas.drawColor(Color.BLACK);

        surfaceView1.setImage(blankBitmap);
        surfaceView2.setImage(blankBitmap);
        surfaceView3.setImage(blankBitmap);
		surfaceView4.setImage(blankBitmap);
		// Set last, so onPause and onResume forward only to fully configured surfaces.
		glSupported = true;
		findViewById(R.id.vTopBack).setOnClickListener(new FxBackClickListener(this));
		findViewById(R.id.vTopShare).setOnClickListener(new FxCloseClickListener(this));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each filter gets destroy() then onDestroy(), and its field is cleared. After a failed GL
        // check all four are null and none of this runs.
        if (roseFilter != null) {
            roseFilter.destroy();
            roseFilter.onDestroy();
            roseFilter = null;
        }
        if (circleFilter != null) {
            circleFilter.destroy();
            circleFilter.onDestroy();
            circleFilter = null;
        }
        if (heartFilter != null) {
            heartFilter.destroy();
            heartFilter.onDestroy();
            heartFilter = null;
        }
        if (starFilter != null) {
            starFilter.destroy();
            starFilter.onDestroy();
            starFilter = null;
        }
        // Recycled after the filters that used it are torn down.
        if (blankBitmap != null) {
            if (!blankBitmap.isRecycled())
                blankBitmap.recycle();
            blankBitmap = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!glSupported)
            return;
        // Passes the activity's pause to each surface so its rendering stops while the activity is
        // hidden.
        surfaceView1.onPause();
        surfaceView2.onPause();
        surfaceView3.onPause();
        surfaceView4.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
		if (!glSupported)
			return;
        surfaceView1.onResume();
        surfaceView2.onResume();
        surfaceView3.onResume();
		surfaceView4.onResume();
    }
}
