/*
 * Runnable that lists each entry of one directory and builds a MyVideo for every existing file
 * whose metadata can be read. It then hands the list to VideoListAdapterSetter through the
 * TaskExecutor executor, which installs the list in MyVideoActivity. An entry that throws anywhere
 * inside the try is dropped without notice.
 */
package com.dorvatro.beauty.videoeditor.activity;

import android.media.MediaMetadataRetriever;

import com.dorvatro.beauty.videoeditor.adapter.MyVideoAdapter;

import app.executor.TaskExecutor;

import java.io.File;
import java.util.ArrayList;

class VideoFileScanner implements java.lang.Runnable
{

    final MyVideoActivity activity;
    final File directory;

    VideoFileScanner(MyVideoActivity myvideoactivity, File file)
    {
        super();
        activity = myvideoactivity;
        directory = file;
    }

    @Override
    public void run()
    {
        ArrayList arraylist = new ArrayList();
        // File.list() returns null if the path is not a readable directory; that is scanned as empty.
        String names[] = directory.list();
        int j = names == null ? 0 : names.length;
        for (int i = 0; i < j; i++)
        {
            String name = names[i];
            File file = new File(directory, name);
            if (file.exists())
            {
                // A new retriever is made for each file and released in finally, whether or not
                // reading worked; errors from release are swallowed as well.
                MediaMetadataRetriever mediametadataretriever = new MediaMetadataRetriever();
                try
                {
                    MyVideoAdapter.MyVideo myvideo = new MyVideoAdapter.MyVideo();
                    mediametadataretriever.setDataSource(file.getAbsolutePath());
                    // Metadata key 9 is parsed with Integer.valueOf. A missing or non-numeric
                    // value throws, so the file is skipped before it is added.
                    myvideo.setDuration(Integer.valueOf(mediametadataretriever.extractMetadata(9)));
                    // split takes a regex, so the dot matches any character. "trip.mp4" gives
                    // "trip", while a name of just ".mp4" gives an empty array and the name stays
                    // unset.
                    String parts[] = name.split(".mp4");
                    if (parts != null && parts.length > 0)
                    {
                        myvideo.setName(parts[0]);
                    }
                    myvideo.setPath(file.getAbsolutePath());
                    arraylist.add(myvideo);
                }
                catch (Exception exception) { }
                finally
                {
                    try
                    {
                        mediametadataretriever.release();
                    }
                    catch (Exception exception) { }
                }
            }
        }

        TaskExecutor.ExecutorHolder.getExecutor().execute(new VideoListAdapterSetter(this, arraylist));
    }
}
