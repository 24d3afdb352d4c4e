/*
 * Re-encodes the audio of a file or asset to AAC for a MediaMuxer that is shared with another
 * thread. prepare opens a MediaExtractor on the first audio track, then starts a decoder for that
 * track and an AAC encoder. transcode pumps extractor samples through the decoder into the encoder
 * and writes the encoded samples to the muxer. It rewrites timestamps so a slice of the source can
 * be shifted by an offset or repeated. The two threads meet twice: on muxerLock when this track is
 * added to the muxer, and on encoderLock until encoderStarted is set.
 */
package video.slideshow.export;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Decodes the first audio track and re-encodes it to AAC LC into a shared muxer. It
 * coordinates with another thread through muxerLock and encoderLock.
 */
public class AudioTranscoder {

	//MediaCodec 用于音频编解码，ByteBuffer表示音频数据。
	MediaExtractor extractor = null;
	MediaCodec decoder = null;
	MediaCodec encoder = null;
	MediaMuxer muxer = null;
	MediaFormat inputFormat;
	MediaFormat outputFormat;

	String inputPath = null;
	Context context;
	ProgressListener progressListener;
	public interface ProgressListener {
		void onProgress(float progress);
	}

	int startSec = 0;
	int endSec = 0;
	int offsetSec = 0;
	boolean fromAssets = false;
	/**
	 * Stays -1 until the encoder's output format is added to the muxer; it is assigned inside
	 * muxerLock and then passed to every writeSampleData call.
	 */
	public int muxerTrackIndex = -1;
	private boolean initialized = false;
	boolean muxerTrackAdded = false;
	boolean cancelled = false;

	Object muxerLock;
	Object encoderLock;

	private int quality = 0;
	private boolean useTimeProgress = true;
	/**
	 * Picks this side of the track handshake: true wakes the waiters on muxerLock after the track
	 * is added, and false waits on muxerLock for another thread's notify.
	 */
	private boolean notifyMuxer = false;

	/**
	 * Despite the name, transcode feeds and drains the decoder only while this is true; it becomes
	 * true once the audio track is in the muxer, or when transcode starts without a successful
	 * prepare.
	 */
	private boolean stopRequested = false;
	/**
	 * Checked under encoderLock after the track is added; while it is false, this thread waits on
	 * encoderLock for another thread to notify it.
	 */
	boolean encoderStarted = false;
	/**
	 * Declared volatile so the loop sees a value set from another thread; it limits which samples
	 * are fed and written, and it is the divisor for time-based progress.
	 */
	private volatile int durationSec = 0;
	
	public boolean running = false;
	boolean finished = false;

	/**
	 * Only stores settings; setMuxer, setLocks and setProgressListener are called separately,
	 * before prepare and transcode.
	 */
	public AudioTranscoder(String _audioFileName, int _startSec, int _endSec, int _offsetSec, int _quality, boolean isFromAssets, boolean useTimeProgress) {
		this.inputPath = _audioFileName;
		this.startSec = _startSec;
		this.endSec = _endSec;
		this.offsetSec = _offsetSec;
		this.quality = _quality;
		this.fromAssets = isFromAssets;
		this.useTimeProgress = useTimeProgress;
	}

	//seek to the start point
	private boolean seekToStart() {
		// Seeks to the sync sample at or before startSec * 1000 microseconds, then advances while
		// startSec minus (sample time / 1000) is 500 or more. For startSec 2000, a sample at
		// 1,000,000 gives 1000 and the loop advances; a sample at 1,600,000 gives 400 and the loop
		// stops. Returns true only if advance ran out of samples first.
		extractor.seekTo(startSec * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
		boolean endSignal = false;
		while (!endSignal) {
			long sampleTime = extractor.getSampleTime();
			if (startSec - (sampleTime / 1000) < 500) break;
			endSignal = !extractor.advance();
		}
		return endSignal;
	}

	//set the audio duration  
	public void setDurationSec(int _durationSec) {
		this.durationSec = _durationSec;
	}
	public void setMuxer(MediaMuxer _muxer) {
		muxer = _muxer;
	}

	//set the progress listener  
	public void setProgressListener(ProgressListener _progressListener) {
		this.progressListener = _progressListener;
	}

	public void setLocks(Object muxerLock, Object encoderLock) {
		this.muxerLock = muxerLock;
		this.encoderLock = encoderLock;
	}

	public void setNotifyMuxer(boolean notifyMuxer) {
		this.notifyMuxer = notifyMuxer;
	}

	public boolean isStopRequested() {
		return stopRequested;
	}

	public boolean isFinished() {
		return finished;
	}

	/**
	 * Needs setMuxer first, and context when reading from assets. Any exception releases whatever
	 * was created and returns false; only success sets initialized, which transcode checks.
	 */
	public boolean prepare() {
		boolean prepareOK = true;
		try {

			//音频重编码
			//判断接口参数
			if (inputPath == null) throw new Exception("AudioUtils audioFileName is null !!!");
			if (muxer == null) throw new Exception("AudioUtils Not set mMuxer !!!");

/**   
 * MediaExtractor 在此聚集了对文件的分轨  
 */
			if (fromAssets) {

				AssetManager am = context.getAssets();
				AssetFileDescriptor afd;
				try {
					afd = am.openFd(inputPath);
					extractor = new MediaExtractor();
					extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			} else {
				File audioFile = new File(inputPath);
				if (!audioFile.exists()) {
					return false;
				}
				extractor = new MediaExtractor();
				extractor.setDataSource(inputPath);
			}

			int trackCount = extractor.getTrackCount();//轨道数
			if (trackCount > 0) {//判断是否存在轨道
				for (int i = 0; i < extractor.getTrackCount(); i++) {
					inputFormat = extractor.getTrackFormat(i);
					String mime = inputFormat.getString(MediaFormat.KEY_MIME);
					if (mime.startsWith("audio")) {
						extractor.selectTrack(i);
						break;
					}
					// inputFormat is cleared for each non-audio track, so with no audio track it
					// ends up null and creating the decoder below throws into the catch.
					inputFormat = null;
				}
			} else {
				throw new Exception("AudioUtils No Audio Track !!!");
			}

			// 加载解码器 
			decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
			if (decoder == null) throw new Exception("AudioUtils Create Audio Decoder Failure !!!");
			decoder.configure(inputFormat, null, null, 0);
			decoder.start();

			int[] Sample_Rate = {8000, 11025, 22050, 44100, 48000};
			int[] Bit_Rates = {64000, 96000, 128000};

			// The decoded PCM goes to the encoder as it is, so the output keeps the source's sample
			// rate and channel count; the bit rate is 96000 bps from the table above.
			int SAMPLE_RATE = inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
			int BIT_RATE = Bit_Rates[1];
			int MAX_INPUT_SIZE = 8192;

			// 创建编码器并配置参数 
			String mime = "audio/mp4a-latm";
			outputFormat = MediaFormat.createAudioFormat(mime, SAMPLE_RATE, inputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT));
			outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
			outputFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, MAX_INPUT_SIZE);

			encoder = MediaCodec.createEncoderByType(outputFormat.getString(MediaFormat.KEY_MIME));//也可以用mime字符串来创建
			if (encoder == null) throw new Exception("AudioUtils Create Audio Encoder Failure !!!");
			encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			encoder.start();

		} catch (Exception e) {
			e.printStackTrace();
			prepareOK = false;
			if (extractor != null) {
				extractor.release();
				extractor = null;
			}
			if (decoder != null) {
				decoder.stop();
				decoder.release();
				decoder = null;
			}
			if (encoder != null) {
				encoder.stop();
				encoder.release();
				encoder = null;
			}
		}

		if (!prepareOK) {
			return prepareOK;
		}
		initialized = true;
		return prepareOK;
	}

	/**
	 * Stops and releases the extractor and both codecs and nulls each one, so a repeated call does
	 * nothing; the muxer is not touched, and exceptions are printed rather than thrown.
	 */
	public void releaseCodecs() {
		try {
			if (extractor != null) {
				extractor.release();
				extractor = null;
			}
			if (decoder != null) {
				decoder.stop();
				decoder.release();
				decoder = null;
			}
			if (encoder != null) {
				encoder.stop();
				encoder.release();
				encoder = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//进行音频的编解码  
	public void transcode() {

		// Sets stopRequested and wakes the waiters on muxerLock, so a thread waiting on the
		// handshake does not stay blocked.
		if (!initialized) {
			running = false;
			stopRequested = true;
			synchronized (muxerLock) {
				muxerLock.notifyAll();
			}
			return;
		}
		// If seeking runs off the end, this marks itself finished and wakes muxerLock waiters
		// before returning.
		if (seekToStart()) {
			running = false;
			finished = true;
			synchronized (muxerLock) {
				muxerLock.notifyAll();
			}
			return;
		}

		// These buffer arrays are indexed by codec buffer index; an output array is fetched again
		// when its codec reports INFO_OUTPUT_BUFFERS_CHANGED.
		ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
		ByteBuffer[] decoderOutputBuffers = decoder.getOutputBuffers();
		ByteBuffer[] encoderInputBuffers = encoder.getInputBuffers();
		ByteBuffer[] encoderOutputBuffers = encoder.getOutputBuffers();

		MediaCodec.BufferInfo decoderInfo = new MediaCodec.BufferInfo();
		MediaCodec.BufferInfo encoderInfo = new MediaCodec.BufferInfo();

		MediaFormat decoderOutputFormat = inputFormat;
		MediaFormat encoderOutputFormat = outputFormat;

		int decInputBufIndex = 0;
		// Holds one decoded buffer that is waiting for an encoder input slot; while it is not -1,
		// no new decoder input or output is dequeued.
		int decOutputBufIndex = -1;
		int encOutputBufIndex;
		int encInputBufIndex;
		int inputBufferSize;
		long timeoutUs = 10000;
		int roundCount = 0, encoderCount = 0;

		boolean isExtractorEOS = false;
		boolean isDecoderEOS = false;
		boolean isEncoderEOS = false;

		running = true;

		long lastMuxPTS = -1;
		long lastPTS;
		int ptsOffset = 0;
		long lastReportPTS = 0;
		long firstPTS = -1;
		// Length of one pass from startSec to endSec, scaled by 1000 to match the microsecond
		// timestamps; it is used to shift timestamps each time the source repeats.
		long maxPTS = (endSec - startSec) * 1000;

		try {
			//开始写入AAC数据，这里从输入分到的PCM数据源向AVMediaMuxer管道输入 
			while (!isEncoderEOS && running) {
				if (stopRequested && !isExtractorEOS && !isDecoderEOS && decOutputBufIndex == -1) {
					decInputBufIndex = decoder.dequeueInputBuffer(timeoutUs);
					if (decInputBufIndex != -1) {
						if (decInputBufIndex >= 0) {
							ByteBuffer inputBuffer = decoderInputBuffers[decInputBufIndex];
							inputBufferSize = extractor.readSampleData(inputBuffer, 0);
							long ts = extractor.getSampleTime();

							// The sample goes to the decoder while durationSec is positive, the
							// output time is below it, and ts is before endSec * 1000; an endSec
							// of -1 removes that last limit. If advance fails, the end-of-stream
							// flag is added to the same buffer. Past endSec, non-time mode ends
							// the stream, while useTimeProgress seeks back to startSec and keeps
							// feeding until a seek runs out of samples.
							if (durationSec > 0 && (lastReportPTS / 1000) < durationSec) {
								if (endSec == -1 || ts < (endSec * 1000)) {

									//此处获取的ts应为每一个音频采样点的位置。 
									int sampleFlags = extractor.getSampleFlags();
									isExtractorEOS = !extractor.advance();
									if (inputBufferSize >= 0) {
										//放入解码器中 
										decoder.queueInputBuffer(decInputBufIndex, 0, inputBufferSize, ts, isExtractorEOS ? (sampleFlags | MediaCodec.BUFFER_FLAG_END_OF_STREAM) : sampleFlags);
									} else if (isExtractorEOS) {
										decoder.queueInputBuffer(decInputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
									}

								} else {
									if (!useTimeProgress) {
										decoder.queueInputBuffer(decInputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
										isExtractorEOS = true;
									} else {
										if (seekToStart()) {
											decoder.queueInputBuffer(decInputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
											isExtractorEOS = true;
										} else {
											if (seekToStart()) {
												decoder.queueInputBuffer(decInputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
												isExtractorEOS = true;
											} else {
												// 回到起点后继续送入已读取的数据
												if (inputBufferSize >= 0) {
													decoder.queueInputBuffer(decInputBufIndex, 0, inputBufferSize, ts, extractor.getSampleFlags());
												}
												isExtractorEOS = !extractor.advance();
												if (isExtractorEOS) {
													decoder.queueInputBuffer(decInputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
												}
											}
										}
									}
								}
							} else {
								// durationSec is unset or already reached, so the decoder stream
								// is ended.
								decoder.queueInputBuffer(decInputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
								isExtractorEOS = true;
							}
						}
					}
				}

				if (stopRequested && !isDecoderEOS && decOutputBufIndex == -1) {
					int decOutIndex = decoder.dequeueOutputBuffer(decoderInfo, timeoutUs);
					if (decOutIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						// After more than 50 consecutive empty polls of both the decoder and the
						// encoder, end-of-stream is queued on the last dequeued decoder input
						// index.
						if (encoderCount > 50 && roundCount > 50) {
							//result timeout 
							decoder.queueInputBuffer(decInputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
						}
						roundCount++;
					} else {
						if (decOutIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
							decoderOutputBuffers = decoder.getOutputBuffers();
						} else if (decOutIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
							decoderOutputFormat = decoder.getOutputFormat();
						} else if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
							decoder.releaseOutputBuffer(decOutIndex, false);
						} else {
							decOutputBufIndex = decOutIndex;
						}
						roundCount = 0;
					}
				}

				if (decOutputBufIndex != -1) {
					encInputBufIndex = encoder.dequeueInputBuffer(timeoutUs);
					if (encInputBufIndex != -1) {
						ByteBuffer outBuffer = encoderInputBuffers[encInputBufIndex];
						int outBits = decoderInfo.size;
						long presentationTimeUs = decoderInfo.presentationTimeUs;
						if (outBits >= 0) {
							// duplicate keeps the decoder buffer's own position and limit
							// untouched while its valid range, from offset to offset plus size, is
							// copied into the encoder input.
							ByteBuffer b = decoderOutputBuffers[decOutputBufIndex].duplicate();
							((Buffer) b).position(decoderInfo.offset);
							((Buffer) b).limit(decoderInfo.offset + outBits);
							((Buffer) outBuffer).position(0);
							outBuffer.put(b);
							if (firstPTS == -1) firstPTS = presentationTimeUs;
							// Time is rebased to the first decoded timestamp, then shifted by
							// offsetSec * 1000 and by ptsOffset passes of maxPTS. When it goes
							// backwards, as after a rewind, the next pass is tried: with maxPTS
							// 5,000,000, a last value of 4,990,000 and a rebased time of 10,000,
							// the result is 5,010,000, only 20,000 later, so ptsOffset becomes 1.
							// The next-pass value is kept even when the 500,000 check fails, but
							// then ptsOffset is not raised.
							lastPTS = (presentationTimeUs - firstPTS) + (offsetSec * 1000) + (ptsOffset * maxPTS);
							if (lastPTS < lastReportPTS) {
								lastPTS = (presentationTimeUs - firstPTS) + (offsetSec * 1000) + ((ptsOffset + 1) * maxPTS);
								if (lastPTS > lastReportPTS && lastPTS - lastReportPTS < 500000) {
									ptsOffset++;
								}
							}
							lastReportPTS = lastPTS;
							encoder.queueInputBuffer(encInputBufIndex, 0, outBits, lastPTS, decoderInfo.flags);
						}
						decoder.releaseOutputBuffer(decOutputBufIndex, false);
						if ((decoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							isDecoderEOS = true;
						}
						decOutputBufIndex = -1;
					}
				}

				if (!isEncoderEOS) {
					encOutputBufIndex = encoder.dequeueOutputBuffer(encoderInfo, timeoutUs);
					if (encOutputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						encoderCount++;
					} else {
						if (encOutputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
							encoderOutputBuffers = encoder.getOutputBuffers();
						} else if (encOutputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
							// On the first format change, the track is added under muxerLock. The
							// thread then either notifies its partner or waits for it. If a cancel
							// is seen after either wait, the method returns, and the finally block
							// still marks this thread finished and wakes the waiters.
							int prevTrack = muxerTrackIndex;
							encoderOutputFormat = encoder.getOutputFormat();
							if (muxer == null) throw new Exception("MeidaMuxer is null!!!");
							if (!muxerTrackAdded && muxer != null) {
								synchronized (muxerLock) {
									muxerTrackIndex = muxer.addTrack(encoderOutputFormat);
									stopRequested = true;
									if (notifyMuxer) {
										muxerLock.notifyAll();
									} else {
										muxerLock.wait();
										if (cancelled) {
											return;
										}
									}
									muxerTrackAdded = true;
								}
								synchronized (encoderLock) {
									if (!encoderStarted) {
										encoderLock.wait();
										if (cancelled) {
											return;
										}
									}
								}
							}
						} else {
							ByteBuffer encodeOutputBuffer = encoderOutputBuffers[encOutputBufIndex];
							// Codec config buffers are released without being written to the
							// muxer.
							if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
								encoder.releaseOutputBuffer(encOutputBufIndex, false);
							} else {
								if (encoderInfo.size > 0) {
									// A sample is written only if its timestamp is strictly
									// greater than the last written one and timestamp / 1000 is at
									// most durationSec; otherwise it is skipped.
									if (lastMuxPTS < encoderInfo.presentationTimeUs && (encoderInfo.presentationTimeUs / 1000) <= durationSec) {
										lastMuxPTS = encoderInfo.presentationTimeUs;
										muxer.writeSampleData(muxerTrackIndex, encodeOutputBuffer, encoderInfo);
									}

									if (progressListener != null) {
										long presentationTimeUs = encoderInfo.presentationTimeUs;
										int duration = endSec - startSec;
										// With useTimeProgress, progress is (lastReportPTS / 1000)
										// / durationSec, so 3,000,000 over 6000 gives 0.5;
										// otherwise it is (timestamp / 1000 - offsetSec) / (endSec
										// - startSec).
										float prog = useTimeProgress ? (((lastReportPTS) / 1000.0f) / durationSec) : (float) ((int) (presentationTimeUs / 1000) - offsetSec) * 1.0f / (duration * 1.0f);
										progressListener.onProgress(prog);
									}
								}
								if ((encoderInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
									isEncoderEOS = true;
								}

								encoder.releaseOutputBuffer(encOutputBufIndex, false);
							}
						}
						encoderCount = 0;
					}
				}

			}//while 

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every exit from the try, including a cancel return or an exception, so the
			// waiters on muxerLock learn that this thread has stopped.
			running = false;
			finished = true;
			synchronized (muxerLock) {
				muxerLock.notifyAll();
			}
		}
	}

	//cancel the transcode  
	public void cancel() {
		// Checked only right after the handshake waits, so it ends a transcode only once that wait
		// has been woken.
		cancelled = true;
	}

}
