/*
 * Shows an audio wave image that is revealed by width. The inflated layout puts a foreground
 * image, sized to the screen width, inside a container whose width starts at 0. setCurPlay then
 * sets the container's width to the pixel position it is given.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import meltavik.best.libfacestickercamera.R;
import org.galmerix.lib.util.DensityUtil;

public class AudioWaveView extends FrameLayout {


    FrameLayout waveContainer = null;
    ImageView waveImage;
    int waveWidth = 0;

    public AudioWaveView(Context context) {
        super(context);
        initViews(context);
    }

    public AudioWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

	public AudioWaveView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
        initViews(context);
	}
	
	
	private void initViews(Context context){
		inflate(getContext(), R.layout.ly_music_wave, this);
        waveWidth = DensityUtil.getScreenWidth(context);
        waveContainer = (FrameLayout) findViewById(R.id.music_wave_fg_container);
        waveImage = (ImageView) findViewById(R.id.music_wave_fg);
        // The image keeps the full screen width while only the container's width changes, so the
        // image is never rescaled as playback moves.
        waveImage.getLayoutParams().width = waveWidth;
        waveContainer.getLayoutParams().width = 0;
	}

    public void setCurPlay(int w){
        if(waveContainer != null){
            // Widths outside 0..waveWidth are ignored, not clamped. For example, w = waveWidth + 1
            // leaves the previous width in place.
            if(w >= 0&& w <= waveWidth){
                FrameLayout.LayoutParams lp = (LayoutParams) waveContainer.getLayoutParams();
                lp.width = w;
                waveContainer.setLayoutParams(lp);
            }
        }
    }
	
	


}
