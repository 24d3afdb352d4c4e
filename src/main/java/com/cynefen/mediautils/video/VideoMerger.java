/*
 * Concatenates MP4 files with mp4parser. It builds a Movie for each input path, collects every
 * audio ("soun") and video ("vide") track, and appends each group, in list order, into a single
 * track of a new Movie, which it writes to the output path. It returns the output path on success,
 * the lone input's path when the list has one entry, and null if anything throws.
 */
package com.cynefen.mediautils.video;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VideoMerger {

    private static List<Movie> movies = new ArrayList();
    private static List<Track> audioTracks = new ArrayList();
    private static List<Track> videoTracks = new ArrayList();

    public static  String merge(List<String> inputFileList, String outputFileName) {
        // A single input is returned as it is and nothing is written; SegmentReverseTask relies on
        // this by naming a lone segment after the final output.
        if (inputFileList.size() == 1) {
            return inputFileList.get(0);
        }
        try {
            List<Movie> movies = new ArrayList();
            // Movie order follows the list, and AppendTrack joins tracks in the order given, so
            // the first list entry starts the merged video.
            for (String inputFileName : inputFileList) {
                movies.add(MovieCreator.build(inputFileName));
            }
            List audioTracks = new LinkedList();
            List videoTracks = new LinkedList();
            for (Movie movie : movies) {
                for (Track track : movie.getTracks()) {
                    // Tracks are grouped by handler type, and a track that is neither "soun" nor
                    // "vide" is left out of the result.
                    if ("soun".equals(track.getHandler())) {
                        audioTracks.add(track);
                    }
                    if ("vide".equals(track.getHandler())) {
                        videoTracks.add(track);
                    }
                }
            }
            Movie savedMovie = new Movie();
            if (!audioTracks.isEmpty()) {
                savedMovie.addTrack(new AppendTrack((Track[]) audioTracks.toArray(new Track[audioTracks.size()])));
            }
            if (!videoTracks.isEmpty()) {
                savedMovie.addTrack(new AppendTrack((Track[]) videoTracks.toArray(new Track[videoTracks.size()])));
            }
            Container savedFileContainer = new DefaultMp4Builder().build(savedMovie);
            // Opened as "rw" and truncated first, so an older longer file at this path leaves no
            // trailing bytes.
            FileChannel fc = new RandomAccessFile(String.format(outputFileName), "rw").getChannel();
            fc.truncate(0);
            savedFileContainer.writeContainer(fc);
            fc.close();
            return outputFileName;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in parsing any input or in writing the output gives null.
            return null;
        }
    }
}
