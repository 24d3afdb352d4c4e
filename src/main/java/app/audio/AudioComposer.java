/*
 * Builds one WAV file from the items in params.audioList. Each item is checked and given a cut
 * range. Sources that need it are decoded with MediaCodec into a temporary PCM file and turned
 * into a cached WAV. Worker threads then cut each WAV into a pre-sized output at its compose
 * offset, while a repeat item is stretched over the full length and mixed in. startCompose runs
 * the whole job on the calling thread and reports through ComposeListener. Shared state includes
 * the mutated item list, the progress fields reset before each run, and the running and cancelled
 * flags that cancel flips and the loops check.
 */
package app.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.cyvirix.audioutils.jninative.AudioComposeItem;
import org.cyvirix.audioutils.jninative.AudioConvertParam;
import org.cyvirix.audioutils.jninative.AudioNativeUtils;

import app.storage.Md5Util;

public class AudioComposer {
    /**
     * Used only to find the cache directory when no temp directory was given, and to initialise
     * the native library config.
     */
    private Context context;

    private ComposeListener listener;

    /**
     * Set by cancel and read by startCompose and composeTracks; a cancelled run ends in onFailure
     * even if an output was written.
     */
    private boolean cancelled = false;
    /**
     * Set true at the start of startCompose and cleared by cancel; the decode loop in decodeToPcm
     * checks it on every pass and stops feeding and draining when it is false.
     */
    private boolean running = false;

    /**
     * Holds the per-item .data PCM files and the cached Tmp_*.wav files; when null, startCompose
     * fills it from the app cache directory.
     */
    private String tempDir = null;

    /**
     * Start and weight of the second progress phase; startCompose sets them to 0.6/0.4 when any
     * item needs decoding and to 0/1 when none does.
     */
    private float startProgressWeight = 0.6f;
    private float progressWeight = 0.4f;

    /**
     * Split of one segment's weight: 0.8 of it is reached while decoding and the remaining 0.2
     * while converting to WAV, so the two add up to the full segment.
     */
    private float fadeInWeight = 0.8f;
    private float fadeOutWeight = 0.2f;

    /**
     * One weight per item in params.audioList, by the same index; items that need no decoding get
     * 0, the others share 1 in proportion to their decoded length.
     */
    private float[] segmentWeights = null;

    /**
     * Its audioList is pruned, and its items' cut, duration, volume and wav file name fields are
     * rewritten while composing.
     */
    AudioConvertParam params = null;

    /**
     * Created in composeTracks, so a cancel issued before that point cannot reach native work.
     */
    AudioNativeUtils nativeUtils = null;

    public AudioComposer(Context context, AudioConvertParam params, String tmpDir) {
        this.context = context;
        this.params = params;
        this.tempDir = tmpDir;
    }


    /**
     * Progress state is reset by resetProgress before each compose. lastProgressPermille is in
     * thousandths.
     */
    int lastSegment = 0;
    float accumulatedProgress = 0f;
    int lastProgressPermille = 0;
    /**
     * 进度分为两部分：
     * 第一部分是各段音频的解码和wav转换，按各段权重 segmentWeights 累计，
     * 段内解码占 fadeInWeight，wav转换占 fadeOutWeight
     * 第二部分的起点为 startProgressWeight，其权重为 progressWeight
     *
     * @param progressType 进度类型,1:当前段的解码进度；2:当前段的wav转换进度；3及以上:第二部分的总进度
     * @param progress     当前进度百分比
     * @param segment      当前进度段落的段序号
     */
    final void reportProgress(int progressType, float progress, int segment) {
        // Does nothing without a listener; types 1 and 2 also need segmentWeights, which
        // startCompose fills before any decoding starts.
        if (null != listener) {
            float tmp_p = 0;
            if (progressType < 3) {
                // Moving to a later segment adds the weight of the segment just before it; e.g.
                // weights {0.25, 0.75} and a first call for segment 1 raise accumulatedProgress
                // from 0 to 0.25.
                if (segment > lastSegment) {
                    lastSegment = segment;
                    int tmp_seg = segment - 1;//累计已完成的段进度
                    if (tmp_seg >= 0 && tmp_seg < segmentWeights.length) {
                        accumulatedProgress += segmentWeights[tmp_seg];
                    }
                }
                // A segment index outside the weights leaves tmp_p at 0, which can never pass
                // lastProgressPermille, so no callback is made.
                if (segment < segmentWeights.length) {
                    if (progressType == 1) {
                        // Decode share: with accumulated 0.25, weight 0.75 and progress 0.5 this
                        // gives 0.25 + 0.75*0.8*0.5 = 0.55.
                        tmp_p = accumulatedProgress + segmentWeights[segment] * fadeInWeight * progress;
                    } else {
                        // WAV conversion starts from the full decode share; progress 0.5 with
                        // weight 0.75 gives 0.25 + 0.75*(0.8 + 0.1) = 0.925.
                        tmp_p = accumulatedProgress + segmentWeights[segment] * (fadeInWeight + fadeOutWeight * progress);
                    }
                }
            } else {
                // Second phase ignores segments and overwrites the running total, so later type 1
                // or 2 calls build on this value.
                tmp_p = startProgressWeight + progressWeight * progress;
                accumulatedProgress = tmp_p;
            }
            if (tmp_p < 0) {
                tmp_p = 0;
            } else if (tmp_p > 1) {
                tmp_p = 1f;
            }
            // Truncates to thousandths, e.g. 0.5556 becomes 555; calls that land in the same or a
            // lower permille are dropped, so onProgress only ever sees rising values.
            int permille = (int) (tmp_p * 1000);
            // 只有当进度（千分比）增加时才回调一次
            if (permille > lastProgressPermille) {
                lastProgressPermille = permille;
                listener.onProgress(tmp_p);
            }
        }
    }

    /**
     * Expects the extractor to have its audio track selected and the decoder configured and
     * started. Decodes the item's cut range, or loops it up to params.durationMs when isRepeat,
     * into tmp_file as raw PCM, then converts that to item.wavFileName. Returns true only when the
     * conversion succeeds; every exit path deletes tmp_file.
     */
    private boolean decodeToPcm(MediaExtractor extractor, MediaCodec decoder,
                                MediaFormat format, String tmp_file, AudioComposeItem item) {
        do {
            if (null == item)
                break;
            if (null == extractor || null == decoder || null == format)
                break;
            // The list index doubles as the progress segment, so an item not in params.audioList
            // is refused.
            int itemIndex = params.audioList.indexOf(item);
            if (itemIndex == -1)
                break;
            String wavFile = item.wavFileName;
            int cutStartMs = item.mCutStartMs;//裁剪开始时间
            int cutEndMs = item.mCutEndMs;//裁剪结束时间
            int duration = item.mAudioDurationMs;
            boolean repeat = item.isRepeat;
            // Used only as the progress denominator; a repeat item is measured against the whole
            // output length.
            int outDuration = repeat ? params.durationMs : (cutEndMs - cutStartMs);

            FileOutputStream fos = null;
            BufferedOutputStream bos = null;

            try {
                // Cut times are relative to the first sample's timestamp, which is taken as 0 when
                // the extractor reports none.
                long defaultSampleTime = extractor.getSampleTime();
                if (defaultSampleTime < 0) {
                    defaultSampleTime = 0;
                }
                // Microseconds: a first sample at 0 and a cut start of 2000 ms give 2,000,000.
                long startTime = defaultSampleTime + cutStartMs * 1000L;
                // 入口
                extractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // 计算偏差，由于seekTo定位的是前一个关键帧，因此需要进一步矫正到实际位置

                if (cutStartMs > 0) {
                    // The seek lands on an earlier sync frame, so samples are skipped until one is
                    // less than 500 ms before the cut start. E.g. cut start 10000 ms and a landing
                    // at 9200 ms: 800 ms remains, so it advances; at 9600 ms, 400 remains and it
                    // stops. Running out of samples first returns false.
                    boolean audioExtractorDone = false;
                    while (!audioExtractorDone) {
                        long presentationTime = extractor.getSampleTime();
                        long startOffset = presentationTime / 1000 - defaultSampleTime / 1000;
                        if (cutStartMs - startOffset < 500) {
                            break;
                        }
                        audioExtractorDone = !extractor.advance();
                    }
                    if (audioExtractorDone) {
                        break;
                    }
                }
                try {
                    File tmp_file_f = new File(tmp_file);
                    if (tmp_file_f.exists()) {
                        tmp_file_f.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // An output stream that cannot be opened ends the item with false after
                    // removing any partial file.
                    fos = new FileOutputStream(new File(tmp_file));
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        File tmp_file_f = new File(tmp_file);
                        if (tmp_file_f.exists()) {
                            tmp_file_f.delete();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    break;
                }
                bos = new BufferedOutputStream(fos, 64 * 1024);

                // More than 100 consecutive 10 ms input timeouts, about one second, end the
                // feeding side.
                int MAX_EMPTY = 100;

                // Uses the buffer-array API; the output array is refreshed on
                // INFO_OUTPUT_BUFFERS_CHANGED because indexes refer into it.
                ByteBuffer[] decoderInputBuffers = decoder.getInputBuffers();
                ByteBuffer[] decoderOutputBuffers = decoder.getOutputBuffers();
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

                boolean audioExtractorDone = false;
                boolean audioCodecDone = false;

                int inputEmptyCount = 0;
                int outputEmptyCount = 0;
                int loop = 0;

                // Ends on an end-of-stream output buffer, on repeated empty output polls after
                // input ended, or as soon as running is cleared.
                while (!audioCodecDone && running) {
                    if (!audioExtractorDone && running) {
                        int inputIndex = decoder.dequeueInputBuffer(10000);
                        if (inputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            inputEmptyCount++;
                            if (inputEmptyCount > MAX_EMPTY * 1) {
                                audioExtractorDone = true;
                            }
                        } else {
                            inputEmptyCount = 0;
                            ByteBuffer inputBuffer = decoderInputBuffers[inputIndex];
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            long presentationTime = extractor.getSampleTime();
                            if (!repeat) {
                                // A cutEndMs of -1 feeds until the source runs out; otherwise
                                // feeding stops at the first sample at or past the cut end, e.g.
                                // 7000 ms means 7,000,000 µs after the first sample.
                                boolean reachedEnd = cutEndMs == -1 ? false
                                        : (presentationTime - defaultSampleTime) >= cutEndMs * 1000L;
                                if (!reachedEnd) {
                                    if (sampleSize > 0) {
                                        // 数据定位法，按照上面的所处位置进行pts计算
                                        decoder.queueInputBuffer(inputIndex, 0, sampleSize,
                                                presentationTime, extractor.getSampleFlags());
                                    } else {
                                        // A non-positive sample size means the extractor has no
                                        // more data, so end of stream is queued instead of a
                                        // sample.
                                        decoder.queueInputBuffer(inputIndex, 0, 0, 0L,
                                                MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    }
                                    extractor.advance();
                                    outputEmptyCount = 0;
                                } else {
                                    decoder.queueInputBuffer(inputIndex, 0, 0, 0L,
                                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    audioExtractorDone = true;
                                    inputEmptyCount = 0;
                                }
                            } else {
                                // Rebases timestamps so the output starts at 0 and each pass
                                // continues after the previous one.
                                long offsetTime = presentationTime - defaultSampleTime; // 偏差时间,以目标格式的pts开始是0计
                                // 考虑到前面操作，实际需要增加的偏差
                                offsetTime += (long) (cutEndMs - cutStartMs) * loop * 1000 - (startTime - defaultSampleTime);
                                // Feeding stops 100 ms before the requested output length; e.g.
                                // with durationMs 12000, a sample at 11950 ms gets end of stream
                                // instead.
                                if (offsetTime / 1000 <= params.durationMs - 100) {
                                    if (sampleSize >= 0) {
                                        decoder.queueInputBuffer(inputIndex, 0, sampleSize,
                                                offsetTime, extractor.getSampleFlags());
                                    }
                                    extractor.advance();
                                    long opts = extractor.getSampleTime();
                                    int diffTime = (int) (opts / 1000);
                                    // When the next sample is within 50 ms of the cut end or
                                    // within 150 ms of the source length, the pass counter grows
                                    // and the extractor jumps back to the cut start for another
                                    // pass.
                                    if (diffTime > cutEndMs - 50
                                            || diffTime > duration - 150) {
                                        loop++;
                                        extractor.seekTo(startTime,
                                                MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

                                    }
                                    // Skips forward while the last read time is more than 50 ms
                                    // before the cut start; stops for good if the extractor runs
                                    // out.
                                    while (!audioExtractorDone && opts / 1000 < cutStartMs - 50) {// 通过跳帧方式进行快速定位
                                        opts = extractor.getSampleTime();
                                        audioExtractorDone = !extractor.advance();
                                        Log.d("AudioCompose", "while presentationTime:" + opts
                                                + "  audioExtractorDone:" + audioExtractorDone
                                                + " cutStartMs:" + cutStartMs);
                                    }
                                    // Skipping to the top means repeat input keeps being fed;
                                    // output is drained only when no input buffer was free or
                                    // feeding has ended.
                                    outputEmptyCount = 0;
                                    inputEmptyCount = 0;
                                    // 循环填充时继续送入输入数据
                                    continue;
                                } else {
                                    decoder.queueInputBuffer(inputIndex, 0, 0, 0L,
                                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    audioExtractorDone = true;
                                    inputEmptyCount = 0;
                                }
                                inputEmptyCount = 0;
                            }
                        }
                    }

                    // One output poll per pass; when running has been cleared the loop is left
                    // here.
                    if (running) {
                        int outputIndex = decoder.dequeueOutputBuffer(info, 10000);
                        if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            outputEmptyCount++;
                            // After feeding ends, more than 50 empty polls, about half a second,
                            // also finish decoding when no end-of-stream buffer arrives.
                            if (audioExtractorDone && outputEmptyCount > 50) {
                                audioCodecDone = true;
                            }
                        } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            decoderOutputBuffers = decoder.getOutputBuffers();
                            outputEmptyCount = 0;
                        } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            // Subsequent data will conform to new format
                            format = decoder.getOutputFormat();
                            outputEmptyCount = 0;
                        } else {
                            // Codec config buffers carry no audio and are released without being
                            // written.
                            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                                int outputBufIndex = outputIndex;
                                if (info.size > 0) {
                                    byte[] outData = null;
                                    try {
                                        ByteBuffer outBuf = decoderOutputBuffers[outputBufIndex];
                                        outBuf.position(info.offset);
                                        outBuf.limit(info.offset + info.size);
                                        outData = new byte[info.size];
                                        outBuf.get(outData, 0, info.size);
                                        // Restores the buffer position after copying, before the
                                        // buffer is returned to the codec.
                                        outBuf.position(info.offset);
                                        bos.write(outData, 0, outData.length);

                                        // Output time over the target length: a buffer at
                                        // 3,000,000 µs with outDuration 6000 ms reports 0.5.
                                        float percent = info.presentationTimeUs / 1000f
                                                / (outDuration);
                                        reportProgress(1, percent, itemIndex);

                                    } catch (IOException e) {

                                        e.printStackTrace();
                                    }
                                }
                                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                    audioCodecDone = true;
                                }
                            }
                            // Every real output index is handed back to the codec, whether or not
                            // it held audio.
                            decoder.releaseOutputBuffer(outputIndex, false);
                            outputEmptyCount = 0;
                        }
                    } else {
                        break;
                    }
                }
                // 44100 Hz, 2 channels and 16-bit PCM are assumed when the format lacks those
                // keys.
                int sampleRate = 44100;

                if (format.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                    try {
                        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                int channelCount = 2;

                if (format.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                    try {
                        channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int pcm_format = AudioFormat.ENCODING_PCM_16BIT;
                if (format.containsKey(MediaFormat.KEY_PCM_ENCODING)) {
                    try {
                        pcm_format = format.getInteger(MediaFormat.KEY_PCM_ENCODING);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The result is passed to the WAV converter as its buffer size argument.
                int pcm_audioRecord_min_buffer_size = AudioRecord.getMinBufferSize(sampleRate,
                        channelCount, pcm_format);

                // Conversion is skipped after a cancel, which leads to the false return after the
                // try.
                if (running) {
                    WavConverter converter = WavConverter.getInstance();
                    // Binds the converter's progress to this item's segment index.
                    converter.setProgressListener(new ProgressForwarder(this, itemIndex));

                    boolean convertResult = converter.convertToWav(tmp_file,
                            wavFile, sampleRate, pcm_audioRecord_min_buffer_size, channelCount);
                    try {
                        File tmp_file_f = new File(tmp_file);
                        if (tmp_file_f.exists()) {
                            tmp_file_f.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The finally block still runs, closing both streams and deleting tmp_file,
                    // before this value reaches the caller.
                    return convertResult;
                }
            } catch (Exception e) {
                // On any exception the streams are closed and the partial PCM file is removed
                // before returning false.
                e.printStackTrace();
                if (null != bos) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }
                try {
                    File tmp_file_f = new File(tmp_file);
                    if (tmp_file_f.exists()) {
                        tmp_file_f.delete();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return false;
            } finally {
                if (null != bos) {
                    try {
                        bos.flush();
                        bos.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                }
                bos = null;
                fos = null;
                try {
                    File tmp_file_f = new File(tmp_file);
                    if (tmp_file_f.exists()) {
                        tmp_file_f.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Reached when running was cleared before conversion.
            return false;
        } while (false);
        return false;
    }


    /**
     * Makes sure tempDir exists and derives the PCM temp path from the source name. Opens the
     * first audio track, creates and starts a decoder for its MIME type, and hands off to
     * decodeToPcm. The extractor and any decoder are released on every path. Returns false when no
     * audio track is found, the MIME type is not audio, or the decoder cannot be created or
     * started.
     */
    private boolean convertItem(AudioComposeItem item) {
        try {
            File tmpFile_dir_f = new File(tempDir);
            if (tmpFile_dir_f.exists() == false) {
                tmpFile_dir_f.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Name from base name plus extension: "/a/b/song.mp3" gives "song_mp3", "/a/b/song" gives
        // "song", and a name with no separator past index 0 gives "temp".
        int slashIndex = item.fileName.lastIndexOf(File.separator);
        int dotIndex = item.fileName.lastIndexOf(".");
        String tmp_file_name = "";
        if (slashIndex > 0 && dotIndex > 0 && dotIndex > slashIndex) {
            tmp_file_name = item.fileName.substring(slashIndex + 1, dotIndex);
            if (dotIndex + 1 < item.fileName.length()) {
                tmp_file_name = tmp_file_name
                        + "_"
                        + item.fileName.substring(dotIndex + 1);
            }
        } else {
            if (slashIndex > 0) {
                tmp_file_name = item.fileName.substring(slashIndex + 1);
            } else {

                tmp_file_name = "temp";
            }
        }
        String tmpfile = tempDir + File.separator
                + tmp_file_name + ".data";
        try {
            File tmpFile_f = new File(tmpfile);
            if (tmpFile_f.exists()) {
                tmpFile_f.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean ok = true;
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaFormat audioFormat = null;
        MediaCodec audecoder = null;
        try {
            audioExtractor.setDataSource(item.fileName);
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                MediaFormat currentFormat = audioExtractor.getTrackFormat(i);
                String mime = currentFormat.getString(MediaFormat.KEY_MIME);
                // Only the first track whose MIME type starts with "audio/" is selected and
                // decoded.
                if (mime.startsWith("audio/")) {
                    audioFormat = currentFormat;
                    audioExtractor.selectTrack(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
            audioFormat = null;
        }
        if (null != audioFormat) {
            int channelCount = 2;
            int sampleRate = 44100;
            long duration = 0;
            String mime = "";
            if (audioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
                sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            }
            if (audioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
                channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            }
            if (audioFormat.containsKey(MediaFormat.KEY_DURATION)) {
                duration = audioFormat.getLong(MediaFormat.KEY_DURATION);
            }
            if (audioFormat.containsKey(MediaFormat.KEY_MIME)) {
                mime = audioFormat.getString(MediaFormat.KEY_MIME);
            }
            if (duration == 0L) {
                duration = readDurationMs(item.fileName);
            }
            if (mime != null && !TextUtils.isEmpty(mime)
                    && mime.startsWith("audio/")) {
                ok = true;
            } else
                ok = false;
            if (ok) {
                // "audio/ffmpeg" is rewritten to the standard MPEG audio type both for the decoder
                // lookup and in the format passed to configure.
                if ("audio/ffmpeg".equals(mime)) {
                    mime = MediaFormat.MIMETYPE_AUDIO_MPEG;
                    audioFormat.setString(MediaFormat.KEY_MIME, mime);
                }
                try {
                    audecoder = MediaCodec.createDecoderByType(mime);
                    audecoder.configure(audioFormat, null, null, 0);
                    audecoder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    ok = false;
                }
                if (ok) {
                    ok = decodeToPcm(audioExtractor, audecoder, audioFormat, tmpfile, item);
                }
            }
        }
        // Released here rather than in decodeToPcm, so the decode step never owns the extractor or
        // the decoder.
        try {
            audioExtractor.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != audecoder) {
            try {
                audecoder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                audecoder.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return ok;
    }

    /**
     * Gives the cached WAV path for an item. The same source, cut start, cut end and repeat flag
     * always give the same name, so startCompose can reuse an existing file. A null item gets a
     * timestamped name under tempDir/tmp instead.
     */
    private String buildTempWavName(AudioComposeItem item) {
        String tmpWavFile = tempDir + "/tmp" + "/tmp_"
                + System.currentTimeMillis() + ".wav";
        if (null == item)
            return tmpWavFile;
        // Same base-name rule as convertItem, e.g. "/a/b/song.mp3" gives "song_mp3".
        int slashIndex = item.fileName.lastIndexOf(File.separator);
        int dotIndex = item.fileName.lastIndexOf(".");
        String tmpName = "";
        if (slashIndex > 0 && dotIndex > 0 && dotIndex > slashIndex) {
            tmpName = item.fileName.substring(slashIndex + 1, dotIndex);
            if (dotIndex + 1 < item.fileName.length()) {
                tmpName = tmpName + "_"
                        + item.fileName.substring(dotIndex + 1);
            }
        } else {
            if (slashIndex > 0) {
                tmpName = item.fileName.substring(slashIndex + 1);
            } else {
                tmpName = "temp";
            }
        }
        StringBuilder sb = new StringBuilder();
        // Example key: "song_mp3_/a/b/song.mp3_s0_en_nc" for /a/b/song.mp3 with no cut, no end and
        // no repeat. The key is hashed into the file name.
        sb.append(tmpName).append("_").append(item.fileName).append("_s").append(item.mCutStartMs).append("_e");
        if (item.mCutEndMs == -1)
        {
            sb.append("n");
        } else
        {
            sb.append(item.mCutEndMs);
        }
        sb.append(item.isRepeat ? "_rc" : "_nc");

        // Hashing the key keeps the file name short and free of path separators whatever the
        // source path is.
        String tmpFile = tempDir + File.separator + "Tmp_" + Md5Util.md5(sb.toString()) + ".wav";
        return tmpFile;
    }

    /**
     * Null or empty paths count as missing, and so does any path whose check throws.
     */
    private boolean fileExists(String f) {
        boolean exists = false;
        if (null != f && !TextUtils.isEmpty(f)) {
            try {
                File file = new File(f);
                if (file.exists()) {
                    exists = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return exists;
    }

    /**
     * Repeat item task: when the item's WAV is not already 44100 Hz stereo in the accepted sample
     * format, it is re-rendered natively and replaces the original under the same name. Mixing it
     * into the output is left to composeTracks once all tasks are done.
     */
    private static class RepeatRunnable implements Runnable {
        private AudioComposeItem item;
        private AudioNativeUtils nativeUtils;
        private int durationMs;

        public RepeatRunnable(AudioNativeUtils nativeUtils, AudioComposeItem item, int duration) {
            this.nativeUtils = nativeUtils;
            this.item = item;
            this.durationMs = duration;
        }

        @Override
        public void run() {
            String wavFile = item.wavFileName;
            boolean need_convert = false;
            // Conversion happens when the channel count is not 2, when the sample format is 2, or
            // when the sample rate is not 44100.
            if (item.sampleChannels != 2 || item.sampleFormat == 2) {
                need_convert = true;
            } else if (item.sampleRate != 44100) {
                need_convert = true;
            }
            if (need_convert) {
                AudioConvertParam tmpParams = new AudioConvertParam();
                tmpParams.outputSampleRate = 44100;
                tmpParams.outputChannels = 2;
                tmpParams.outputSampleFmt = 2;
                tmpParams.durationMs = durationMs;
                // The temp output sits beside the WAV with "1" before the extension, e.g. "x.wav"
                // becomes "x1.wav".
                int idx = item.wavFileName.lastIndexOf('.');
                String tmpWav = item.wavFileName.substring(0, idx) + "1.wav";
                File tmpFile = new File(tmpWav);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }

                tmpParams.outputFileName = tmpWav;
                tmpParams.audioList = new ArrayList<AudioComposeItem>();
                // The item is rewritten so the native render covers 0..durationMs from the start
                // at unit volume without looping; composeTracks reads isRepeat and audioVolume
                // before starting any task, so those values are already captured.
                item.composeStartMs = 0;
                item.audioVolume = 1.0f;
                item.mCutStartMs = 0;
                item.mCutEndMs = durationMs;
                item.isRepeat = false;
                tmpParams.audioList.add(item);
                nativeUtils.composeAudio(tmpParams);
                File f = new File(wavFile);
                if (f.exists()) {
                    f.delete();
                }

                // Deleting first lets the rename put the converted file under the original name.
                tmpFile.renameTo(f);
            }
        }
    }

    /**
     * Asks MediaMetadataRetriever for the duration in milliseconds; any failure, including missing
     * or non-numeric metadata, yields 0.
     */
    private int readDurationMs(String file) {
        int durationMs = 0;
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(file);
            String dur = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            durationMs = Integer.parseInt(dur);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            retr.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return durationMs;
    }

    /**
     * Non-repeat item task: optionally re-renders the item's WAV to 44100 Hz stereo natively, then
     * cuts its range into the shared output file at composeStartMs as 16-bit stereo. Afterwards
     * the WAV it cut from, and the original when a converted copy was used, are deleted.
     */
    private static class ComposeRunnable implements Runnable {
        private AudioComposeItem item;
        private AudioNativeUtils nativeUtils;
        private String outputFileName;

        public ComposeRunnable(AudioNativeUtils nativeUtils, AudioComposeItem item, String outFileName) {
            this.nativeUtils = nativeUtils;
            this.item = item;
            this.outputFileName = outFileName;
        }

        @Override
        public void run() {
            int offsetMs = item.composeStartMs;
            String wavFile = item.wavFileName;
            int cutStartMs = item.mCutStartMs;
            int cutEndMs = item.mCutEndMs;
            boolean need_convert = false;
            // Same format test as in RepeatRunnable.
            if (item.sampleChannels != 2 || item.sampleFormat == 2) {
                need_convert = true;
            } else if (item.sampleRate != 44100) {
                need_convert = true;
            }
            if (need_convert) {
                AudioConvertParam tmpParams = new AudioConvertParam();
                tmpParams.outputSampleRate = 44100;
                tmpParams.outputChannels = 2;
                tmpParams.outputSampleFmt = 2;
                // The converted file covers only the cut length, e.g. cut 2000..7000 ms gives 5000
                // ms.
                tmpParams.durationMs = item.mCutEndMs - item.mCutStartMs;
                int idx = item.wavFileName.lastIndexOf('.');
                String tmpWav = item.wavFileName.substring(0, idx) + "1.wav";
                wavFile = tmpWav;
                tmpParams.outputFileName = tmpWav;
                tmpParams.audioList = new ArrayList<AudioComposeItem>();
                item.composeStartMs = 0;
                item.audioVolume = 1.0f;
                tmpParams.audioList.add(item);
                nativeUtils.composeAudio(tmpParams);
                // The converted file already starts at the cut start, so the cut becomes
                // 0..length.
                cutStartMs = 0;
                cutEndMs = tmpParams.durationMs;
            }
            // Writes into the pre-sized output created by composeTracks at offsetMs, which is read
            // before any conversion reset composeStartMs.
            WavUtils.cutSegment(wavFile, outputFileName, cutStartMs, cutEndMs, offsetMs, 44100, 2, 16);
            try {
                File tmpFile = new File(wavFile);
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!wavFile.equals(item.wavFileName)) {//cleanup the original wav file
                try {
                    File tmpFile = new File(item.wavFileName);
                    if (tmpFile.exists()) {
                        tmpFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True only when the first track with an "audio" MIME prefix is raw PCM; a path that cannot be
     * opened yields false.
     */
    private boolean hasRawAudioTrack(String fileName) {
        boolean ok = false;
        do {
            if (null == fileName || TextUtils.isEmpty(fileName)) {
                break;
            }
            MediaExtractor audioExtractor = new MediaExtractor();
            try {
                audioExtractor.setDataSource(fileName);
            } catch (Exception e) {
                break;
            }
            boolean hasRaw = false;
            for (int i = 0; i < audioExtractor.getTrackCount(); i++) {
                MediaFormat currentFormat = audioExtractor.getTrackFormat(i);
                String mime = currentFormat.getString(MediaFormat.KEY_MIME);
                if (null != mime && mime.startsWith("audio")) {
                    if (mime.equals(MediaFormat.MIMETYPE_AUDIO_RAW)) {
                        hasRaw = true;
                    }
                    break;
                }
            }
            try {
                audioExtractor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasRaw;
        } while (false);
        return ok;
    }

    /**
     * Must run before the first progress report of a run, because reportProgress only reports
     * rises above lastProgressPermille.
     */
    private void resetProgress() {
        lastSegment = 0;
        accumulatedProgress = 0f;
        lastProgressPermille = 0;
    }

    /**
     * Blocking entry point. It validates and prunes items, fixes the output length, picks cached
     * or direct WAVs and decodes the rest, then composes and checks the output size. The listener
     * gets onSuccess with the output path or onFailure. An empty or null item list fails at once.
     */
    public void startCompose() {
        do {
            if (null == params) {
                break;
            }
            if (null == params.audioList || params.audioList.size() == 0) {
                break;
            }
            // Both flags are reset here, so a cancel issued before this call has no effect.
            cancelled = false;
            running = true;

            int totalAudioLength = 0;
            if (null == tempDir) {
                // If no tempDir was given, a "tmp" folder under the app's cache directory is
                // used.
                tempDir = context.getCacheDir() + File.separator + "tmp";
            }
            // Validation loop: keeps an item only when its file exists and its usable cut length
            // is over 120 ms; cut end is filled from, or clamped to, the real duration.
            for (int i = 0; i < params.audioList.size(); i++) {
                AudioComposeItem item = params.audioList.get(i);
                boolean ok = fileExists(item.fileName);
                if (ok) {
                    int itemDuration = item.mCutEndMs - item.mCutStartMs;//实际计算可用的裁剪片段长度，默认计算
                    if (item.mAudioDurationMs <= 0) {//计算该项音频的原始时长
                        int mediaDuration = readDurationMs(item.fileName);
                        item.mAudioDurationMs = mediaDuration;
                    }
                    if (item.mCutEndMs <= 0) {//如果没有给出区间end时间，则需要根据原始时长计算
                        if (item.mAudioDurationMs <= 0) {
                            itemDuration = 0;//原始时长无法获取，直接过滤
                        } else {
                            item.mCutEndMs = item.mAudioDurationMs;
                            itemDuration = item.mCutEndMs - item.mCutStartMs;
                        }
                    }
                    if (item.mCutEndMs > item.mAudioDurationMs) {//如果给出的结束时间比原始时长要大，
                        // 以原始时长来计算
                        item.mCutEndMs = item.mAudioDurationMs;
                        itemDuration = item.mCutEndMs - item.mCutStartMs;
                    }
                    // The output spans the furthest end point, e.g. composeStartMs 1000 with a
                    // 5000 ms cut ends at 6000 ms.
                    if (itemDuration > 120) {
                        int endTime = item.composeStartMs + itemDuration;
                        if (totalAudioLength < endTime) {
                            totalAudioLength = endTime;
                        }
                    } else {
                        ok = false;
                    }
                }

                if (!ok) {//删去的项移除时，将要减1
                    i--;
                    params.audioList.remove(item);
                    continue;
                }
            }

            boolean error = params.audioList.size() <= 0;
            if (error) {//可用列表为空，失败退出
                if (null != listener) {
                    listener.onFailure();
                }
                return;
            }
            if (params.durationMs <= 0) {//如果未指定时间，使用作为总的音频时长，在当前项即是实际输出长度
                params.durationMs = totalAudioLength;
            }

            List<AudioComposeItem> needConvList = new ArrayList<AudioComposeItem>();
            int durationStaticMs = 0;
            // Items whose cached WAV already exists are neither decoded nor weighted.
            for (int i = 0; i < params.audioList.size(); i++) {//逐项确定wav文件名，收集需要转换的项
                if (cancelled)
                    break;
                AudioComposeItem item = params.audioList.get(i);
                int cutStartMs = item.mCutStartMs;
                item.wavFileName = buildTempWavName(item);

                if (!fileExists(item.wavFileName)) {
                    // An uncut raw PCM source is used as its own WAV and skips decoding.
                    if (hasRawAudioTrack(item.fileName) && cutStartMs == 0 &&
                            (item.mCutEndMs == -1 || item.mCutEndMs == item.mAudioDurationMs)) {
                        item.wavFileName = item.fileName;
                        continue;
                    }

                    needConvList.add(item);
                    // A repeat item counts with the full output length because it is decoded up to
                    // params.durationMs.
                    if (item.isRepeat) {//用于循环的音频填充阶段
                        durationStaticMs += params.durationMs;
                    } else {
                        durationStaticMs += (item.mCutEndMs - item.mCutStartMs);
                    }
                }
            }

            resetProgress();
            // E.g. a 4000 ms cut and a repeat item over 12000 ms sum to 16000, giving weights 0.25
            // and 0.75; with nothing to decode every weight stays 0 and the sum is never divided
            // by.
            segmentWeights = new float[params.audioList.size()];
            for (int i = 0; i < params.audioList.size(); i++) {
                AudioComposeItem item = params.audioList.get(i);
                if (null != item && needConvList.contains(item)) {
                    if (item.isRepeat) {//用于循环的音频填充阶段
                        segmentWeights[i] = params.durationMs * 1.f / durationStaticMs;
                    } else {
                        segmentWeights[i] = (item.mCutEndMs - item.mCutStartMs) * 1.f / durationStaticMs;
                    }
                } else {
                    segmentWeights[i] = 0;
                }
            }

            if (needConvList.size() > 0) {
                startProgressWeight = 0.6f;
                progressWeight = 0.4f;
                for (AudioComposeItem item : needConvList) {
                    // The return value is not checked here; an item that failed has no WAV and is
                    // dropped in composeTracks.
                    convertItem(item);
                }
            } else {
                startProgressWeight = 0f;
                progressWeight = 1f;
            }
            needConvList.clear();
            if (this.params.audioList.size() <= 0) {
                if (null != listener) {
                    listener.onFailure();
                    return;
                }
            }
            AudioComposeItem item = this.params.audioList.get(0);
            if (null == item) {
                listener.onFailure();
                return;
            }
            int avail = 0;
            // Runs the composition on this thread; a negative result means failure.
            int result = composeTracks();
            if (null != listener) {
                try {
                    File f = new File(params.outputFileName);
                    if (f.exists()) {
                        FileInputStream fis = new FileInputStream(params.outputFileName);
                        // Outputs of 100 KiB or less are deleted and treated as failure; at 44100
                        // Hz stereo 16-bit (176,400 bytes per second) that is about 0.58 s of
                        // audio.
                        if (fis.available() > 100 * 1024) {
                            avail = 1;
                            fis.close();
                        } else {
                            fis.close();
                            f.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancellation wins even when the output was written in full.
                if (result < 0 || cancelled || avail == 0) {
                    listener.onFailure();
                } else {
                    listener.onSuccess(params.outputFileName);
                }
            }

            return;
        } while (false);
        if (null != listener) {
            listener.onFailure();
        }
    }

    /**
     * Pads header-only WAVs with silence and drops items with no WAV. It then recreates the output
     * with a WAV header sized for params.durationMs and runs one task per item on up to five
     * threads. When all tasks finish, the repeat item is moved, volume-scaled or mixed into the
     * output. Returns 0, or -1 after calling onFailure when there is nothing to do or the lone
     * repeat WAV is missing.
     */
    private int composeTracks() {
        do {
            if (null == params || null == params.audioList || cancelled) {
                break;
            }
            if (params.audioList.size() == 0) {
                break;
            }
            for (int i = 0; i < params.audioList.size(); i++) {
                AudioComposeItem item = params.audioList.get(i);
                try {
                    File tmpFile = new File(item.wavFileName);
                    if (tmpFile.exists()) {
                        // A file under 45 bytes holds at most a 44-byte header, so silence sized
                        // for the item's full duration is appended.
                        if (tmpFile.length() < 45) {
                            FileOutputStream fos = new FileOutputStream(tmpFile, true);
                            // E.g. 2 channels, 44100 Hz and 1000 ms give 176,400 bytes; 172 whole
                            // 1024-byte blocks plus a final block of 272 bytes.
                            int byteLen = item.sampleChannels * item.sampleRate * item.mAudioDurationMs * 16 / 8 / 1000;
                            int byteBlock = 1024;
                            byte[] first = new byte[byteBlock];
                            int count = byteLen / first.length;
                            int mod = byteLen % first.length;
                            if (mod != 0) {
                                count += 1;
                            } else {
                                mod = first.length;
                            }
                            while (count > 0) {
                                if (count == 1) {
                                    byte[] last = new byte[mod];
                                    fos.write(last);
                                } else {
                                    fos.write(first);
                                }
                                count--;
                            }
                            fos.close();
                        }
                    } else {
                        // Items whose WAV was never produced are removed; stepping i back keeps
                        // the next item from being skipped.
                        i = i - 1;
                        params.audioList.remove(item);
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (params.audioList.size() > 0) {
                try {
                    File outFile = new File(params.outputFileName);
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When several items qualify, the last repeat item and the last non-repeat volume are
            // the ones used; they are read here, before the tasks reset audioVolume and isRepeat.
            AudioComposeItem repeat = null;
            float volume_general = 1f, volume_repeat = 1f;
            for (AudioComposeItem item : params.audioList) {
                if (null == item) {
                    continue;
                }
                if (item.isRepeat) {
                    repeat = item;
                    volume_repeat = item.audioVolume;
                } else {
                    volume_general = item.audioVolume;
                }
            }

            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(params.outputFileName, "rw");
                // The output is sized to header plus PCM for the whole duration, so the compose
                // tasks can write their segments at any offset.
                int outDataLen = WavUtils.calcPcmSize(params.durationMs, params.outputSampleRate,
                        params.outputSampleFmt, params.outputChannels);
                raf.setLength(outDataLen + 44);
                byte[] header = WavUtils.buildWavHeader(outDataLen,
                        params.outputSampleRate, params.outputChannels, params.outputSampleFmt * 8);
                raf.write(header);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != raf) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // One thread per item, at most five and at least one.
            int decoderCnt = 5;
            if (this.params.audioList.size() < decoderCnt) {
                decoderCnt = this.params.audioList.size();
            }
            AudioNativeUtils.initConfig(context);
            nativeUtils = new AudioNativeUtils();
            if (decoderCnt < 1) {
                decoderCnt = 1;
            }
            ExecutorService executorService = Executors.newFixedThreadPool(decoderCnt);

            for (AudioComposeItem item : params.audioList) {
                if (null == item) {
                    continue;
                }
                // Repeat items are only normalised in their own WAV; all other items write
                // straight into the output file.
                Runnable runnable = item.isRepeat ? new RepeatRunnable(nativeUtils, item, params.durationMs) :
                        new ComposeRunnable(nativeUtils, item, params.outputFileName);
                executorService.execute(runnable);
            }
            // No new tasks are accepted after shutdown; the loop then polls isTerminated until
            // every task has finished, before the repeat item is used.
            executorService.shutdown();
            while (!executorService.isTerminated()) {

            }
            if (repeat != null) {
                // With only a repeat item, its WAV becomes the output, scaled when its volume is
                // not 1.0 and renamed otherwise.
                if (params.audioList.size() == 1) {
                    File tmp_file_f = new File(repeat.wavFileName);
                    if (tmp_file_f.exists()) {
                        if (volume_repeat != 1.0f) {
                            WavUtils.applyVolume(repeat.wavFileName, params.outputFileName, volume_repeat);
                        } else {
                            tmp_file_f.renameTo(new File(params.outputFileName));
                        }
                    } else
                        return -1;
                } else {
                    // With other items present, the repeat WAV is mixed into the already composed
                    // output at the two volumes over params.durationMs.
                    WavUtils.mixTracks(
                            repeat.wavFileName, volume_repeat,
                            params.outputFileName, volume_general,
                            params.durationMs
                    );
                }
            }
            return 0;
        } while (false);
        if (null != listener) {
            listener.onFailure();
        }

        return -1;
    }

    public void setListener(ComposeListener listener) {
        this.listener = listener;
    }

    /**
     * onProgress only receives values between 0 and 1 that rise in steps of at least one
     * thousandth.
     */
    public interface ComposeListener {
        void onProgress(float progress);

        void onSuccess(String audioFileName);

        void onFailure();

    }

    /**
     * Stops the decode loop at its next check, makes startCompose report failure, and asks the
     * native composer to stop when it has already been created.
     */
    public void cancel() {
        this.cancelled = true;
        running = false;
        if (null != nativeUtils) {
            nativeUtils.stopRun(0);
        }
    }

}
