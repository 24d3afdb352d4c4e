/*
 * Foreground service that runs one export job for each start intent, picking the engine by
 * convertParam.procMode after SaveVideo.startDeal returns 0: VideoExporter for mode 0, AudioDeal
 * for modes 1 and 2, and SlideshowExporter for any other mode. The callbacks and tasks in this
 * package read and write its package-visible fields, and end states go through the post methods to
 * the handler, where a task broadcasts the state, sets finished and calls stopSelf. onDestroy
 * stops any engine still set, sends stateDestroyed if no end state was sent, and kills the
 * process.
 */
package org.cynefen.slideshow.save;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import video.slideshow.export.MediaConverter;
import video.slideshow.export.SlideshowExporter;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import org.cyvirix.slideshow.save.SaveVideo;
import org.cyvirix.slideshow.save.VideoConvertParam;
import org.cynefen.mediautils.utils.AudioDeal;

public class ConvertService extends Service {
    public static String notificationChannelId = "save";
	public static String broadcastAction = "org.cynefen.slideshow.convertservice";
	/**
	 * Sent as the state extra with each progress broadcast.
	 */
	public static int state = 0;
	public static int stateSuccess =1;
	public static int stateFailed=2;
	public static int stateIdle=3;
	public static int stateLowStorage=4;
	public static int stateCancelled=5;
	public static int stateStopped=6;
	public static int stateDestroyed=7;//程序退出
	/**
	 * Static, so the count outlives one service instance within the process; nothing here resets
	 * it.
	 */
	static int nullIntentCount=0;
	VideoConvertParam convertParam = null;
    VideoExporter encoder=null;
	SaveVideo saveVideo=null;
	AudioDeal audioDeal = null;

	/**
	 * One intent is reused for a job's broadcasts, so a step extra set by progress stays on its
	 * later state broadcast.
	 */
	Intent broadcastIntent;
	
	MediaConverter mediaConverter=null;

    SlideshowExporter videoEncoder = null;
	int step = 0;
    int progress = 0;
	boolean finished=false;

	Handler handler = new Handler();
	int outputWidth =0;
	int outputHeight =0;
	float scale = 1.0f;// 预览区宽度/高度，要保证原视频比例
    int lastStep=-1;
	/**
	 * Shrinks the size to the next tier strictly below the current long side while keeping the
	 * ratio in scale. Example: 1920×1080 with scale about 1.78 picks maxSize 1280, so width is
	 * 1280 and height is (int)(1280/scale)=720. Portrait 1080×1920 with scale 0.5625 gives height
	 * 2275, which is capped to 1280, and width 720. If it is called again and again, the long side
	 * steps 1920, 1280, 720, 640 and then 0.
	 */
	final void computeOutputSize() {

		int longSide = outputWidth > outputHeight ? outputWidth : outputHeight;

		// a long side of 640 or less leaves maxSize at 0
		int maxSize = 0;
		if (longSide > 1920) {
			maxSize = 1920;
		} else if (longSide > 1280) {
			maxSize = 1280;
		} else if (longSide > 720) {
			maxSize = 720;
		} else if (longSide > 640) {
			maxSize = 640;
		}
		int width = maxSize;
		int height = (int) (maxSize * 1.0f / scale);
		// For tall frames the derived height passes maxSize, so height is capped and width is
		// derived from scale.
		if (height > maxSize) {
			height = maxSize;
			width = (int) (height * scale);
		}

		// An odd dimension is rounded down by one, for example 721 becomes 720.
		if (height % 2 == 1) {
			height--;
		}
		if (width % 2 == 1) {
			width--;
		}

		outputWidth = width;
		outputHeight = height;

	}

	/**
	 * A step is dropped unless it is above lastStep, so repeats and backward moves are not sent;
	 * for example 10, 10, 9, 12 sends only 10 and 12.
	 */
	final void broadcastProgress(int step){
	    if(step>lastStep) {
            lastStep = step;
            if(broadcastIntent==null){
                broadcastIntent=new Intent(broadcastAction);
            }
            if (broadcastIntent != null) {
                broadcastIntent.putExtra("step", step);
                broadcastIntent.putExtra("state", state);
                sendBroadcast(broadcastIntent);
            }
        }
    }

    /**
     * Each post method queues its end-state task on handler instead of running it on the calling
     * engine thread.
     */
    final void postStopped(){
	    handler.post(new StoppedStateTask(this));
    }

    final void postCancelled(){
	    handler.post(new CancelStateTask(this));
    }

    final void postSuccess(){
	    handler.post(new SuccessStateTask(this));
    }

    final void postFailed(){
	    handler.post(new FailedStateTask(this));
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * Promotes the service to the foreground at once with a minimal download-icon notification;
     * from Android O the builder takes the channel id save.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = new Notification.Builder(this, notificationChannelId).setSmallIcon(android.R.drawable.stat_sys_download).build();
        } else {
            notification = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download).build();
        }
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_NO_CLEAR;
        notification.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        startForeground(1, notification);
    }

    /**
     * Each null intent is counted and returns START_REDELIVER_INTENT; the fourth sends stateFailed
     * on a fresh intent and stops the service. A real intent starts a new job and returns
     * START_NOT_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int flag;
        if(intent==null){
            nullIntentCount++;
            Log.e("Service", "onStartCommand intent is null !!!!!!!!!!!!!!");
            if(nullIntentCount>=4){
                Intent failedIntent=new Intent(broadcastAction);
                failedIntent.putExtra("state",ConvertService.stateFailed);
                sendBroadcast(failedIntent);
                release();
                finished=true;
                stopSelf();
                return Service.START_STICKY;
            }
            flag= Service.START_REDELIVER_INTENT;
        }else {
            finished = false;

            broadcastIntent = new Intent(broadcastAction);

            convertParam = intent.getParcelableExtra("param");
            if (convertParam == null) {
                broadcastIntent.putExtra("state", ConvertService.stateFailed);
                sendBroadcast(broadcastIntent);
                release();
                finished = true;
                stopSelf();
            } else {
                step = 0;
                outputWidth = convertParam.outputWidth;
                outputHeight = convertParam.outputHeight;
                // This is width over height of the requested size, so 1920×1080 gives about 1.78;
                // computeOutputSize keeps this ratio when it shrinks the size.
                scale = outputWidth * 1.0f / outputHeight;
                startConvert();
            }
            flag = Service.START_NOT_STICKY;
        }
        return flag;
    }

	@Override
	public void onLowMemory() {
		Log.e("SlideShow", "onLowMemory !!!!!!");
		super.onLowMemory();
	}

	/**
	 * Stops each engine still set, in this order: exporter, audio, converter, slideshow exporter.
	 * Last it kills the whole process, so anything else running in it ends too.
	 */
	@Override
	public void onDestroy() {
        stopForeground(true);

        step=0;

		if(encoder!=null){
			encoder.cancel();
			encoder=null;
		}
		
		if(audioDeal != null){
			try{
				audioDeal.stop();
				audioDeal.release();
				audioDeal = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		if(mediaConverter != null){
			mediaConverter.release();
			mediaConverter = null;
		}
			
        if(videoEncoder != null){
            videoEncoder.stop();
            videoEncoder.release();
            videoEncoder = null;
        }

		if(broadcastIntent==null){
			broadcastIntent=new Intent(broadcastAction);
		}
		if(!finished) {
            if (broadcastIntent == null) {
                broadcastIntent = new Intent(broadcastAction);
            }
            broadcastIntent.putExtra("state", stateDestroyed);
            sendBroadcast(broadcastIntent);
        }

		stopForeground(true);
		
		super.onDestroy();

        android.os.Process.killProcess(android.os.Process.myPid());
	}

	final void release(){
	}

	/**
	 * Also called by RestartConvertTask once onInputError has stored a smaller size in
	 * convertParam, so each call builds its engine anew.
	 */
	final void startConvert(){
        GPUImageNativeLibrary.initGpuNativeLibrary(getApplicationContext());

		saveVideo=new SaveVideo(convertParam);

        saveVideo.initVideoConfig(this);
		saveVideo.setOnVideoProcessListener(new SaveVideoCallback(this));
		// Every mode needs startDeal to return 0 first; any other value skips the switch and posts
		// failure.
		int i=saveVideo.startDeal();
		if(i==0){
			switch(convertParam.procMode){
			case 0:
                encoder=new VideoExporter(getApplicationContext(), convertParam);
				encoder.setListener(new EncoderCallback(this));
				i=encoder.start();
				// A result of -1 from start falls through to postFailed; any other value leaves
				// the job running.
				if(i!=-1){
					return;
				}
				break;
			case 1:
			case 2:
				AudioDeal.OutPutFormat dstFormat = AudioDeal.OutPutFormat.OUT_PUT_WAV;
				if(convertParam.isSaveAsMp3){
					dstFormat = AudioDeal.OutPutFormat.OUT_PUT_MP3;
				}
				audioDeal = new AudioDeal(convertParam.inputFileName, convertParam.outputFileName, dstFormat, convertParam.cuted, convertParam.startMiSec, convertParam.endMiSec);
				audioDeal.init(getApplicationContext());
				audioDeal.setListener(new AudioDealCallback(this));
				// When start succeeds, AudioCheckTask runs process on a new thread; when it fails,
				// the job is reported as stopped, not failed.
				if(audioDeal.start()){
					Thread t = new Thread(new AudioCheckTask(this));
					t.start();
					return;
				}else{
		            postStopped();
					return;
				}
            default:
                videoEncoder=new SlideshowExporter(getApplicationContext(), convertParam);
                videoEncoder.setBackgroundMode(step);
                videoEncoder.setListener(new VideoEncoderCallback(this));
                if(videoEncoder !=null){
                    videoEncoder.start();
                }
                return;
			}
		} 
        // Reached only when startDeal fails or start returns -1.
        postFailed();
	}
}
