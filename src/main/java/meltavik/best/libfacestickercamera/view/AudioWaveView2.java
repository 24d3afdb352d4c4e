/*
 * Draws 32000 random 16-bit samples as a chain of line segments and keeps redrawing them. onDraw
 * refills the sample buffer with fresh values, drawWave turns them into coordinates using the
 * width and height fields, and each draw posts an AudioWaveRedrawTask to run 200 ms later. The
 * constructor sets up a round-jointed blue 1-pixel paint and registers an AudioWaveLayoutListener.
 */
package meltavik.best.libfacestickercamera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.Random;

public class AudioWaveView2 extends View {
    public AudioWaveView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLUE);
        paint.setStrokeJoin(Paint.Join.ROUND);;
        paint.setStrokeCap(Paint.Cap.ROUND);;
        paint.setStrokeWidth(1);
        this.getViewTreeObserver().addOnGlobalLayoutListener(new AudioWaveLayoutListener(this));
    }

    int width;
    int height;
    int sampleCount = 32000;
    float points[];
    short[] samples;
    Paint paint = new Paint();

    protected void drawWave(Canvas canvas, short[] samples){
        for (int i = 0; i < sampleCount - 1; i++) {
            // Each segment uses four floats: x0, y0, x1, y1. Samples are spread evenly across the
            // width. y maps -32768 to 0, 0 to height/2 and 16384 to three quarters of the height,
            // so the wave is centred vertically.
            points[i * 4] = width * (i / (float) sampleCount);
            points[i * 4 + 1] = (samples[i] / (32768f)) * height / 2f + (height / 2);
            points[i * 4 + 2] = width * ((i + 1) / (float) sampleCount);
            points[i * 4 + 3] = (samples[i + 1] / (32768f)) * height / 2f + (height / 2);
        }

        canvas.drawLines(points, paint);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Both buffers are allocated on the first draw and reused after that. points has room for
        // four floats per sample.
        if (points == null) {
            points = new float[sampleCount * 4];
            samples = new short[sampleCount];
        }

        Random random = new Random();
        for(int i = 0; i < sampleCount; i++){
            // nextInt(65536) gives 0..65535, and both the cast and the compound subtraction wrap
            // to short. For example, 0 becomes -32768, and 65535 becomes -1 and then 32767, which
            // covers the full short range.
            samples[i] = (short) random.nextInt(65536);
            samples[i] -= 32768;
        }

        Log.w("AudioWaveView", "start drawLine");
        drawWave(canvas, samples);
        Log.w("AudioWaveView", "stop drawLine");
        postDelayed(new AudioWaveRedrawTask(this), 200);
    }


}
