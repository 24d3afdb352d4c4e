/*
 * An ArrayAdapter that shows BMWBRes items as icon cells, with an optional caption, download and
 * progress overlays, a like icon and a selection highlight. getView either reuses a recycled cell
 * or inflates and sizes a new one from the dp fields. It then loads the icon (directly,
 * asynchronously or cropped to a circle), sets overlay alpha, and stores the view in viewCache
 * under its position. postSelection, showProgress and hideProgress find cells through that cache,
 * so they only reach positions that have been bound. The handler and getView share
 * selectedImageView and selectedHolder, so each new highlight first undoes the previous one.
 * Bitmaps kept in a holder are recycled when its cell is rebound, unless they are
 * placeholderBitmap.
 */
package org.galmerix.lib.resource.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.galmerix.lib.R;
import org.galmerix.lib.bitmap.BitmapScaler;
import org.galmerix.lib.util.DensityUtil;
import org.galmerix.lib.resource.BMWBImageRes;
import org.galmerix.lib.resource.BMWBRes;
import org.galmerix.lib.resource.OnBitmapLoadListener;
import org.galmerix.lib.resource.ResourceSlot;
import org.galmerix.lib.view.image.BMBorderImageView;

public class BitmapSelectAdapter extends ArrayAdapter<BMWBRes> {

	Context context;
	private LayoutInflater inflater;
	private String packageName;

	/**
	 * Position highlighted when getView binds it; -1 matches no position because positions start
	 * at 0. postSelection moves the highlight without reading or writing this field.
	 */
	public int selectedPosition = -1;
	/**
	 * The image and holder highlighted last, kept so the handler can undo their highlight before
	 * it marks a new cell.
	 */
	BMBorderImageView selectedImageView;
	ViewHolder selectedHolder;
	/**
	 * Bitmap from getIconBitmap for the last async item bound; the recycling checks in getView
	 * skip it.
	 */
	private Bitmap placeholderBitmap;

	private int borderColor = Color.rgb(0, 235, 232);

	/**
	 * Entries are only ever added or overwritten. A recycled view can therefore sit under several
	 * positions, and a lookup returns whatever view was last bound for that key.
	 */
	HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

	/**
	 * Sizes in this group are in dp and go through DensityUtil.dip2px in getView. They apply only
	 * when a view is inflated, not when one is reused.
	 */
	private int itemWidth = 52;
	private int itemHeight = 52;
	private int itemLayoutHeight = 60;
	private int textBottomMargin = 0;
	private List<ViewHolder> holders = new ArrayList<ViewHolder>();
	private int textColor = Color.BLACK;
	private int textBackgroundColor = Color.TRANSPARENT;
	private int selectedTextColor = Color.WHITE;
	private int selectedTextBackground = Color.GRAY;
	private int textWidth = 52;
	/**
	 * A value of -1 or any other value of 0 or less leaves the layout's own caption height.
	 */
	private int textHeight = -1;
	private int textSize = 11;
	private boolean adjustWidth = false;
	/**
	 * When above 0, this width in dp replaces the minimum width of itemWidth + 8.
	 */
	private int fixedWidth = 0;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	/**
	 * Starts as FIT_CENTER, copied from scaleType's initial value. It is applied only when
	 * useSecondScaleType is set, and after scaleType, so it wins when both are set.
	 */
	private ImageView.ScaleType selectedScaleType = scaleType;
	private boolean applyScaleType = false;
	private boolean filletEnabled = false;
	/**
	 * When true, the selection is shown only through caption colors. When false, it is shown by
	 * the image's border, width, mask and optional dash.
	 */
	private boolean useBorderSelection = false;
	private int selectIconWidth = -1;
	private boolean imageRadius = false;
	private int imageRadiusOffset = 0;
	private boolean dashedBorder = false;
	private float dashWidth = 500;
	float borderWidth = 5;
	private boolean useSecondScaleType = false;
	private int textMarginBottomDp = 6;
	int itemCount = 0;
	private boolean maskEnabled = false;
	private Bitmap maskBitmap = null;

	/**
	 * A null array leaves itemCount at 0.
	 */
	public BitmapSelectAdapter(Context context, BMWBRes[] objects) {
		super(context, R.layout.bm_res_view_widget_selectitem, objects);
		if (objects != null) {
			itemCount = objects.length;
		}
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.packageName = context.getApplicationInfo().packageName;
	}

	/**
	 * Takes ownership of the input: once a scaled copy exists, the original is recycled. Returns
	 * null for null or recycled input or on any exception. The side is the smaller dimension
	 * capped at 90 px, so a 200x120 source becomes 90x90.
	 */
	private Bitmap toCircleBitmap(Bitmap bitmap) {
		Bitmap result = null;
		if ((bitmap == null) || bitmap.isRecycled()) {
			return result;
		}

		int side = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getHeight() : bitmap.getWidth();
		side =  side > 90 ? 90 : side;
		Bitmap scaledBitmap = BitmapScaler.scale(bitmap, side, side);
		if ((scaledBitmap != null)) {
			if ((bitmap != null) && (!bitmap.isRecycled())) {
				bitmap.recycle();
			}			
			bitmap = scaledBitmap;
		}
		
		Rect src =  new Rect(0, 0, side, side);
		Rect dst =  new Rect(0, 0, side, side);
		try {
			// 创建一个和原始图片一样大小的新图片
			result = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			// 创建一个相关联的画布
			Canvas canvas = null;
			

			// If a Canvas cannot wrap the new bitmap, a mutable ARGB_8888 copy of the source is
			// drawn on instead.
			try {
				canvas = new Canvas(result);
			} catch (Exception e) {
				e.printStackTrace();
				if ((result != null) && (!result.isRecycled())) {
					result.recycle();
				}
				result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				canvas = new Canvas(result);
			}
			
			final Paint paint =new  Paint();
			paint.setAntiAlias(true);
			// 画圆形
			canvas.drawARGB(0x00, 0xff, 0xff, 0xff);
			paint.setColor(0xff424242);
			int offset = 10;
			RectF rectF =  new RectF(offset, offset, bitmap.getWidth() - offset,
					bitmap.getHeight() - offset);
			// A full sweep with useCenter set draws a filled disk inset by 10 px; on a 90 px side
			// it spans 10 to 80.
			canvas.drawArc(rectF, 0, 360, true, paint);
			// 绘制图片
			paint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			

			canvas.drawBitmap(bitmap, src, dst, paint);

			Paint borderPaint =  new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setStrokeWidth(3);
			borderPaint.setStyle(Paint.Style.STROKE);
			borderPaint.setColor(Color.WHITE);
			// A 3 px white ring; on a 90 px side its centre is 45,45 and its radius 40. Both
			// coordinates use the width, which equals the height when the source was scaled to a
			// square.
			canvas.drawCircle(bitmap.getWidth()/2.0f, bitmap.getWidth()/2.0f, bitmap.getWidth()/2.0f - 5,
					borderPaint);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Sends what 1 with the boxed position, so the highlight changes on the looper of the thread
	 * that built the adapter, whatever thread calls this.
	 */
	public void postSelection(int position) {
		Message message = handler.obtainMessage(1, Integer.valueOf(position));
		message.sendToTarget();
	}

	public void setItemSize(int width, int height) {
		itemWidth = width;
		itemHeight = height;
	}

	/**
	 * Does nothing for positions that were never bound. The download icon is left as it is.
	 */
	public void hideProgress(int position) {
		View view = viewCache.get(position);
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.progressBar.setVisibility(View.INVISIBLE);
			holder.backgroundView.setVisibility(View.INVISIBLE);
		}
	}

	class ViewHolder {
		public BMBorderImageView image;
		public Bitmap bitmap;
		public ProgressBar progressBar;
		public ImageView downloadView;
		public ImageView backgroundView;
		public TextView textView;
		public ImageView selectView;
		public ImageView likeView;

		private ViewHolder() {
		}
	}

	/**
	 * On cells with a download icon, the icon is hidden and the background is made visible at
	 * alpha 0. That leaves only the spinner showing.
	 */
	public void showProgress(int position) {
		View view = viewCache.get(position);
		if (view != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.progressBar.setVisibility(View.VISIBLE);
			if (holder.downloadView != null) {
				holder.downloadView.setVisibility(View.INVISIBLE);
				holder.backgroundView.setVisibility(View.VISIBLE);
				setViewAlpha(holder.downloadView, 0f);
				setViewAlpha(holder.backgroundView, 0f);
			}
		}
	}

	/**
	 * A zero-length animation from alpha to the same alpha with fillAfter keeps the view drawn at
	 * that alpha until another animation replaces it.
	 */
	private void setViewAlpha(View view, float alpha) {
		AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
		animation.setDuration(0);
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	/**
	 * Handles only what 1. If the position has no cached view, the old highlight stays. Returning
	 * false lets the Handler's own handleMessage run afterwards, and it is not overridden here.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				View view = viewCache.get((Integer) msg.obj);
				if (view != null) {
					// Undoes the previous highlight by the active mode: caption colors go back to
					// their defaults, or the border is turned off.
					if (selectedImageView != null) {
						if (useBorderSelection) {
							if (selectedHolder != null
									&& selectedHolder.textView != null) {
								selectedHolder.textView.setTextColor(textColor);
								selectedHolder.textView
										.setBackgroundColor(textBackgroundColor);
							}
						} else {
							selectedImageView.setShowBorder(false);
							selectedImageView.setBorderColor(borderColor);
						}
					}
					BMBorderImageView imageView = null;

					ViewHolder holder = (ViewHolder) view.getTag();
					imageView = holder.image;

					// Recorded before the highlight is drawn, so the next message undoes this
					// cell.
					selectedImageView = imageView;
					selectedHolder = holder;

					if (useBorderSelection) {
						if (selectedHolder != null
								&& selectedHolder.textView != null) {
							selectedHolder.textView
									.setTextColor(selectedTextColor);
							selectedHolder.textView
									.setBackgroundColor(selectedTextBackground);
						}
					} else {
						imageView.setBorderColor(borderColor);
						imageView.setShowBorder(true);
						imageView.setBorderWidth(borderWidth);
						imageView.setMask(maskEnabled, maskBitmap);
						if (dashedBorder) {
							imageView.setDashedBorder(dashedBorder, dashWidth);
						}
						// Redraws at once so the border appears without waiting for a rebind.
						imageView.invalidate();
					}
				}
			}
			return false;
		}
	});

	/**
	 * Exceptions are logged and the view as far as it was built is returned; this is null when
	 * convertView was null and inflation failed.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		BMWBRes item;
		ViewHolder holder;
		try {
			item = getItem(position);
			// The context is given to the item before isImageResInLocal and the icon getters use
			// it.
			item.setContext(context);
			// Stays true for items that are not BMWBImageRes, so those never show the download
			// overlay.
			boolean inLocal = true;
			if (item instanceof BMWBImageRes) {
				inLocal = ((BMWBImageRes) item).isImageResInLocal(getContext());
			}
			boolean showLikeIcon = false;
			if (item instanceof BMWBImageRes) {
				showLikeIcon = ((BMWBImageRes) item).getIsShowLikeIcon();
			}

			if (convertView != null) {
				view = convertView;
				holder = (ViewHolder) view.getTag();
				// The item is used as a tag so an async load started for an earlier binding can
				// see that its cell has moved on.
				holder.image.setTag(item);
				holder.image.setImageRadius(imageRadius, imageRadiusOffset);
				// A reused cell may have been the selected one, so its highlight is cleared unless
				// this position is selectedPosition.
				if (selectedPosition != position) {
					if (useBorderSelection) {
						if (holder != null) {
							if (holder.textView != null) {
								holder.textView.setTextColor(textColor);
								holder.textView
										.setBackgroundColor(textBackgroundColor);
							}
						}
					} else {
						holder.image.setShowBorder(false);
					}

				} else {
					// Both the image and the holder are recorded as the current selection.
					selectedImageView = holder.image;
					selectedHolder = holder;
					if (useBorderSelection) {
						if (selectedHolder != null)
							if (selectedHolder.textView != null) {
								selectedHolder.textView
										.setTextColor(selectedTextColor);
								selectedHolder.textView
										.setBackgroundColor(selectedTextBackground);
							}
					} else {
						holder.image.setBorderColor(borderColor);
						holder.image.setShowBorder(true);
						holder.image.setBorderWidth(borderWidth);
						holder.image.setMask(maskEnabled, maskBitmap);
						if (dashedBorder) {
							holder.image.setDashedBorder(dashedBorder, dashWidth);
						}
					}
				}
				// The image is detached before the bitmap is recycled, so the ImageView never
				// draws a recycled bitmap.
				holder.image.setImageBitmap(null);
				if (holder.bitmap != placeholderBitmap && holder.bitmap != null
						&& !holder.bitmap.isRecycled()) {
					holder.bitmap.recycle();
				}
				holder.bitmap = null;
				ImageView downloadView = holder.downloadView;
				ProgressBar progressBar = holder.progressBar;
				// In this branch a remote item shows its icon and background, but the progress
				// bar's visibility is left as it was.
				if (downloadView != null) {
					if (inLocal) {
						downloadView.setVisibility(View.INVISIBLE);
						holder.backgroundView.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
					} else {
						downloadView.setVisibility(View.VISIBLE);
						holder.backgroundView.setVisibility(View.VISIBLE);
					}
				}
				if (showLikeIcon) {
					holder.likeView.setVisibility(View.VISIBLE);
				} else {
					holder.likeView.setVisibility(View.INVISIBLE);
				}

			} else {
				view = inflater.inflate(R.layout.bm_res_view_widget_selectitem,
						parent, false);
				BMBorderImageView imageView = (BMBorderImageView) view
						.findViewById(R.id.item_icon);
				imageView.setImageRadius(imageRadius, imageRadiusOffset);
				if (filletEnabled) {
					imageView.setFilletState(filletEnabled);
				}
				if (applyScaleType) {
					imageView.setScaleType(scaleType);
				}

				// The layout params can be null, for example when parent is null; all width and
				// height sizing is then skipped.
				ViewGroup.LayoutParams vlp = view.getLayoutParams();
				if (vlp != null) {
					vlp.height = DensityUtil.dip2px(getContext(),
							itemLayoutHeight);
					// Width order: at least itemWidth + 8 dp, replaced by fixedWidth when that is
					// above 0, then possibly widened by adjustWidth.
					if (DensityUtil.dip2px(getContext(), itemWidth + 8) > vlp.width) {
						vlp.width = DensityUtil.dip2px(getContext(), itemWidth + 8);
					}
					if (fixedWidth > 0) {
						vlp.width = DensityUtil.dip2px(getContext(), fixedWidth);
					}
					
					// Widens by 1 px until screenWidth / width has a fraction strictly between 0.4
					// and 0.6. On a 1080 px screen, 160 gives 6.75; 164 gives about 6.585, so the
					// loop stops at 164.
					if (adjustWidth) {
						// 加宽条目，直到屏幕宽度除以条目宽度的小数部分在0.4到0.6之间
						float screenWidth = DensityUtil.getScreenWidth(context);
						int width = vlp.width;
						float itemsPerScreen = screenWidth / width;
						double bias = itemsPerScreen - (int) itemsPerScreen;
						int i = 1;
						while (bias <= 0.4 || bias >= 0.6) {
							width += i;
							itemsPerScreen = screenWidth / width;
							bias = itemsPerScreen - (int) itemsPerScreen;
						}
						vlp.width = width;
					}
				}

				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
						.getLayoutParams();
				if (layoutParams != null) {
					layoutParams.width = DensityUtil.dip2px(getContext(),
							itemWidth);
					layoutParams.height = DensityUtil.dip2px(getContext(),
							itemHeight);
				}
				if (useSecondScaleType) {
					imageView.setScaleType(selectedScaleType);
				}

				FrameLayout itemLayout = (FrameLayout) view
						.findViewById(R.id.item_layout);
				FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) itemLayout
						.getLayoutParams();
				if (layoutParams2 != null) {
					layoutParams2.width = DensityUtil.dip2px(getContext(),
							itemWidth);
					layoutParams2.height = DensityUtil.dip2px(getContext(),
							itemHeight);
				}
				// A shown caption reserves textMarginBottomDp below both the image and the item
				// layout.
				if (item.getIsShowText()) {
					layoutParams.bottomMargin = DensityUtil.dip2px(getContext(),
							textMarginBottomDp);
					layoutParams2.bottomMargin = DensityUtil.dip2px(getContext(),
							textMarginBottomDp);
				}

				ProgressBar progressBar = (ProgressBar) view
						.findViewById(R.id.progressBar);
				ImageView downloadView = (ImageView) view
						.findViewById(R.id.imageDownload);
				ImageView backgroundView = (ImageView) view
						.findViewById(R.id.imageBackGround);
				ImageView selectView = (ImageView) view
						.findViewById(R.id.imgItemSelect);
				ImageView likeView = (ImageView) view
						.findViewById(R.id.imageLike);
				TextView textView = (TextView) view.findViewById(R.id.textView1);
				if (textView != null) {
					textView.setTextColor(textColor);
					// A transparent setting leaves the layout's own caption background.
					if (textBackgroundColor != Color.TRANSPARENT) {
						textView.setBackgroundColor(textBackgroundColor);
					}
					textView.setWidth(DensityUtil.dip2px(getContext(), textWidth));
					textView.setTextSize(textSize);
					if (this.textHeight > 0) {
						textView.setHeight(DensityUtil.dip2px(getContext(),
								textHeight));
					}

					// INVISIBLE rather than GONE, so cells with and without captions keep the same
					// layout.
					if (item.getIsShowText()) {
						textView.setVisibility(View.VISIBLE);
					} else {
						textView.setVisibility(View.INVISIBLE);
					}

					// 0 keeps the margin from the layout.
					if (this.textBottomMargin != 0) {
						FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) textView
								.getLayoutParams();
						param.bottomMargin = DensityUtil.dip2px(getContext(),
								this.textBottomMargin);
						textView.setLayoutParams(param);
					}
				}
				if (selectIconWidth > 0) {
					FrameLayout.LayoutParams selectIconParams = (FrameLayout.LayoutParams) selectView
							.getLayoutParams();
					selectIconParams.width = DensityUtil.dip2px(
							getContext(), selectIconWidth);
					selectView.setLayoutParams(selectIconParams);
				}
				
				imageView.setTag(item);
				holder = new ViewHolder();
				holder.image = imageView;
				holder.progressBar = progressBar;
				holder.downloadView = downloadView;
				holder.backgroundView = backgroundView;
				holder.selectView = selectView;
				holder.likeView = likeView;
				holder.textView = textView;

				// A freshly inflated cell at selectedPosition becomes the current highlight.
				if (selectedPosition == position) {
					selectedImageView = holder.image;
					selectedHolder = holder;
					if (useBorderSelection) {
						if (selectedHolder != null)
							if (selectedHolder.textView != null) {
								selectedHolder.textView
										.setTextColor(selectedTextColor);
								selectedHolder.textView
										.setBackgroundColor(this.selectedTextBackground);

							}
					} else {
						holder.image.setBorderColor(borderColor);
						holder.image.setShowBorder(true);
						holder.image.setBorderWidth(borderWidth);
						holder.image.setMask(maskEnabled, maskBitmap);
						if (dashedBorder) {
							holder.image.setDashedBorder(dashedBorder, dashWidth);
						}
						holder.image.invalidate();
					}

				}

				// Remote items get the download icon at 0.5 alpha and the background at 0.2. Local
				// items get both hidden and at 0.
				if (inLocal) {
					downloadView.setVisibility(View.INVISIBLE);
					holder.backgroundView.setVisibility(View.INVISIBLE);
					setViewAlpha(downloadView, 0f);
					setViewAlpha(backgroundView, 0f);
				} else {
					downloadView.setVisibility(View.VISIBLE);
					holder.backgroundView.setVisibility(View.VISIBLE);
					setViewAlpha(downloadView, 0.5f);
					setViewAlpha(backgroundView, 0.2f);
				}
				if (showLikeIcon) {
					holder.likeView.setVisibility(View.VISIBLE);
				} else {
					holder.likeView.setVisibility(View.INVISIBLE);
				}

				view.setTag(holder);
				holders.add(holder);
			}
			// The slot index is passed as a background color int, and the cell holds no bitmap.
			if (item instanceof ResourceSlot) {
				ResourceSlot itemSlot = (ResourceSlot) item;
				holder.image.setBackgroundColor(itemSlot.getSlotIndex());
				holder.bitmap = null;
				if (holder.textView != null) {
					if (item.getIsShowText()) {
						if (item.getTextColor() != 0) {
							holder.textView.setTextColor(item.getTextColor());
						}
						holder.textView.setText(item.getShowText());
					} else {
						holder.textView.setText("");
					}
				}
				
			} else {
				// The old bitmap is recycled unless it is the placeholder. It is detached from the
				// image first.
				Bitmap oldBitmap = holder.bitmap;
				Bitmap bitmap = item.getIconBitmap();
				if (oldBitmap != placeholderBitmap && oldBitmap != null
						&& !oldBitmap.isRecycled()) {
					holder.image.setImageBitmap(null);
					oldBitmap.recycle();
				}

				if (holder.textView != null) {
					if (item.getIsShowText()) {
						if (item.getTextColor() != 0) {
							holder.textView.setTextColor(item.getTextColor());
						}
						holder.textView.setText(item.getShowText());
					} else {
						holder.textView.setText("");
					}

				}
				// The bitmap from getIconBitmap only becomes the placeholder and is not shown. The
				// listener shows the loaded bitmap only if the image's tag is still this item;
				// otherwise it recycles that bitmap, since no cell will hold it.
				if (item.getAsyncIcon()) {
					this.placeholderBitmap = bitmap;
					item.getAsyncIconBitmap(new OnBitmapLoadListener() {
						@Override
						public void onBitmapLoaded(Bitmap event) {
							Object obj = holder.image.getTag();
							if (event != null && obj instanceof BMWBRes
									&& obj == item) {
								holder.bitmap = event;
								holder.image.setImageBitmap(holder.bitmap);
								// After a load, the selected cell's caption gets the selected
								// color in caption mode, or the default color in border mode.
								if (selectedHolder != null
										&& selectedHolder.textView != null) {
									if (useBorderSelection) {
										selectedHolder.textView
												.setTextColor(selectedTextColor);
									} else {
										selectedHolder.textView
												.setTextColor(textColor);
									}
								}
							} else {
								if (event != null && !event.isRecycled()) {
									event.recycle();
								}
							}
						}
					});
				} else {
					// toCircleBitmap may already have recycled the source, so the isRecycled check
					// avoids recycling it twice.
					if (item.isCircle()) {
						Bitmap bitmapCircle = toCircleBitmap(bitmap);
						if (bitmapCircle != null && !bitmapCircle.isRecycled()) {
							if ((bitmap != null) && (!bitmap.isRecycled())) {
								bitmap.recycle();
							}
							bitmap = bitmapCircle;
						}
					}
					holder.image.setImageBitmap(bitmap);
					// The holder now owns this bitmap, and it is recycled when the cell is next
					// rebound.
					holder.bitmap = bitmap;
				}
			}

			
			// Reused cells get their overlay alpha only here. Inflated cells get the same values
			// again.
			if (inLocal) {
				setViewAlpha(holder.downloadView, 0f);
				setViewAlpha(holder.backgroundView, 0f);
			} else {
				setViewAlpha(holder.downloadView, 0.5f);
				setViewAlpha(holder.backgroundView, 0.2f);
			}
			// The view is cached only after binding, so postSelection and showProgress see the
			// current contents.
			viewCache.put(position, view);
			return view;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}
}
