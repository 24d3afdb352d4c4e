package com.cynefen.videoeditor.activity;

import android.content.Intent;
import android.net.Uri;

import com.dorvatro.beauty.videoeditor.activity.VideoMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.galmerix.lib.sysvideoselector.BMMultiVideoSelectorActivity;
import org.galmerix.lib.video.service.BMVideoMediaItem;

/**
 * Multi-video picker: the chosen videos open the video editor, with the extras this screen was
 * started with (menu_mode, and the GIF's fileType and filePath from the GIF library).
 */
public class TemplateMultiVideoSelectorActivity extends BMMultiVideoSelectorActivity {

    @Override
    public void onItemsSelected(List<Uri> uris, List<BMVideoMediaItem> items) {
        if (items == null || items.isEmpty()) return;
        Intent intent = new Intent(this, VideoMainActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putParcelableArrayListExtra("video_and_image", new ArrayList<>(items));
        startActivity(intent);
        finish();
    }
}
