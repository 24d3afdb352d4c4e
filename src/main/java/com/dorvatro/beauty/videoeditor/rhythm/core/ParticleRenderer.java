/*
 * Drives a music-synced particle preview and its recording. start builds a GPU filter chain, hands
 * it and a base image to the surface view, rebuilds the canvas overlay drawers and starts audio
 * playback. AudioPlayer amplitude callbacks set the particle filters' time factor and the shake
 * filter's grayscale flag. The particle filters report speeds into volumes, which the drawers read
 * when the overlay filter asks getBitmap for a frame. Recording goes through VideoRecorder, whose
 * finish callback posts file finalisation to the surface view.
 */
package com.dorvatro.beauty.videoeditor.rhythm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Handler;

import com.dorvatro.beauty.videoeditor.rhythm.effect.ParticleEffect;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.AbstractParticleFilter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.AlphaBlendParticleFilter;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ParticleFilterGroup;
import com.dorvatro.beauty.videoeditor.rhythm.effect2.ShakeFilter;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.Particle;
import com.dorvatro.beauty.videoeditor.rhythm.particle.bean.ParticleData;
import com.videoeditor.slideshow.music.beat.star.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.galmerix.lib.filter.gpu.father.GPUImageFilter;

/**
 * 粒子效果渲染核心类
 * 组织滤镜链、绘制叠加层，并协调音频播放与视频录制
 */
public class ParticleRenderer implements AudioPlayer.Callback2,AlphaBlendParticleFilter.BitmapProvider, VideoRecorder.RecordingCallback, AbstractParticleFilter.SpeedListener {

    /**
     * Particle filters built in start; kept here so onAmplitude can push the time factor to each
     * of them.
     */
    private List<AbstractParticleFilter> particleEffects = new ArrayList<>();
    /**
     * Canvas drawers for the overlay bitmap; every access synchronizes on this list, since
     * getBitmap iterates it while start and releaseResources rebuild it.
     */
    private List<ParticleEffect> drawers = new ArrayList<>();

    /**
     * Overlay filter in the chain; it gets its bitmap from this object through getBitmap.
     */
    private AlphaBlendParticleFilter beatFilter;



    /**
     * 渲染管理器
     */
    RhythmRenderer renderer;
    
    /**
     * 渲染视图
     */
    RhythmSurfaceView surfaceView;

    /**
     * 渲染状态回调
     */
    public interface RhythmListener {
        // Not onStart/onStop: the listener is the host activity, whose lifecycle methods those are.
        void onPlayStart();
        void onPlayStop();
        void onPath(String path);
        void onLevel(float level);
        void onReady();
        void onFrame();
    }

    /**
     * Shake filter at the head of the chain; takes the blend mode through setTexture and the
     * grayscale flag from onAmplitude.
     */
    private ShakeFilter effectFilter;
     Particle particle;
    String particleFile;
     String musicPath;
     int startTime;
     int endTime;
     String outputPath;
     String tempPath;
     String storageDir;

     Timer timer;
    /**
     * Last raw amplitude, before the 0.1 floor, passed to every drawer.
     */
    private float level;

    /**
     * Uses the looper of the thread that constructs this object, so drawTask and the reset task
     * run there.
     */
    Handler handler = new Handler();
     Runnable drawTask = new RenderStarter(this);
    RhythmListener listener;
    /**
     * Blend mode kept across runs and applied to each new shake filter in start.
     */
    private int blendMode = 2;
    private Context context;
    AudioPlayer audioPlayer;

    /**
     * 视频录制控制器
     */
    VideoRecorder recorder;

    /**
     * Replaced by onSpeedChanged and read by the drawers in getBitmap; copy-on-write lets those
     * readers iterate while the contents change.
     */
    private CopyOnWriteArrayList<Float> volumes = new CopyOnWriteArrayList<>();

    /**
     * 构造函数
     * 
     * @param glView 渲染视图
     * @param context Android上下文
     */
    public ParticleRenderer(RhythmSurfaceView glView, Context context) {
        this.context = context;

        try {
            storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getResources().getString(R.string.app_name);
            File dir = new File(storageDir);
            if (!dir.exists()) {
                // If the directory cannot be made, the constructor returns early and surfaceView,
                // renderer, audioPlayer, timer and recorder stay null, so later null checks skip
                // their work.
                if (!dir.mkdirs()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a view there is no RhythmRenderer, and start skips all filter and drawer setup.
        if (glView != null) {
            this.surfaceView = glView;
            this.renderer = surfaceView.getRhythmRender();
         }

        audioPlayer = new AudioPlayer();
        timer = new Timer();
        recorder = new VideoRecorder(this);
    }

    @Override
    public Bitmap getBitmap(){
        // Each call allocates a new transparent 720x1280 bitmap; drawers paint in list order, so
        // later ones land on top.
        Bitmap bitmap = Bitmap.createBitmap(720,1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        if(drawers!=null){
            synchronized (drawers) {
            for(int i = 0 ;i<drawers.size();i++){
                drawers.get(i).draw(canvas,level,context,volumes);
            }
            }
        }

        return bitmap;
    }

    @Override
    public void onAmplitude(float amplitude) {

        // The raw value is stored before the floor, so drawers see it unclamped.
        this.level = amplitude;

        if (amplitude < 0.1f) {
            amplitude = 0f;
        }

        // Two-level factor: amplitude 0.4 gives 8 and turns grayscale on; 0.2 gives 1; 0.05 gives
        // 1 and is reported to the listener as 0.
        float time = 1.0f;
        if (amplitude >= 0.35f) {
            time = 8.0f;
        }

        if(particleEffects!=null){
            for(int i = 0; i< particleEffects.size(); i++){
                particleEffects.get(i).onTimeChanged(time);
             }
        }

        if (effectFilter != null) {
            effectFilter.setGrayscale(time == 8.0f);
        }

        if (listener != null) {
            listener.onLevel(amplitude);
        }
    }

    /**
     * 设置混合模式
     * @param mode 混合模式
     */
    public void setBlendMode(int mode) {
        // Stored for the next start and applied at once only if a shake filter already exists.
        this.blendMode = mode;
        if (effectFilter != null) {
            effectFilter.setTexture(mode);
        }
    }

    public void setListener(RhythmListener listener) {
        this.listener = listener;
    }

    public void start(Particle particle,String musicPath, int startTime, int endTime, String storageDir,boolean loop) {
        try {
            // Stops the previous audio, the draw task and the drawers first, and also fires
            // listener.onPlayStart.
            releaseResources();

             this.musicPath = musicPath;
             this.particle = particle;
            this.particleFile = storageDir;
             this.startTime = startTime;
             this.endTime = endTime;

            if (surfaceView != null) {

                List<GPUImageFilter> effects = new ArrayList();

                effectFilter = new ShakeFilter();
                effects.add(effectFilter);
                effectFilter.setTexture(blendMode);

                if(particle!=null && particle.getParticles()!=null){

                    // The previous particle filters are cleared only when the new particle has a
                    // particle list; otherwise the old ones stay.
                    particleEffects.clear();

                    for(int i = 0; i< particle.getParticles().size(); i++){

                        AbstractParticleFilter filter = EffectFactory.createParticleEffect(context,particle.getParticles().get(i));

                        if(filter!=null){
                            filter.setSpeedListener(this);
                            effects.add(filter);
                            particleEffects.add(filter);
                        }
                    }
                }

                beatFilter = new AlphaBlendParticleFilter();
                effects.add(beatFilter);
                effects.add(new GPUImageFilter());
                beatFilter.setBitmapProvider(this);


                // Chain order: shake filter, particle filters in list order, overlay filter, then
                // a plain GPUImageFilter.
                ParticleFilterGroup runner = new ParticleFilterGroup(effects);
                surfaceView.setEffect(runner, loop);
                // The base image is read from the storageDir argument, the same value stored as
                // particleFile, not from the storageDir field.
                ImageSource eb = new ImageSource(540.0f, 960.0f, storageDir, false);
                Bitmap bitmap = new BitmapLoader().loadBitmap(context, eb);
                surfaceView.setBaseBitmap(bitmap);

                synchronized (drawers) {
                drawers.clear();

                if(particle!=null && particle.getDrawer()!=null){
                    for(int i = 0; i< particle.getDrawer().length; i++){
                        ParticleEffect drawer = EffectFactory.createEffectByName(particle.getDrawer()[i]);
                        if(drawer!=null){
                            drawers.add(drawer);
                        }
                    }
                }
                }
            }
            // Playback callbacks come back to this object, which drives onAmplitude.
            if (audioPlayer != null) {
                 audioPlayer.play(musicPath, context, this, startTime, endTime);
            }
             handler.post(drawTask);

            // Any exception earlier in start is printed and swallowed, and then onReady is never
            // called.
            if (listener != null) {
                listener.onReady();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSamples(byte[] samples) {
    }

    @Override
    public void onSpeedChanged(List<Float> speeds) {
        // Null or empty speed lists keep the previous volumes.
        if(speeds!=null && speeds.size()>0){
            volumes.clear();
            volumes.addAll(speeds);
        }
    }

    /**
     * When release is set, outputPath is cleared. Recording is switched off in the renderer before
     * the recorder stops, so onDrawFrame stops passing frames to it.
     */
    public void stop(boolean release) {
        if(release){
            outputPath = null;
        }

        if(renderer!=null){
            renderer.setRecordingEnabled(false);
        }
        if(recorder!=null){
            recorder.stopRecording(release);
        }
    }

    @Override
    public void onTimeout() {
        // While recording it stops without release; otherwise a RecorderResetTask is posted to the
        // handler.
        if (recorder != null && recorder.isRecording()) {
            stop(false);
        } else {
            handler.post(new RecorderResetTask(this));
        }
    }

    @Override
    public void onRecordingFinished() {
        // View.post runs the finalising task on the UI thread.
        surfaceView.post(new FinalizeFileTask(this));
    }

    /**
     * 是否准备好
     * @return 未在录制，或录制中且视频编码器已有帧时为true
     */
    public boolean isReady() {
        // While recording, ready only once the video encoder has reported a frame.
        if (recorder != null && recorder.isRecording()) {
            return recorder.isFrameWritten();
        }
        return true;
    }

    public int getBeatCount() {
        // The audio player's position, or 0 without a player.
        return audioPlayer != null ? audioPlayer.getPosition() : 0;
    }

    public int getPosition() {
        // The shake filter's mode, or 0 before start has built one.
        return effectFilter != null ? effectFilter.getMode() : 0;
    }

    public boolean isPlaying() {
        return audioPlayer != null && audioPlayer.isPlaying();
    }

    /**
     * Each step has its own try, so a failure in one still lets the following steps run.
     */
    public void releaseResources() {

        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (audioPlayer != null) {
                audioPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (drawTask != null) {
                handler.removeCallbacks(drawTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            synchronized (drawers) {
                for(ParticleEffect drawer:drawers){
                    drawer.release();
                }
                drawers.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            synchronized (drawers) { drawers.clear(); }
            if (listener!= null) {
                listener.onPlayStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the same particle, music range and image again as a preview, without recording.
     */
    void reset() {
        // Uses the storageDir argument saved as particleFile, with looping off.
        start(particle, musicPath, startTime, endTime, particleFile, false);
    }

    public void restartPlayback() {
        // Does nothing without both renderer and recorder; StartRecordTask is posted 100 ms after
        // the release, on a new handler for the calling thread's looper.
        if (renderer != null && recorder != null) {
            releaseResources();
             new Handler().postDelayed(new StartRecordTask(this), 100);
        }
    }
}
