/*
 * Turns a single SeekBar into a two-thumb range selector, where startProgress and endProgress,
 * both 0 to 100, mark a selected span of the track. Touches arrive as ordinary progress changes.
 * The inner listener decides whether each change moves the left thumb, the right thumb or the
 * whole span, then updates the values and thumb x positions. It reports the range to an
 * OnRangeChangeListener, with stop true only when the touch ends. onMeasure fixes the track
 * geometry, and onDraw paints the track, the highlighted span, grip lines, thumb bitmaps and,
 * while tracking, time labels derived from the video duration.
 */
package org.cynefen.mediautils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.SeekBar;

import java.util.Locale;

import org.galmerix.lib.util.DensityUtil;
import org.bridazo.musicvideo.slideshowtemp.R;

public class DoubleSeekBar2 extends AppCompatSeekBar {
	private Bitmap leftThumbBitmap;
	private Bitmap rightThumbBitmap;
	private Paint strokePaint;
	private int leftThumbX;
	private int rightThumbX;
	private int trackWidth;
	private int trackHeight;
	private int trackTop;
	private int trackBottom;
	/**
	 * Range ends as percentages of trackWidth; each thumb x is paddingLeft + trackWidth * progress
	 * / 100.
	 */
	private int startProgress = 0;
	private int endProgress = 100;
	private OnRangeChangeListener rangeListener;
	private Handler handler = new Handler();
	private int videoDuration = 0;
	private Context context = null;
	private int lastWidth = -1;
	private int lastHeight = -1;
	private int paddingLeft = 0;
	private boolean dirty = false;
	private boolean pendingRedraw = false;
	private int indexId = -1;
	private boolean showTimeLabels = false;
	boolean leftThumbDragging = false;
	boolean rightThumbDragging = false;
	private int dragStartProgress = 0;
	boolean tracking = false;
	boolean rangeDragging = false;

	public DoubleSeekBar2(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.RED);
		strokePaint.setStrokeWidth(20.0F);
		this.context = context;
		// Resolves to the base SeekBar method, not the OnRangeChangeListener overload below, so
		// SeekBarListener receives every progress change.
		this.setOnSeekBarChangeListener(new SeekBarListener());
	}

	/**
	 * Takes the spec size only in EXACTLY mode; AT_MOST and UNSPECIFIED heights become 100 pixels.
	 */
	private int resolveExactSize(int measureSpec) {
		int mode = MeasureSpec.getMode(measureSpec);
		int size = MeasureSpec.getSize(measureSpec);
		return mode != MeasureSpec.AT_MOST && mode == MeasureSpec.EXACTLY ? size : 100;
	}


	private int getSpecSize(int measureSpec) {
		int size = MeasureSpec.getSize(measureSpec);
		return size;
	}

	/**
	 * Converts a progress percentage into an mm:ss label: videoDuration / 1000 * progress / 100
	 * gives whole seconds, which are split by 60 and padded with leading zeros below ten. Example:
	 * videoDuration 90000 and progress 50 give 45 seconds, shown as 00:45; 300000 and 40 give 120
	 * seconds, shown as 02:00. A zero duration gives 00:00.
	 */
	public String formatProgressTime(int progress) {
		String result = null;
		if(this.videoDuration == 0) {
			return "00:00";
		} else {
			int totalSeconds = (int)((float)(this.videoDuration / 1000 * progress) * 1.0F / 100.0F);
			int minutes = 0;
			if(totalSeconds >= 60) {
				minutes = totalSeconds / 60;
			}

			int seconds = totalSeconds - minutes * 60;
			String progressTimeString = String.format(Locale.getDefault(), "%d:%d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
			if(minutes < 10) {
				if(seconds < 10) {
					progressTimeString = String.format(Locale.getDefault(), "0%d:0%d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
				} else {
					progressTimeString = String.format(Locale.getDefault(), "0%d:%d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
				}

				result = progressTimeString;
			} else {
				if(seconds < 10) {
					progressTimeString = String.format(Locale.getDefault(), "%d:0%d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)});
					result = progressTimeString;
				} else {
					result = progressTimeString;
				}
			}

			return result;
		}
	}

	public int getIndexId() {
		return this.indexId;
	}

	/**
	 * Only when dirty is set are the thumb positions rebuilt from the progress values before
	 * drawing.
	 */
	protected void onDraw(Canvas canvas) {
		if(this.dirty) {
			this.dirty = false;
			this.paddingLeft = this.getPaddingLeft();
			this.leftThumbX = this.paddingLeft + (int)((float)this.trackWidth * (float)this.startProgress * 1.0F / 100.0F);
			this.rightThumbX = this.paddingLeft + (int)((float)this.trackWidth * (float)this.endProgress * 1.0F / 100.0F);
		}

		Paint paint = new Paint();
		paint.setColor(-8421505);
		paint.setAntiAlias(true);
		int thumbRadius = 15;
		if(this.context != null) {
			thumbRadius = DensityUtil.dip2px(this.context, 5.0F);
		}

		RectF corner = new RectF((float)this.getPaddingLeft(), (float)this.trackTop, (float)(this.trackWidth + this.getPaddingRight()), (float)this.trackBottom);
		canvas.drawRoundRect(corner, (float)(thumbRadius / 2), (float)(thumbRadius / 2), paint);
		corner = new RectF((float)this.leftThumbX, (float)this.trackTop, (float)this.rightThumbX, (float)this.trackBottom);
		paint.setColor(this.context.getResources().getColor(R.color.theme_assistant_color));
		canvas.drawRoundRect(corner, (float)(thumbRadius / 2), (float)(thumbRadius / 2), paint);
		// gripSpace is 20 percent of the span with a floor of 5; onProgressChanged uses the same
		// margin to tell thumb drags from range drags. Example: span 0 to 100 gives 20 and grip
		// lines appear since 100 > 60, while span 40 to 50 gives 2, raised to 5, and 10 > 15
		// fails.
		byte space = 20;
		int gripSpace = space * (this.endProgress - this.startProgress) / 100;
		if(gripSpace < 5) {
			gripSpace = 5;
		}

		// Grip lines in the middle of the selected range, only when it is wide enough
		if(this.endProgress - this.startProgress > gripSpace * 3) {
			paint.setColor(Color.WHITE);
			// Three vertical lines are centered on the span midpoint, with the outer two offset by
			// w, which is gripSpace / 2 in dp but never below thumbRadius.
			int x = this.paddingLeft + (int)((float)this.trackWidth * (float)(this.endProgress + this.startProgress) * 1.0F / 2.0F / 100.0F);
			int w = thumbRadius;
			if(this.context != null) {
				w = DensityUtil.dip2px(this.context, gripSpace / 2);
				if(w < thumbRadius) {
					w = thumbRadius;
				}
			}

			paint.setStrokeWidth(3.0F);
			canvas.drawLine((float)(x - w), (float)(this.trackTop + thumbRadius + 3), (float)(x - w), (float)(this.trackBottom - thumbRadius - 3), paint);
			canvas.drawLine((float)x, (float)(this.trackTop + thumbRadius), (float)x, (float)(this.trackBottom - thumbRadius), paint);
			canvas.drawLine((float)(x + w), (float)(this.trackTop + thumbRadius + 3), (float)(x + w), (float)(this.trackBottom - thumbRadius - 3), paint);
			paint.setStrokeWidth(1.0F);
		}

		// Each thumb bitmap is stretched into a box 2 * thumbRadius wide, centered on its x and
		// spanning the track height; a missing or recycled bitmap is only logged.
		if(this.leftThumbBitmap != null && !this.leftThumbBitmap.isRecycled()) {
			Rect rect = new Rect(this.leftThumbX - thumbRadius, this.trackTop, this.leftThumbX + thumbRadius, this.trackBottom);
			canvas.drawBitmap(this.leftThumbBitmap, (Rect) null, rect, paint);
		} else {
			Log.e("Test", "DoubleSeekBar2 bitmap is null or is recycle");
		}

		if(this.rightThumbBitmap != null && !this.rightThumbBitmap.isRecycled()) {
			Rect rect = new Rect(this.rightThumbX - thumbRadius, this.trackTop, this.rightThumbX + thumbRadius, this.trackBottom);
			canvas.drawBitmap(this.rightThumbBitmap, (Rect) null, rect, paint);
		} else {
			Log.e("Test", "DoubleSeekBar2 bitmap is null or is recycle");
		}

		// Time labels appear only during a touch, when enabled and a duration is known; each is
		// centered 20 pixels above its thumb.
		if(this.showTimeLabels && this.videoDuration > 0 && this.tracking) {
			paint.setColor(Color.WHITE);
			paint.setTextSize(24.0F);
			String label = this.formatProgressTime(this.startProgress);
			int textWidth = (int)paint.measureText(label);
			canvas.drawText(label, (float)(this.leftThumbX - textWidth / 2), (float)(this.trackTop - 20), paint);
			label = this.formatProgressTime(this.endProgress);
			textWidth = (int)paint.measureText(label);
			canvas.drawText(label, (float)(this.rightThumbX - textWidth / 2), (float)(this.trackTop - 20), paint);
		}

	}


	/**
	 * Width is taken as given and height goes through resolveExactSize; for positive sizes the
	 * track is inset by the left padding on both sides and centered vertically at 25 dp tall.
	 * Example: width 1000 and padding 50 give trackWidth 900 with thumbs at 50 and 950, and
	 * startProgress 20 moves the left thumb to 230.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = this.getSpecSize(widthMeasureSpec);
		int height = this.resolveExactSize(heightMeasureSpec);
		if((this.lastWidth != width || this.lastHeight != height) && width > 0 && height > 0) {
			this.paddingLeft = this.getPaddingLeft();
			this.lastWidth = width;
			this.trackWidth = width - this.getPaddingLeft() * 2;
			this.trackHeight = DensityUtil.dip2px(this.context, 25.0F);
			this.leftThumbX = this.getPaddingLeft();
			this.rightThumbX = width - this.getPaddingLeft();
			this.trackTop = (height - this.trackHeight) / 2;
			this.trackBottom = this.trackTop + this.trackHeight;
			if(this.startProgress != 0) {
				this.leftThumbX += (int)((float)this.startProgress * 1.0F / 100.0F * (float)this.trackWidth);
			}

			if(this.endProgress != 100) {
				this.rightThumbX = this.getPaddingLeft() + (int)((float)this.endProgress * 1.0F / 100.0F * (float)this.trackWidth);
			}
		}

		this.setMeasuredDimension(width, height);
	}

	public void setIndexId(int indexId) {
		this.indexId = indexId;
	}

	/**
	 * This overload stores the range listener and leaves the internal SeekBar listener from the
	 * constructor in place.
	 */
	public void setOnSeekBarChangeListener(OnRangeChangeListener listener) {
		this.rangeListener = listener;
	}

	public void setVideoDuration(int duration) {
		this.videoDuration = duration;
	}

	class SeekBarListener implements OnSeekBarChangeListener {
		SeekBarListener() {
		}

		/**
		 * Treats the base progress as the touch position. Outside a range drag, a touch below the
		 * span takes the left thumb and one above it takes the right thumb. Inside the span, the
		 * nearer thumb is used, with ties going right, unless the touch is more than gripSpace
		 * from both ends, which starts a range drag. Example: span 20 to 80 gives gripSpace 12, so
		 * 50 starts a range drag and 30 drags the left thumb.
		 */
		public void onProgressChanged(SeekBar seekBar, int progress, boolean changeFromUser) {
			if(!DoubleSeekBar2.this.rangeDragging) {
				if(progress < DoubleSeekBar2.this.startProgress) {
					DoubleSeekBar2.this.leftThumbDragging = true;
				} else if(progress > DoubleSeekBar2.this.endProgress) {
					DoubleSeekBar2.this.leftThumbDragging = false;
				} else {
					byte space = 20;
					int gripSpace = space * (DoubleSeekBar2.this.endProgress - DoubleSeekBar2.this.startProgress) / 100;
					if(gripSpace < 5) {
						gripSpace = 5;
					}

					// A touch well inside the range moves the whole range
					if(progress > DoubleSeekBar2.this.startProgress + gripSpace && progress < DoubleSeekBar2.this.endProgress - gripSpace) {
						DoubleSeekBar2.this.rangeDragging = true;
						DoubleSeekBar2.this.dragStartProgress = progress;
					}

					if(!DoubleSeekBar2.this.rangeDragging) {
						if(progress - DoubleSeekBar2.this.startProgress < DoubleSeekBar2.this.endProgress - progress) {
							DoubleSeekBar2.this.leftThumbDragging = true;
						} else {
							DoubleSeekBar2.this.leftThumbDragging = false;
						}
					}
				}
			}

			int dragSpace;
			// A range drag lasts until the touch starts or stops. Both ends shift by the distance
			// from the anchor, clamped to keep the span within 0 to 100, and then the anchor
			// moves. Example: span 20 to 80 with anchor 50 and progress 70 gives 40 to 100, and a
			// further move to 80 shifts by 0.
			if(DoubleSeekBar2.this.rangeDragging) {
				if(progress - DoubleSeekBar2.this.dragStartProgress != 0) {
					dragSpace = progress - DoubleSeekBar2.this.dragStartProgress;
					if(progress > DoubleSeekBar2.this.dragStartProgress) {
						if(DoubleSeekBar2.this.endProgress + dragSpace > 100) {
							dragSpace = 100 - DoubleSeekBar2.this.endProgress;
						}
					} else if(DoubleSeekBar2.this.startProgress + dragSpace < 0) {
						dragSpace = 0 - DoubleSeekBar2.this.startProgress;
					}

					DoubleSeekBar2.this.startProgress += dragSpace;
					DoubleSeekBar2.this.endProgress += dragSpace;
					DoubleSeekBar2.this.dragStartProgress = progress;
				}
			} else if(DoubleSeekBar2.this.leftThumbDragging) {
				DoubleSeekBar2.this.startProgress = progress;
			} else {
				DoubleSeekBar2.this.endProgress = progress;
			}

			if(DoubleSeekBar2.this.rangeListener != null) {
				DoubleSeekBar2.this.rangeListener.onRangeChanged(DoubleSeekBar2.this, DoubleSeekBar2.this.startProgress, DoubleSeekBar2.this.endProgress, false);
			}

			DoubleSeekBar2.this.leftThumbX = DoubleSeekBar2.this.paddingLeft + (int)((float)DoubleSeekBar2.this.trackWidth * (float)DoubleSeekBar2.this.startProgress * 1.0F / 100.0F);
			DoubleSeekBar2.this.rightThumbX = DoubleSeekBar2.this.paddingLeft + (int)((float)DoubleSeekBar2.this.trackWidth * (float)DoubleSeekBar2.this.endProgress * 1.0F / 100.0F);

		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			DoubleSeekBar2.this.tracking = true;
			DoubleSeekBar2.this.rangeDragging = false;
			DoubleSeekBar2.this.paddingLeft = DoubleSeekBar2.this.getPaddingLeft();
		}

		/**
		 * Ends any range drag, reports the final range with stop true and redraws, which also
		 * hides the time labels.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			DoubleSeekBar2.this.tracking = false;
			DoubleSeekBar2.this.rangeDragging = false;
			if(DoubleSeekBar2.this.rangeListener != null) {
				DoubleSeekBar2.this.rangeListener.onRangeChanged(DoubleSeekBar2.this, DoubleSeekBar2.this.startProgress, DoubleSeekBar2.this.endProgress, true);
			}

			DoubleSeekBar2.this.invalidate();
		}
	}

	public interface OnRangeChangeListener {
		void onRangeChanged(DoubleSeekBar2 seekBar, int start, int end, boolean stop);
	}

}
