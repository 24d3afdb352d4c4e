/*
 * Single-photo selector that, once a picture is picked, captured or selected, opens the next
 * screen with its uri and closes itself. onCreate reads the preview and share activity class names
 * and a source tag from the launching intent. openPickedImage later uses them: source "editor"
 * opens the class from getEditorActivity, and anything else loads the preview class by name and
 * passes the share class name along. Result 1 routes through onPhotoPicked, and result 2 through
 * onPhotoCaptured.
 */
package meltavik.best.libfacestickercamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import meltavik.best.libfacestickercamera.R;

import org.cynefen.slideshow.utils.ToastUtils;

import java.io.File;

import org.galmerix.lib.io.IntentUriResolver;
import org.galmerix.lib.sysphotoselector.BMSinglePhotoSelectorActivity;

public class TemplateStickerCameraPhotoSelectorActivity extends BMSinglePhotoSelectorActivity {
    /**
     * Fully qualified class name from the PreviewActivity extra, loaded with Class.forName when an
     * image is opened.
     */
    private String previewActivityName;
    private String shareActivityName;
    /**
     * Caller tag from the whichActivity extra; only "editor" changes the target screen.
     */
    private String source;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCameraEnabled(true);
        Intent intent = this.getIntent();
        this.previewActivityName = intent.getStringExtra("PreviewActivity");
        this.shareActivityName = intent.getStringExtra("ShareActivity");
        this.source = intent.getStringExtra("whichActivity");
        this.findViewById(R.id.back_container).setOnClickListener(new PhotoSelectorCloseListener(this));
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null uri is ignored. If the class lookup fails, nothing is opened.
     */
    private void openPickedImage(Uri uri) {
        if (null == uri) {
            return;
        }
        Intent i = null;
        try {
            // The editor branch depends on a subclass overriding getEditorActivity, since the base
            // version returns null.
            if (source != null && "editor".equals(source)){
                i = new Intent(this, getEditorActivity());
            }else{
                // A class name that cannot be found returns without starting anything or
                // finishing, leaving the selector on screen.
                i = new Intent(this, Class.forName(this.previewActivityName));
                i.putExtra("ShareActivity", this.shareActivityName);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // The uri goes out as a Parcelable extra under SelectPicturePath, and the selector
        // finishes only after the next activity has been started.
        i.putExtra("SelectPicturePath", uri);
        this.startActivity(i);
        this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored entirely, so the data intent is read only for
        // RESULT_OK.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 1:
                    // The uri comes from the intent data, with the resolver as a fallback only
                    // when that is null and extras exist; a uri still null goes to onPickFailed.
                    Uri preUri = data.getData();
                    if (preUri == null && data.getExtras() != null) {
                        preUri = IntentUriResolver.resolve(data);
                    }

                    if (null == preUri) {
                        onPickFailed(this.getResources().getString(R.string.take_pic_fail));
                    } else {
                        onPhotoPicked(preUri);
                    }

                    break;
                case 2:
                    // Request 2 ignores the intent's uri and uses the fixed capture.jpg path under
                    // the external storage directory.
                    Uri uri = Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory().getPath()
                            + "/.tmpb/capture.jpg"));
                    if (uri == null) {
                        if (data.getExtras() == null) {
                            showMessage(getResources().getString(R.string.pic_not_exist));
                            return;
                        } else {
                            uri = IntentUriResolver.resolve(data);
                        }
                    }
                    onPhotoCaptured(uri);

                    break;
            }
        }
    }

    /**
     * All three selector callbacks feed the same openPickedImage handling.
     */
    @Override
    public void onPhotoCaptured(Uri data) {
        openPickedImage(data);
    }

    @Override
    public void onPhotoPicked(Uri data) {
        openPickedImage(data);
    }

    @Override
    public void onPhotoSelected(Uri data) {
        openPickedImage(data);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(this, msg, Toast.LENGTH_LONG);
    }

    /**
     * Empty, so a failed pick shows nothing and the selector stays open.
     */
    @Override
    public void onPickFailed(String msg) {

    }

    @Override
    public void closeSelector() {
        super.closeSelector();
    }

    /**
     * The base version returns null; subclasses supply the editor class that the editor branch of
     * openPickedImage opens.
     */
    public Class getEditorActivity(){
        return null;
    }

}
