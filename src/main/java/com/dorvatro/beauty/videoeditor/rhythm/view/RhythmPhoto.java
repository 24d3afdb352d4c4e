/*
 * Single-photo picker for the rhythm feature that turns the chosen item's URI into a file path.
 * The boolean extra rhythm_user_result decides whether that path is returned to the caller or
 * passed on to RhythmActivity. In the second case the s_1 and s_2 extras are forwarded, each
 * defaulting to 0.
 */
package com.dorvatro.beauty.videoeditor.rhythm.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvatro.beauty.videoeditor.activity.SinglePhotoActivity;
import com.dorvatro.beauty.videoeditor.rhythm.RhythmActivity;
import meltavik.best.libfacestickercamera.utils.UriUtils;
import com.videoeditor.slideshow.music.beat.star.R;

import org.galmerix.lib.service.BMImageMediaItem;

public class RhythmPhoto extends SinglePhotoActivity {
    private boolean returnResult = false;

    @Override
    protected void selectItem(BMImageMediaItem item) {
        // A missing item or an empty path sets RESULT_CANCELED and returns without calling finish,
        // so the picker stays open.
        if (item == null) {
            setResult(RESULT_CANCELED);
            return;
        }
        String path = item.getData();
        if (TextUtils.isEmpty(path)) {
            setResult(RESULT_CANCELED);
            return;
        }
        // The stored data is parsed as a URI and resolved to a file path before it is sent on.
        path = UriUtils.getFilePath(this, Uri.parse(path));
        if (returnResult) {
            setResult(RESULT_OK, new Intent().putExtra("rhythm_user", path));
        } else {
            int type = getIntent().getIntExtra("s_2", 0);
            startActivity(new Intent(this, RhythmActivity.class).putExtra("rhythm_user", path).putExtra("s_1", getIntent().getIntExtra("s_1", 0))
                    .putExtra("s_2", type));
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag already holds true while the base class
        // creates the screen.
        multiSelect = true;
        super.onCreate(savedInstanceState);
        View select = findViewById(R.id.select_panel);
        if (select != null) {
            select.setVisibility(View.GONE);
        }
        // Read after super.onCreate; selectItem uses it to choose between returning a result and
        // starting RhythmActivity.
        returnResult = getIntent().getBooleanExtra("rhythm_user_result", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
