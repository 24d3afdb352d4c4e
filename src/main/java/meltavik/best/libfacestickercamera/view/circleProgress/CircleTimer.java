/*
 * A square view that draws a translucent grey arc over the part of a timed run not yet elapsed,
 * and times the run with a background java.util.Timer. startTimer turns seconds into a tick count
 * stored in maxValue. TimerController schedules a TickTask every 50 ms, and each tick posts
 * message 16 to a TimerHandler. The handler advances elapsed, passes it to setMainProgress and
 * ends the run once elapsed passes maxValue. stopTimer restores the earlier maxValue, zeroes
 * progress and hides the view.
 */
package meltavik.best.libfacestickercamera.view.circleProgress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import meltavik.best.libfacestickercamera.R;

import java.util.Timer;
import java.util.TimerTask;

public class CircleTimer extends View {
	private TimerController timerController;
	private ArcStyle arcStyle;
	private float mainProgress;
	private float subProgress;
	float maxValue;
	CircleTimerListener overListener;

	public CircleTimer(Context context) {
		super(context);
		initialize();
	}

	public CircleTimer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		// Reads the CircleProgressBar attributes with defaults of max 100 and fill true; the paint
		// width is applied only in stroke mode, and the array is recycled once every value is
		// read.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CircleProgressBar);
		maxValue = a.getInteger(R.styleable.CircleProgressBar_max, 100);
		boolean fill = a.getBoolean(R.styleable.CircleProgressBar_fill, true);
		int paintWidth = a.getInt(R.styleable.CircleProgressBar_Paint_Width, 10);

		arcStyle.setFill(fill);
		if (!fill)
			arcStyle.setStrokeWidth(paintWidth);

		int paintColor = a.getColor(R.styleable.CircleProgressBar_Paint_Color,0xffffcc00);
		Log.i("", "paintColor = " + Integer.toHexString(paintColor));
		arcStyle.setColor(paintColor);
		arcStyle.insideInterval = a.getInt(R.styleable.CircleProgressBar_Inside_Interval, 0);
		a.recycle();
	}
	
	/**
	 * Shared by both constructors, so the style and controller exist before the attribute
	 * constructor writes into them.
	 */
	private void initialize() {
		arcStyle = new ArcStyle();
		timerController = new TimerController();
		maxValue = 100;
		mainProgress = 0;
		subProgress = 0;
	}
	
	public void stopTimer(){
		timerController.stop();
	}
	
	public void startTimer(float time){
		timerController.start(time);
	}
	
	public synchronized float getMainProgress() {
		return mainProgress;
	}

	public synchronized float getSubProgress() {
		return subProgress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Gray arc covering the part of the circle not yet elapsed
		Paint paint = new Paint();
		paint.setColor(Color.argb(0x80, 0x80, 0x80, 0x80));
		// Elapsed share of the run in degrees: with maxValue 60 and mainProgress 30 this is 180,
		// so the grey arc starts at 90 and covers the other half.
		float elapsedSweep = mainProgress / maxValue * 360.0f;
		RectF rectF = new RectF();
		float stork = 4f;
		// The oval is larger than bounds and shifted up and left past the view edge: with
		// bounds.right 100, w is about 145.4 and the oval spans about -30.7 to 122.7 on both axes.
		float w = (float)(Math.sqrt(arcStyle.bounds.right * arcStyle.bounds.right+arcStyle.bounds.right * arcStyle.bounds.right + 0)+4);
		float xy = -(w-arcStyle.bounds.right)/2-2*stork;
		rectF.set(xy,xy,w-(w-arcStyle.bounds.right)/2,w-(w-arcStyle.bounds.right)/2);
		// Starts at the elapsed edge, measured from the top (-90), and sweeps the remaining 360-elapsedSweep
		// degrees clockwise.
		canvas.drawArc(rectF, elapsedSweep-90, 360-elapsedSweep, arcStyle.fill, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always square, using the larger of the two offered sizes whatever the spec modes are.
		int size = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
		this.setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Bounds depend on the size and padding, so they are recomputed on every size change.
		arcStyle.updateBounds(w, h);
	}

	/**
	 * Holds the arc paint and the bounds rectangle derived from the view size; setFill switches
	 * the paint between FILL and STROKE.
	 */
	class ArcStyle {
		public RectF bounds;
		public boolean fill;
		public Paint paint;
		public int insideInterval;// 内圆环间距
		int strokeWidth;
		int color;
		int startAngle;

		public ArcStyle() {
			bounds = new RectF();
			fill = true;
			insideInterval = 0;
			strokeWidth = 0;
			color = 0xffffcc00;
			startAngle = -90;
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setStrokeWidth(strokeWidth);
			paint.setColor(color);
		}

		public void setColor(int color) {
			paint.setColor(color);
		}

		public void updateBounds(int w, int h) {
			// A nonzero insideInterval replaces the padding as the inset; either way each edge
			// also moves in by half of the strokeWidth field, using integer division.
			if (insideInterval != 0)
				bounds.set(insideInterval + strokeWidth / 2, insideInterval
						+ strokeWidth / 2, w - strokeWidth / 2 - insideInterval, h
						- strokeWidth / 2 - insideInterval);
			else {
				int paddingLeft = getPaddingLeft();
				int paddingRight = getPaddingRight();
				int paddingTop = getPaddingTop();
				int paddingBottom = getPaddingBottom();
				bounds.set(paddingLeft + strokeWidth / 2, paddingTop + strokeWidth
						/ 2, w - paddingRight - strokeWidth / 2, h - paddingBottom
						- strokeWidth / 2);
			}
		}

		public void setFill(boolean fill) {
			this.fill = fill;
			paint.setStyle(fill ? Paint.Style.FILL : Paint.Style.STROKE);
		}

		public void setStrokeWidth(int width) {
			paint.setStrokeWidth(width);
		}
	}

	/**
	 * Timer state: running guards start and stop, savedMax keeps the caller's maximum while
	 * maxValue holds the tick count, and period is the tick interval in milliseconds.
	 */
	class TimerController {
		public Handler handler = new TimerHandler(this, CircleTimer.this);
		public boolean running = false;
		public Timer timer = new Timer();
		public TickTask timerTask;
		public float savedMax = 0;
		public float period = 50;
		public float elapsed = 0;

		class TickTask extends TimerTask {
			@Override
			public void run() {
				// Runs on the Timer's background thread, so it only posts message 16 and leaves
				// all view work to the handler's looper thread.
				handler.obtainMessage(16).sendToTarget();
			}
		}

		public synchronized void stop() {
			// Calls while no run is active do nothing.
			if (!running)
				return;

			running = false;
			// Restores the maximum saved by start before progress is reset.
			maxValue = savedMax;
			setMainProgress(0);
			setCircleVisible(View.INVISIBLE);
			if (timerTask != null) {
				// A cancelled TimerTask cannot be scheduled again, so start builds a new one each
				// time; the Timer itself is kept for later runs.
				timerTask.cancel();
				timerTask = null;
			}
		}

		public synchronized void start(float time) {
			// Non-positive times and calls while a run is active are ignored.
			if (time <= 0 || running)
				return;

			running = true;
			setCircleVisible(View.VISIBLE);
			setMainProgress(0);
			// Saved before maxValue is overwritten below so stop can put it back; for example,
			// time 3 with period 50 gives maxValue 60.
			savedMax = maxValue;
			// One tick per period; the maximum becomes the number of ticks in the given time
			maxValue = 1000.0f / period * time;
			elapsed = 0;
			timerTask = new TickTask();
			timer.schedule(timerTask, (long) period, (long) period);
		}
	}

	public interface CircleTimerListener {
		public void onTimerOver();
	}
	 
	/**
	 * Called by TimerHandler when a run completes; stopTimer does not call it.
	 */
	public void setCircleTimerOver(CircleTimerListener listener){
		overListener = listener;
	}

	public void setCircleVisible(int visible){
		this.setVisibility(visible);
	}
	/**
	 * Clamps to 0..maxValue and requests a redraw; synchronized on the view, like the getters.
	 */
	public synchronized void setMainProgress(int mainProgress) {
		this.mainProgress = mainProgress;
		if (this.mainProgress < 0)
			this.mainProgress = 0;
		if (this.mainProgress > maxValue)
			this.mainProgress = maxValue;
		invalidate();
	}

	/**
	 * Same clamping as the main progress, but onDraw reads only mainProgress.
	 */
	public synchronized void setSubProgress(int subProgress) {
		this.subProgress = subProgress;
		if (this.subProgress < 0)
			this.subProgress = 0;
		if (this.subProgress > maxValue)
			this.subProgress = maxValue;
		invalidate();
	}
}
