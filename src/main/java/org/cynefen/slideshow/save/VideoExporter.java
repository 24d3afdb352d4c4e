/*
 * Renders a slideshow into a video file on a worker thread. start validates the params, builds an
 * export-mode PlayFlow with images, theme, effects and gifs, computes the expected frame count and
 * launches convert on a new thread. convert creates a MediaExporter with audio and a progress
 * listener, wraps it in a VideoRenderer fed by the shared filter group, runs the play flow's
 * export, then finishes and releases everything while holding this object's monitor. cancel, also
 * synchronized on this, sets cancelled and tears down the same objects, and a cancelled run
 * returns -2.
 */
package org.cynefen.slideshow.save;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.cyvirix.slideshow.save.VideoConvertParam;
import org.galmerix.lib.filter.gpu.father.GPUImageFilter;
import org.galmerix.lib.filter.gpu.father.GPUImageFilterGroup;
import org.cynefen.lib.filter.gpu.video.VideoRenderer;
import org.cynefen.slideshow.filter.effect.SpecialEffectRes;
import org.cynefen.slideshow.filter.effect.SpecialEffectResList;
import org.cynefen.slideshow.theme.ThemeManager;
import org.cynefen.slideshow.theme.ThemeRes;
import org.cynefen.slideshow.utils.VideoImageRes;
import org.cynefen.slideshow.view.PlayFlow;
import video.slideshow.export.BaseExporter;
import video.slideshow.export.MediaExporter;

public class VideoExporter {
	Context context = null;
	VideoConvertParam params = null;

	public interface ExportListener {
		void onTimeChanged(int seconds);
		void onStageChanged(int stage);
		void onProgress(float progress);
	}

	ExportListener listener = null;

	public List<VideoImageRes> imageResList = null;
	PlayFlow playFlow = null;
	/**
	 * The same group is given to the PlayFlow in start and to the VideoRenderer in convert.
	 */
	List<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
	GPUImageFilterGroup filterChain = new GPUImageFilterGroup(filters);

	VideoRenderer videoFilter = null;
	MediaExporter exporter;
	ThemeRes theme = null;

	int totalDuration = 0;

	float mainRatio = 0.8f;// 主进度比例
	float transRatio = 0.2f;// 转场进度比例

	boolean cancelled = false;// 是否取消

	int progress = 0;

	public VideoExporter(Context context, VideoConvertParam params) {
		this.context = context;
		this.params = params;
	}

	private ThemeRes createTheme(int i) {
		ThemeManager themeManagerHolder =
					new ThemeManager(context);
		return themeManagerHolder.getTheme(i);
	}

	/**
	 * 计算总时间（直接相加，没考虑转场叠加）
	 * @return 总帧数
	 */
	private int computeTotalDuration() {
		final List<VideoImageRes> aImageResList = imageResList;
		if (aImageResList == null || aImageResList.size() == 0) {
			return 0;
		}
		// Result is in frames, not milliseconds. For example, with no theme and two images each
		// with show 2000, last 0 and transition 500: 2500 + 2500 - 500 = 4500 ms, and 4500 * 25 /
		// 1000 = 112 frames.
		int ret = 0;
		final ThemeRes aTheme = theme;
		// The theme's start and end scale and percent values are added as extra time before and
		// after the images.
		if (aTheme != null) {
			ret += aTheme.startScale + aTheme.endScale + aTheme.startPercent + aTheme.endPercent;
		}
		for (VideoImageRes imgRes : aImageResList) {
			ret += imgRes.getShowTimes();
			ret += imgRes.getLastTime();
			ret += imgRes.getTransTime();
		}
		final VideoImageRes lastImageRes = aImageResList.get(aImageResList.size() - 1);
		// The last image has no following transition, so its transition time is taken back out.
		ret -= lastImageRes.getTransTime();

		// The multiplication runs before the integer division, so fractional frames are dropped
		// only once at the end.
		return ret * EncoderConfig.frameRate/1000;
	}

	/**
	 * 描述：执行在特定线程，调用此方法前应已初始化参数：文件名、各视频位置，全部视频总时间
	 * @return 执行结果，错误则返回负数.
	 */
	public int convert() {
		// playFlow is created only by start, so calling convert directly first gives -1.
		if (playFlow == null) {
			return -1;
		}
		GPUImageNativeLibrary.initGpuNativeLibrary(context);
		int ret = -1;
		try {
			transRatio = 1 - mainRatio;
			exporter = new MediaExporter(
						params.outputFileName);
			// audioCycle of 1 is passed to the exporter as its final flag; any other value passes
			// false.
			boolean loop1Time = params.audioCycle == 1;
			exporter.setAudio(
						params.audioPath,
						params.audioStartMs, params.audioEndMs,
						params.audioPlayAtMs, params.audioTotalMSecs,
						false, loop1Time);
			// 进度按开始编码时的主进度比例计算
			final float progressRatio = mainRatio;
			// progressRatio is fixed before the renderer exists, so setting mainRatio to 1.0 later
			// (no audio) does not change the reported fraction.
			exporter.setProgressListener(new BaseExporter.ProgressListener() {

				public void procedure(BaseExporter exporter, int p) {
				}

				public void encoded(BaseExporter exporter, long pts) {
					// progress is pts divided by 100, and the same value is passed to
					// onTimeChanged.
					progress = (int) (pts / 100);
					if (progressRatio > 0) {
												if (listener != null) {
							listener.onTimeChanged(progress);
						}
					} else {
												if (listener != null) {
							listener.onTimeChanged(0);
						}
					}
					if (listener != null) {
						// Fraction reported is progress * progressRatio / totalDuration. With
						// totalDuration 0 the float division gives infinity or NaN rather than
						// throwing.
						listener.onProgress(progress
									* progressRatio * 1f / totalDuration);
					}
				}
			});
			exporter.start();
			videoFilter = new VideoRenderer(
						exporter, filterChain,
						EncoderConfig.videoWidth, EncoderConfig.videoHeight,
						EncoderConfig.videoWidth,
						EncoderConfig.videoHeight);
			videoFilter.setEncodeEnabled(true);
			if (!exporter.hasAudio()) {
				mainRatio = 1.0f;
			}
			// Its return value becomes convert's result on the normal path.
			int result = playFlow.runExport();
			// Locked so cancel cannot release the same playFlow, renderer or exporter at the same
			// time.
			synchronized (this) {
			if (playFlow != null) {
				playFlow.release();
				playFlow = null;
			}

			videoFilter.release();

			if (exporter != null) {
				// The renderer is detached from the exporter before finish, and finish is skipped
				// when cancel has already run.
				if (cancelled == false) {
					videoFilter.setExporter((BaseExporter) null);
					exporter.finish();
				}
				exporter.release();
				exporter = null;
			}
			if (filterChain != null) {
				filterChain.destroy();
				filterChain.destroyFilters();
				filterChain = null;
			}
			videoFilter = null;
			}
			// 1.0 is reported on the normal path whether or not the export was cancelled.
			if (listener != null) {
				listener
							.onProgress(1.0f);
			}
			ret = result;
		} catch (Exception ex) {
			ex.printStackTrace();

			synchronized (this) {
			if (playFlow != null) {
				playFlow.release();
				playFlow = null;
			}
			try {
				if (videoFilter != null) {
					videoFilter.release();
					videoFilter = null;
				}
				if (videoFilter != null) {
					videoFilter.setExporter((BaseExporter) null);
				}
				if (exporter != null) {
					exporter.release();
					exporter = null;
				}
			} catch (Throwable e) {
			}
			}

			if (cancelled == true) {
				ret = -2;
			}
		} catch (Throwable ex) {
			ex.printStackTrace();
			synchronized (this) {
			try {
				if (playFlow != null) {
					playFlow.release();
					playFlow = null;
				}
				if (videoFilter != null) {
					videoFilter.release();
					videoFilter = null;
				}

				if (videoFilter != null) {
					videoFilter.setExporter((BaseExporter) null);
				}
				if (exporter != null) {
					exporter.release();
					exporter = null;
				}
			} catch (Throwable e) {
			}
			}
			if (cancelled == true) {
				ret = -2;
			}
		} finally {
			synchronized (this) {
			if (playFlow != null) {
				// filterChain is nulled before release here, so it is not destroyed below while
				// playFlow still held it.
				filterChain = null;
				playFlow.release();
				playFlow = null;
			}
			if (filterChain != null) {
				filterChain.destroy();
				filterChain = null;
			}
			exporter = null;
			}
			// Any cancellation overrides the result with -2, even after a successful runExport.
			if (cancelled == true) {
				ret = -2;
			}
		}
		return ret;
	}

	public void setListener(ExportListener listener) {
		this.listener = listener;
	}

	/**
	 * 准备播放流并在新线程中开始导出
	 * @return 0表示已开始，-1表示参数无效
	 */
	public int start() {
		// -1 is returned for a missing context, missing params or an empty image list, and nothing
		// is started.
		if (context == null || params == null) {
			return -1;
		}
		imageResList = params.mSrcLists;
		if (imageResList == null || imageResList.size() == 0) {
			return -1;
		}
		// Reset so a previous cancel does not mark this run as cancelled.
		cancelled = false;
		playFlow = new PlayFlow(context, filterChain);
		playFlow.setExportMode(true);
		playFlow.setPlayFlowListener(new PreviewFlowListener(this));
		playFlow.setImageResList(imageResList);

		playFlow
					.setOnCropTextureRatioListener(new OnCropTextureRatioListener() {
						@Override
						public void support(boolean support) {
							// Crop support lets the main stage take the full progress range;
							// otherwise it gets 0.8.
							mainRatio = support ? 1.0f : 0.8f;
						}
					});

		int theme = params.themeIndex;
		// A negative themeIndex means no theme, and the theme then adds nothing to totalDuration.
		if (theme >= 0) {
			this.theme = createTheme(theme);
			playFlow.setTheme(this.theme);
		}
		// Must run after the theme is set, because the theme's times are part of the total.
		totalDuration = computeTotalDuration();
		ArrayList<SpecialEffectRes> lists = params.specialEffectLists;
		if (lists != null && lists.size() > 0) {
			SpecialEffectResList lp = new SpecialEffectResList();
			lp.setItems(params.specialEffectLists);
			playFlow.setSpecialEffectShowManager(lp);
		}
		if (params != null) {
			if (params.imags != null && params.imags.size() > 0) {
				playFlow.setImages(params.imags);
			}
			if (params.gifs != null && params.gifs.size() > 0) {
				playFlow.setGifs(params.gifs);
			}
		}

        new Thread(new Runnable() {
            public void run() {
                convert();
            }
        	}).start();
		// 0 only means the worker thread was started; the export result stays inside convert.
		return 0;
	}

	/**
	 * Synchronized on this, like convert's teardown blocks, so the two never release objects at
	 * the same time.
	 */
	public synchronized void cancel() {
		cancelled = true;
		if (playFlow != null) {
			playFlow.release();
			playFlow = null;
		}
		try {
			if (exporter != null) {
				if (cancelled == false) {
					videoFilter.setExporter((BaseExporter) null);
					exporter.finish();
				}
				exporter.release();
				exporter = null;
			}
			if (videoFilter != null) {
				videoFilter.release();
				videoFilter = null;
			}
			if (filterChain != null) {
				filterChain.destroy();
				filterChain.destroyFilters();
				filterChain = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
