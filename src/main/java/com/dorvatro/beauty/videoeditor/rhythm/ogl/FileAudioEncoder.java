/*
 * Feeds AAC audio into a shared muxer through the MediaEncoder base class, from one of two sources
 * chosen by whether a usable audio file name survives setSource. With no file, onStart launches
 * RecordThread, which reads 16-bit mono PCM from the microphone and hands it to the inherited
 * encode and checkReady. With a file or asset, run calls transcode, which pulls samples through
 * MediaExtractor, decodes them, re-encodes them with the encoder built in prepare and writes the
 * result to the muxer. prepare must run before run, since openDecoder fills the extractor, decoder
 * and trackFormat that transcode uses. onStopRequested, run and transcode coordinate through lock,
 * stopRequested and stopTime.
 */
package com.dorvatro.beauty.videoeditor.rhythm.ogl;

import android.annotation.TargetApi;

import meltavik.best.libfacestickercamera.video.core.MediaType;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

@TargetApi(18)
public class FileAudioEncoder extends MediaEncoder {
	private static final String TAG = "Test";
	private static final String MIME_TYPE = "audio/mp4a-latm";
	private static final int SAMPLE_RATE = 44100;
	private static final int CHANNEL_COUNT = 1;
	/**
	 * Used as a byte count: each microphone read asks for up to 1024 bytes, and with
	 * FRAMES_PER_BUFFER it sets the default AudioRecord buffer of 25600 bytes.
	 */
	private static final int SAMPLES_PER_FRAME = 1024;
	private static final int FRAMES_PER_BUFFER = 25;

	/**
	 * Null selects microphone mode; setSource clears it when the file is missing or the asset
	 * cannot be opened, so the rest of the class tests this field rather than fromAssets.
	 */
	public String audioFileName;
	private boolean fromAssets;
	private Context context;
	private MediaExtractor extractor;
	private MediaFormat trackFormat;
	private MediaCodec decoder;
	private AudioTrack audioTrack;
	private boolean debug = false;
	/**
	 * Microphone sources RecordThread tries in order, keeping the first AudioRecord that
	 * initializes.
	 */
	private static final int[] AUDIO_SOURCES = new int[] {
			MediaRecorder.AudioSource.MIC,
	};

	/**
	 * Callbacks for file mode: onStopRequested calls onCancel for a stop that is not finished, and
	 * transcode's finally block calls onComplete then onStop(true).
	 */
	public interface EncodeListener {
		public void onComplete();
		public void onStop(boolean finished);
		public void onCancel();
	}

	/**
	 * Leaves audioFileName null, so this constructor always records from the microphone.
	 */
	public FileAudioEncoder(final MuxerHost muxer, final EncoderListener listener,
							MediaType mediaType) {
		super(muxer, listener, mediaType);
		initialize();
	}

	private RecordThread recordThread;
	private EncodeListener callback;
	/**
	 * Start position in the source in milliseconds; transcode multiplies it by 1000 for the
	 * extractor seek and to shift sample times so the start reads as zero.
	 */
	int startOffset = 0;
	/**
	 * setSource runs before initialize, so audioFileName already reflects whether the source can
	 * be opened.
	 */
	public FileAudioEncoder(final MuxerHost muxer, final EncoderListener listener,
							MediaType mediaType,
							String audioFileName, boolean fromAssets, Context context,
							int startOffset) {
		super(muxer, listener, mediaType);
		recordThread = null;
		callback = null;
		this.startOffset = startOffset;
		setSource(audioFileName, fromAssets, context);
		initialize();
	}

	/**
	 * Returns the first encoder in MediaCodecList order that lists the MIME type, compared
	 * case-insensitively, or null; prepare uses it only to check that an AAC encoder exists.
	 */
	private static final MediaCodecInfo selectAudioCodec(final String mimeType) {
		MediaCodecInfo result = null;
		final int numCodecs = MediaCodecList.getCodecCount();
		LOOP:
		for (int i = 0; i < numCodecs; i++) {
			final MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
			if (codecInfo.isEncoder()) {
				final String[] types = codecInfo.getSupportedTypes();
				for (int j = 0; j < types.length; j++) {
					if (types[j].equalsIgnoreCase(mimeType)) {
						result = codecInfo;
						break LOOP;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Keeps audioFileName only when the source can be opened: a plain path must exist, and an
	 * asset must open, after which it is closed at once. Every other outcome, exceptions included,
	 * ends with audioFileName set to null.
	 */
	private void setSource(String audioFileName, boolean fromAssets, Context context) {
		this.audioFileName = audioFileName;
		this.fromAssets = fromAssets;
		this.context = context;
		if (!this.fromAssets) {
			if (new File(this.audioFileName).exists())
				return;
		} else {
			InputStream audioInputStream;
			try {
				audioInputStream = context.getAssets().open(audioFileName);
				if (audioInputStream != null) {
					audioInputStream.close();
					return;
				}
				this.audioFileName = null;
				return;
			} catch (IOException ie) {
				ie.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.audioFileName = null;
	}

	/**
	 * Releases the playback track, then the extractor, then the decoder, nulling each field, so a
	 * second call does nothing; an exception skips the releases after it.
	 */
	private void releaseResources() {
		try {
			if (audioTrack != null) {
				audioTrack.stop();
				audioTrack.release();
				audioTrack = null;
			}
			if (extractor != null) {
				extractor.release();
				extractor = null;
			}
			if (decoder != null) {
				decoder.stop();
				decoder.release();
				decoder = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setCallback(EncodeListener callback) {
		this.callback = callback;
	}

	/**
	 * Microphone mode defers to the base class with finished forced true. stopTime is the
	 * milliseconds elapsed since MediaEncoder.startTime: nanoTime/1000 gives microseconds, so
	 * 2,500,000 us elapsed gives 2500.
	 */
	@Override
	public boolean onStopRequested(boolean finished) {
		if (audioFileName == null) {
			return super.onStopRequested(true);
		}
		if (!stopRequested) {
			// A finished stop sets stopRequested, which ends transcode's loop on its next check,
			// and wakes every thread waiting on lock; repeat calls just return true.
			if (finished) {
				stopRequested = true;
				synchronized (lock) {
					stopTime = (int) (((System.nanoTime()/1000) - MediaEncoder.startTime) / 1000);
					lock.notifyAll();
				}
				return true;
			}
		} else {
			return true;
		}

		// A stop that is not finished reports onCancel and records stopTime but leaves
		// stopRequested false, so transcode keeps running until sample times reach stopTime.
		if (callback != null) {
			callback.onCancel();
		}

		synchronized (lock) {
			stopTime = (int) (((System.nanoTime()/1000) - MediaEncoder.startTime) / 1000);
			lock.notifyAll();
		}
		return false;
	}

	@Override
	protected void prepare() throws IOException {
		trackIndex = -1;
		eosReceived = false;
		muxerStarted = false;

		final MediaCodecInfo audioCodecInfo = selectAudioCodec(MIME_TYPE);
		if (audioCodecInfo == null) {
			Log.e(TAG, "Unable to find an appropriate codec for " + MIME_TYPE);
			return;
		}
		if (audioFileName != null) {
			openDecoder();
		}
		int samplingRate = 44100;
		int encodeBitRate = 64000;
		int channelCount = 2;
		try {
			if (audioFileName != null && trackFormat != null) {
				encodeBitRate = trackFormat.containsKey(MediaFormat.KEY_BIT_RATE)
						? trackFormat.getInteger(MediaFormat.KEY_BIT_RATE) : 64000;
				channelCount = trackFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
						? trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
				samplingRate = trackFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)
						? trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 44100;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (trackFormat != null && trackFormat.containsKey(MediaFormat.KEY_BIT_RATE)) {
				format.setInteger(MediaFormat.KEY_BIT_RATE,
						trackFormat.getInteger(MediaFormat.KEY_BIT_RATE));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (audioFileName == null) {
			format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT);
			format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
			format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
		} else {
			format = MediaFormat.createAudioFormat(MIME_TYPE, samplingRate, channelCount);
			format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			format.setInteger(MediaFormat.KEY_BIT_RATE, encodeBitRate);
			// Requests encoder input buffers of 8192 bytes; transcode copies each decoded buffer
			// whole into one encoder input buffer.
			format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 8192);
		}
		encoder = MediaCodec.createEncoderByType(MIME_TYPE);
		encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
		encoder.start();
		// The listener is told only after the encoder has started; an exception from it is logged
		// and does not fail prepare.
		if (listener != null) {
			try {
				listener.onFrameReady(this);
			} catch (final Exception e) {
				Log.e(TAG, "prepare:", e);
			}
		}
	}

	@Override
	protected void onStopped() {
		// Clearing recordThread lets a later onStart create a new one.
		recordThread = null;
		super.onStopped();
		releaseResources();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Only microphone mode starts a thread here; file mode does its work inside run.
		if (audioFileName == null) {
			if (recordThread == null) {
				recordThread = new RecordThread();
				recordThread.start();
			}
		}
	}

	/**
	 * Opens the source, selects the first track whose MIME starts with audio, and starts a decoder
	 * for it, returning true. Any failure releases whatever was created and returns false; a
	 * missing plain file returns false without logging.
	 */
	public boolean openDecoder() {
		try {
			if (audioFileName == null) {
				throw new Exception("MediaAudioEncoder audioFileName is null !!!");
			} else if (muxer == null) {
				throw new Exception("MediaAudioEncoder Not set mMuxer !!!");
			}
			if (this.fromAssets) {
				AssetManager am = context.getAssets();
				try {
					// openFd gives a descriptor plus a byte range, so the extractor is given the
					// start offset and length as well.
					AssetFileDescriptor afd = am.openFd(this.audioFileName);
					this.extractor = new MediaExtractor();
					this.extractor.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
							afd.getLength());
				} catch (Exception ex) {
					ex.printStackTrace();
					return false;
				}
			} else {
				if (!new File(audioFileName).exists()) {
					return false;
				}
				this.extractor = new MediaExtractor();
				this.extractor.setDataSource(audioFileName);
			}
			if (this.extractor.getTrackCount() <= 0) {
				throw new Exception("MediaAudioEncoder No Audio Track !!!");
			}

			// Leaves trackFormat holding the chosen audio track's format, or null when no track is
			// audio.
			for (int t = 0; t < extractor.getTrackCount(); t++) {
				trackFormat = extractor.getTrackFormat(t);
				String mime = trackFormat.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("audio")) {
					extractor.selectTrack(t);
					break;
				}
				trackFormat = null;
			}

			String audioMediaMime = trackFormat.getString(MediaFormat.KEY_MIME);
			Log.i(TAG, "Audio Decoder MediaMime : " + audioMediaMime);
			decoder = MediaCodec.createDecoderByType(audioMediaMime);
			if (decoder == null) throw new Exception("MediaAudioEncoder Create Audio Decoder Failure !!!");
			decoder.configure(trackFormat, null, null, 0);
			decoder.start();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (this.extractor != null) {
			this.extractor.release();
			this.extractor = null;
		}

		if (this.decoder != null) {
			this.decoder.stop();
			this.decoder.release();
			this.decoder = null;
		}

		if (audioTrack != null) {
			audioTrack.stop();
			audioTrack.release();
			audioTrack = null;
		}
		return false;
	}

	/**
	 * Set true by transcode's finally block once the file pipeline has shut down.
	 */
	public boolean finished = false;
	/**
	 * Stop point in milliseconds after MediaEncoder.startTime, or -1 while none has been set;
	 * written under lock by onStopRequested.
	 */
	int stopTime = -1;

	/**
	 * Runs the file pipeline on the calling thread until the encoder emits end of stream, a stop
	 * is requested or recording goes false. Each pass does up to four steps, each with a 10 ms
	 * dequeue timeout: feed the decoder, take one decoded buffer, copy it to the encoder, and
	 * drain one encoded buffer to the muxer.
	 */
	public void transcode() {
		try {
		// seekTo takes microseconds, so startOffset 1500 seeks to 1,500,000 us; seeking to the
		// previous sync sample can land before that point.
		extractor.seekTo(startOffset*1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
		ByteBuffer[] audioDecoderInputBuffers	= decoder.getInputBuffers();
		ByteBuffer[] audioDecoderOutputBuffers 	= decoder.getOutputBuffers();
		final ByteBuffer[] audioEncoderInputBuffers 				= encoder.getInputBuffers();
		ByteBuffer[] audioEncoderOutputBuffers 						= encoder.getOutputBuffers();
		MediaCodec.BufferInfo audioDecoderOutputBufferInfo 	= new MediaCodec.BufferInfo();
		MediaCodec.BufferInfo audioEncoderOutputBufferInfo 	= new MediaCodec.BufferInfo();
			// decode and encode
			boolean decoderInputEOS = false;
			boolean decoderOutputEOS = false;
			boolean encoderOutputEOS = false;
			boolean decoderEosQueued = false;

			int inputChunk 						= 0;
			int decodeCount 					= 0;
			int encodedFrameCount 				= 0;
			int encodeCount 					= 0;
			// Index of a decoded buffer waiting for an encoder input buffer, or -1; while it is
			// set, no input is fed and no output taken, so at most one decoded buffer is held.
			int outputBufIndex 					= -1;
			long basePTSUS 						= -1;

			TRANSCODE:
			while (!encoderOutputEOS && !stopRequested && recording) {
				final int currentStopTime = stopTime;
				// feed the decoder from the extractor
				if (!decoderInputEOS && !decoderOutputEOS && outputBufIndex == -1) {
					int 		inputBufIndex 						= decoder.dequeueInputBuffer(10000L);
					if (inputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						if (debug) Log.i(TAG, "MediaAudioEncoder no audio decoder input buffer");
					} else if (inputBufIndex >= 0) {
						ByteBuffer 	inputBuffer 			= audioDecoderInputBuffers[inputBufIndex];
						int 		inputBufferSize 		= extractor.readSampleData(inputBuffer, 0);
						// Shifts times so the seek point reads as zero: with startOffset 1500, a
						// sample at 1,523,000 us becomes 23,000 us. Samples before the offset,
						// reached by the sync seek, come out negative.
						long		inputBufferPresentTime 	= extractor.getSampleTime()-(1000*startOffset);
						if (debug) Log.i(TAG,
								"MediaAudioEncoder audio extractor: returned buffer for time:"
								+ inputBufferPresentTime + "  size:" + inputBufferSize);

						// The first sample at or past the stop point queues one empty
						// end-of-stream buffer instead of itself; with stopTime 2500 that is any
						// sample at 2,500,000 us or later. decoderEosQueued stops a second one
						// being queued.
						if (currentStopTime != -1 && inputBufferPresentTime >= (currentStopTime*1000)) {
							if (!decoderEosQueued) {
								decoder.queueInputBuffer(inputBufIndex, 0, 0, 0,
										MediaCodec.BUFFER_FLAG_END_OF_STREAM);
								inputChunk++;
								decoderEosQueued = true;
							}
							decoderInputEOS = true;
						} else {
							if (inputBufferSize >= 0) {
								decoder.queueInputBuffer(inputBufIndex, 0, inputBufferSize, inputBufferPresentTime,
										extractor.getSampleFlags());
								extractor.advance();
							} else {
								// readSampleData returns a negative size when no samples remain,
								// so end of stream is signalled from the extractor side.
								decoderInputEOS = true;
								if (debug) Log.i(TAG, "audio extractor: EOS" );
								decoder.queueInputBuffer(inputBufIndex, 0, 0, 0,
										MediaCodec.BUFFER_FLAG_END_OF_STREAM);
							}
							inputChunk++;
							if (debug) Log.i(TAG, "audioExtractedFrameCount : " + inputChunk);
						}
					}
				}

				// take decoded output
				if (!decoderOutputEOS && outputBufIndex == -1) {
					int decoderOutputBufferIndex =
							decoder.dequeueOutputBuffer(audioDecoderOutputBufferInfo, 10000);
					if (decoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						if (debug) Log.i(TAG, "no audio decoder output buffer");
					} else if (decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						if (debug) Log.i(TAG, "audio decoder: output buffers changed");
						audioDecoderOutputBuffers = decoder.getOutputBuffers();
					} else if (decoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						MediaFormat newFormat = decoder.getOutputFormat();
						if (debug) Log.i(TAG, "audio decoder: output format changed: " + newFormat);
					} else if ((audioDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						if (debug) Log.i(TAG, "audio decoder: codec config buffer ------------------------");
						decoder.releaseOutputBuffer(decoderOutputBufferIndex, false);
					} else {
						// Held for the encoder step; the decoder buffer is released only after its
						// bytes are copied.
						outputBufIndex = decoderOutputBufferIndex;
					}
				}

				// pass decoded data to the encoder
				if (outputBufIndex != -1) {
					int encoderInputBufferIndex = encoder.dequeueInputBuffer(10000);
					if (encoderInputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						if (debug) Log.i(TAG, "no audio encoder input buffer");
					} else {
						final ByteBuffer inputBuffer 	= audioEncoderInputBuffers[encoderInputBufferIndex];
						int 			size 			= audioDecoderOutputBufferInfo.size;
						long 			presentationTimeUS 	= audioDecoderOutputBufferInfo.presentationTimeUs;
						if (size < 0) {
							if (debug) Log.i(TAG, "---------audio decoder size :" + size + "   ----------");
						} else {
							// duplicate has its own position and limit, so narrowing it to offset
							// through offset plus size leaves the decoder's buffer untouched.
							final ByteBuffer outputBuffer 		= audioDecoderOutputBuffers[outputBufIndex].duplicate();
							outputBuffer.position(audioDecoderOutputBufferInfo.offset);
							outputBuffer.limit(audioDecoderOutputBufferInfo.offset + size);
							inputBuffer.position(0);
							inputBuffer.put(outputBuffer);

							// Example: first decoded PTS 23,000 us, next 46,220 us; these are
							// queued at startTime and startTime plus 23,220, keeping the decoder's
							// flags, end of stream included.
							if (basePTSUS == -1L){
								basePTSUS = presentationTimeUS;
							}
							encoder.queueInputBuffer(encoderInputBufferIndex,
									0,
									size,
									(presentationTimeUS - basePTSUS) + startTime,
									audioDecoderOutputBufferInfo.flags);
						}
						// Released even when size is negative, and outputBufIndex is reset below,
						// so decoding resumes on the next pass.
						decoder.releaseOutputBuffer(outputBufIndex, false);
						if ((audioDecoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							if (debug) Log.i(TAG, "audio decoder: EOS" );
							decoderOutputEOS = true;
						}
						decodeCount++;
						if (debug) Log.i(TAG, "xx  audioDecodedFrameCount : " + decodeCount);
						outputBufIndex = -1;
					}
				}

				// write encoded output to the muxer
				if (!encoderOutputEOS && !stopRequested) {
					int encoderOutputBufferIndex = encoder.
							dequeueOutputBuffer(audioEncoderOutputBufferInfo, 10000);
					if (encoderOutputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
						if (debug) Log.i(TAG, "no audio encoder output buffer ------------------------");
					} else if (encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
						if (debug) Log.i(TAG, "audio encoder: output buffers changed -----------");
						audioEncoderOutputBuffers = encoder.getOutputBuffers();
					} else if (encoderOutputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
						if (debug) Log.i(TAG, "audio encoder: output format changed -----------");
						if (trackIndex >= 0 && debug) {
							Log.i(TAG, "audio encoder changed its output format again?");
						}
						encoder.getOutputFormat();
						if (muxer == null) {
							throw new Exception("MeidaMuxer is null!!!");
						}
						// muxerStarted marks that the track has been added, so addTrack and the
						// muxer start run only once. muxer.start() is retried every 100 ms until
						// it returns true. An interrupt leaves the whole loop.
						if (!muxerStarted && muxer != null) {
							format = encoder.getOutputFormat();
							trackIndex = muxer.addTrack(format);       // get audio track index
							muxerStarted = true;
							if (!muxer.isStarted()) {
								synchronized (muxer) {
									while (!muxer.start()) {
										try {
											muxer.wait(100);
										} catch (final InterruptedException e) {
											break TRANSCODE;
										}
									}
								}
								// Only when this encoder found the muxer not yet started, this
								// thread then blocks on lock until another call, such as
								// onStopRequested, notifies it.
								synchronized (lock) {
									try {
										lock.wait();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					} else {
						encodedFrameCount++;
						if (debug) Log.i(TAG, "audioEncodedFrameCount : " + encodedFrameCount);
						final ByteBuffer outputBuffer 	= audioEncoderOutputBuffers[encoderOutputBufferIndex];
						// Zeroing the size of codec config output skips the muxer write while
						// still releasing the buffer.
						if ((audioEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
							audioEncoderOutputBufferInfo.size = 0;
						}

						if (audioEncoderOutputBufferInfo.size > 0) {
							encodeCount++;
							// After the decoder reaches end of stream, every sample written is
							// flagged end of stream, replacing its other flags; the check below
							// then ends the loop on that first sample.
							if (decoderOutputEOS) audioEncoderOutputBufferInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
							muxer.writeSampleData(trackIndex, outputBuffer, audioEncoderOutputBufferInfo);
							if (debug) Log.i(TAG, "mMuxer frame 222: " + encodeCount);
						}
						encoder.releaseOutputBuffer(encoderOutputBufferIndex, false);
						if ((audioEncoderOutputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
							if (debug) Log.i(TAG, "audio encoder: EOS" );
							encoderOutputEOS = true;
						}
					}
				}
			}

			if (debug) Log.i(TAG, "encoded and decoded audio frame counts should match. decoded:" + decodeCount + " encoded:" + encodedFrameCount);
			if (debug) Log.i(TAG, "decoded frame count should be less than extracted frame coun. decoded:" + decodeCount + " extracted:" + inputChunk);
			if (debug) Log.i(TAG, "no audio frame should be pending " + outputBufIndex);
			// When a stop ended the loop before the encoder emitted end of stream, a null buffer
			// goes through the inherited encode at startTime plus stopTime, followed by drain.
			if (stopRequested && !encoderOutputEOS) {
				Log.i(TAG, "-------------------stop recording audio-----------------------");
				encode(null, 0, startTime + stopTime);
				drain();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// onStopped already calls releaseResources, so the second call finds the fields null;
			// the callbacks fire whether transcode ended normally or by exception.
			onStopped();
			// close
			releaseResources();
			finished = true;
			if (callback != null) {
				callback.onComplete();
				callback.onStop(true);
			}
		}
	}


	@Override
	public void run() {
		if (audioFileName == null) {
			super.run();
		} else {
			synchronized(lock) {
				stopRequested = false;
				lock.notify();
				if (readyState == 0) {
					try {
						lock.wait();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			transcode();

			synchronized(lock) {
				stopRequested = true;
				recording = false;
			}
		}
	}


	/**
	 * Captures microphone PCM at urgent-audio priority while recording, no stop is requested and
	 * eosReceived is false, timestamping each read with getPresentationTimeUs.
	 */
	private class RecordThread extends Thread {

		@Override
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
			try {
				final int min_buffer_size = AudioRecord.getMinBufferSize(
						SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
						AudioFormat.ENCODING_PCM_16BIT);

				// If the device minimum exceeds 25600 bytes, it is rounded up to a whole multiple
				// of 1024 and doubled: a minimum of 30000 gives (29 + 1) * 1024 * 2 = 61440.
				int buffer_size = SAMPLES_PER_FRAME * FRAMES_PER_BUFFER;
				if (buffer_size < min_buffer_size)
					buffer_size = ((min_buffer_size / SAMPLES_PER_FRAME) + 1)
							* SAMPLES_PER_FRAME * 2;

				AudioRecord audioRecord = null;

				for (final int source : AUDIO_SOURCES) {
					try {
						audioRecord = new AudioRecord(source, SAMPLE_RATE,
								AudioFormat.CHANNEL_IN_MONO,
								AudioFormat.ENCODING_PCM_16BIT, buffer_size);
						// A constructed AudioRecord can still fail to initialize, so its state is
						// checked before use.
						if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
							audioRecord = null;
					} catch (final Exception e) {
						audioRecord = null;
					}
					if (audioRecord != null)
						break;
				}
				if (audioRecord != null) {
					try {
						// If recording is already false, the recorder is released without ever
						// starting.
						if (recording) {
							int readBytes;
							final ByteBuffer buf = ByteBuffer.allocateDirect(SAMPLES_PER_FRAME);
							int readFailCount = 0;
							audioRecord.startRecording();
							try {
								for (; recording && !stopRequested && !eosReceived;) {
									buf.clear();
									readBytes = audioRecord.read(buf, SAMPLES_PER_FRAME);
									if (readBytes > 0) {
										// position then flip leaves the buffer readable from 0 to
										// readBytes for encode.
										buf.position(readBytes);
										buf.flip();
										encode(buf, readBytes, getPresentationTimeUs());
										checkReady();
									} else {
										// readFailCount is never reset, so three failed reads in
										// total, not only in a row, end capture with
										// audioRecordError set.
										if (++readFailCount >= 3) {
											Log.e(TAG, "audio recorder error..");
											audioRecordError = true;
											break;
										}
									}
								}
								checkReady();
							} finally {
								// The nested finally blocks stop the recorder once capture has
								// started and always release it.
								audioRecord.stop();
							}
						}
					} finally {
						audioRecord.release();
					}
				} else {
					Log.e(TAG, "failed to initialize AudioRecord");
				}
			} catch (final Exception e) {
				Log.e(TAG, "AudioThread#run", e);
			}
		}
	};

}
