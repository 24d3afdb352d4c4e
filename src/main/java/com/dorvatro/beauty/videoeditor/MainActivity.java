/*
 * Home screen whose buttons use small listener classes that call back into package-private methods
 * here. Feature taps go through onFeatureSelected to StoragePermissions, which either opens the
 * target screen at once or requests permissions and opens it later from
 * onRequestPermissionsResult. Opening a screen or settings clears noUserAction, which the exit
 * runnable reads to decide whether to log that the user left without clicking anything.
 */
package com.dorvatro.beauty.videoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dorvatro.beauty.videoeditor.activity.SingleGalleryActivity;
import com.dorvatro.beauty.videoeditor.activity.SinglePhotoActivity;
import com.dorvatro.beauty.videoeditor.music2.MusicRepository;
import com.dorvatro.beauty.videoeditor.rate.RateHelper;
import com.dorvatro.beauty.videoeditor.util.AnalyticsTracker;
import com.cynefen.slideshow.database.GifLibrary;
import com.videoeditor.slideshow.music.beat.star.R;
import org.cynefen.slideshow.activity.ExitDialog;

public class MainActivity extends AppCompatActivity {

    private View settingButton;
    /**
     * Runs after setContentView so the views exist; if an id were missing, findViewById would
     * return null and setOnClickListener would throw.
     */
    private void bindMagicButtons() {
        View magicGallery = findViewById(R.id.home_magic);
        View photo = findViewById(R.id.magic_finger);
        magicGallery.setOnClickListener(new MagicClickListener(this));
        photo.setOnClickListener(new FingerClickListener(this));
    }

    @Override
    public void onBackPressed() {
        String message = "Are you sure exit?";
        // Back is routed through ExitDialog rather than closing directly: ExitTimeoutRunnable
        // calls superOnBackPressed, while NoOpRunnable does nothing.
        ExitDialog.showDialog(this, message, new ExitTimeoutRunnable(this), new NoOpRunnable(this));
    }

    /**
     * Exposes the inherited back behaviour to ExitTimeoutRunnable; calling the overridden
     * onBackPressed there would show the dialog again.
     */
    final void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Starts true and is cleared by openGallery, openSinglePhoto and SettingClickListener; nothing
     * here sets it back, so once cleared it stays false for this activity instance.
     */
    boolean noUserAction = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GifLibrary.init(this);
        bindMagicButtons();
        // Assigned before bindSettingButton, which dereferences this field.
        settingButton = findViewById(R.id.setting);
        bindSettingButton();
        RateHelper.markUserEnter(this);
        { // report
            AnalyticsTracker.trackEvent("home_event", "df", "home_page");
        }
    }

    private void bindSettingButton() {
        settingButton.setOnClickListener(new SettingClickListener(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to StoragePermissions, which opens the matching screen only when
        // PermissionUtils.verifyPermissions accepts the grant results.
        StoragePermissions.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Reached directly when permissions are already held, or after request code 0 is granted; it
     * starts the gallery screen, logs two events, marks user action and checks the default music.
     */
    public void openGallery() {
        Intent intent = new Intent(this, SingleGalleryActivity.class);
        startActivity(intent);
        AnalyticsTracker.trackEvent(this, "home_category", "button", "Magic" );
        { // report
            AnalyticsTracker.trackEvent("home_event", "df", "home_videoeditor");
        }
        noUserAction = false;
        // Downloads the default track only when MusicStore reports no local copy.
        MusicRepository.preloadDefaultMusic(this);
    }

    public void openSinglePhoto() {
        Intent intent = new Intent(this, SinglePhotoActivity.class);
        startActivity(intent);
        AnalyticsTracker.trackEvent(this, "home_category", "button", "photo" );
        { // report
            AnalyticsTracker.trackEvent("home_event", "df", "home_slidowshow");
        }
        noUserAction = false;
        MusicRepository.preloadDefaultMusic(this);
    }

    /**
     * Ids 1 and 3 come from MagicClickListener and FingerClickListener; any other id does nothing.
     */
    final void onFeatureSelected(int id) {
        if (id == 1) {
            StoragePermissions.checkGalleryPermission(MainActivity.this);
        } else if (id == 3) {
            StoragePermissions.checkPhotoPermission(MainActivity.this);
        }
    }

    /**
     * Logging and clearing noUserAction for this path happen in SettingClickListener, not here.
     */
    final void openSettings() {
        Intent intent = new Intent(this, SettingActivity.class);
        startActivity(intent);
    }

}
