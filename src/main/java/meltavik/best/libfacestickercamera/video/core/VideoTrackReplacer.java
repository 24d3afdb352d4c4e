/*
 * In non-record mode, copies the first video track of an existing file into the shared muxer
 * without re-encoding; in MEDIA_RECORD mode prepare and run defer to SurfaceVideoEncoder. prepare
 * opens the source, adds the track's format to the muxer and sizes the read buffer. run waits on
 * lock while phase is 0, reports ready to the muxer and waits for it to start. It then copies
 * every sample with its timestamp and flags, asks the muxer to stop, and releases the extractor
 * and this encoder.
 */
package meltavik.best.libfacestickercamera.video.core;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import meltavik.best.libfacestickercamera.utils.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 替换视频轨道
 */
public class VideoTrackReplacer extends SurfaceVideoEncoder {

  
  private final String sourcePath;
  private MediaExtractor extractor;
  /**
   * Stays -1 when the source has no track whose MIME type starts with video/.
   */
  private int trackIndex = -1;
  private int maxInputSize = 0;
  private long durationUs = 0;

  public VideoTrackReplacer(MediaMuxerBase muxer,
                            MediaEncoderBase.MediaEncoderListener listener, MediaType type, String sourcePath) {
    super(muxer, listener, type);
    this.sourcePath = sourcePath;
    startRecording();
  }


  private void openSource(String path) throws IOException {
    extractor = new MediaExtractor();
    extractor.setDataSource(path);
    for (int index = 0; index < extractor.getTrackCount(); ++index) {
      MediaFormat format = extractor.getTrackFormat(index);
      String mime = format.getString(MediaFormat.KEY_MIME);
      // Only the first video track is used; the loop breaks after it.
      if (mime.startsWith("video/")) {
        trackIndex = index;

        // The track is added during prepare, before run reports ready, because the muxer refuses
        // addTrack after it has started.
        muxerTrackIndex = muxer.addTrack(format);

        if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
          int newSize = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
          // The read buffer is capped at 8 MiB: a declared 12,582,912 becomes 8,388,608, and a
          // source with no size key gets 4 MiB.
          maxInputSize = newSize > 0x800000 ? 0x800000 : newSize;
        } else {
          maxInputSize = 0x400000;
        }

        // The duration stays 0 when the source format has no duration key.
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
          durationUs = format.getLong(MediaFormat.KEY_DURATION);
        }
        break;
      }
    }
  }

  @Override
  public void prepare() throws IOException {

    Log.e("Test", "---------MediaVideoEncoderEx prepare------------");
    if (type == MediaType.MEDIA_RECORD) {
      super.prepare();
    } else {
      openSource(sourcePath);
      // In copy mode no codec is created; the listener is told right after the source is opened.
      if (listener != null) {
        try {
          listener.onPrepared(this);
        } catch (final Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public void run() {
    if (type == MediaType.MEDIA_RECORD) {
      super.run();
    } else {
      try {
        try {
          synchronized (lock) {
            // Clears ready and wakes any thread waiting on lock, then blocks until notified if
            // phase is still 0.
            ready = false;
            lock.notify();
            if (phase == 0) {
              try {
                Logger.logWarning("Test", "------------------wait for start video--------------");
                lock.wait();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }

          extractor.selectTrack(trackIndex);
          ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
          MediaCodec.BufferInfo metadata = new MediaCodec.BufferInfo();

          if (!muxerNotified && muxer != null) {
            muxerNotified = true;
            // If this call did not start the muxer, the thread polls every 100 ms until another
            // encoder's report starts it.
            boolean start = muxer.onEncoderReady();
            if (!start) {
              synchronized (muxer) {
                while (!muxer.isStarted())
                  try {
                    muxer.wait(100);
                  } catch (final InterruptedException e) {
                    e.printStackTrace();
                  }
              }
            }
          }
          Logger.logWarning("Test", "------------------start extract video----------------");

          do {
            // A negative result means no more samples, so the track is unselected and the loop
            // ends; the loop also ends when advance() returns false.
            int result = extractor.readSampleData(buffer, 0);
            if (result >= 0) {
              int trackIndex = extractor.getSampleTrackIndex();
              long presentationTimeUs = extractor.getSampleTime();
              int sampleFlags = extractor.getSampleFlags();

              metadata.offset = 0;
              metadata.size = result;
              metadata.flags = sampleFlags;
              metadata.presentationTimeUs = presentationTimeUs;

              // Samples are written unchanged, with the source's timestamps and flags, into the
              // track added in openSource.
              muxer.writeSampleData(muxerTrackIndex, buffer, metadata);
            } else {
              extractor.unselectTrack(trackIndex);
              break;
            }
          } while (extractor.advance());

        } catch (Exception e) {
          e.printStackTrace();
        } finally {
        	// The stop request runs even after an exception, so the muxer's other encoders are
        	// also asked to stop.
        	if(muxer != null){
        		muxer.requestStop(false);
        	}
        }
      } finally {
        // The outer finally releases the extractor and this encoder on every exit path of the copy
        // branch.
        extractor.release();
        release();
        Logger.logDebug("Test", "Video Encoder thread exiting");
      }
    }
  }
}
