/*
 * Hosts the music picker screen: onCreate inflates the layout, wires the back and history buttons,
 * and configures the embedded MusicFragment from the intent extras "rhythm", "musicAudio" and
 * "audioEnable". Each change to the search field's text is forwarded to that fragment. A key press
 * first lets the fragment dismiss its loading view, and if it did, the field is cleared and the
 * key is consumed. A result that returns RESULT_OK for the stored request code closes the screen.
 */
package com.dorvatro.beauty.videoeditor.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dorvatro.beauty.videoeditor.activity.BaseActivity;
import com.videoeditor.slideshow.music.beat.star.R;

public class MusicActivity extends BaseActivity implements TextWatcher {

  /**
   * Compared with the incoming code in onActivityResult; only a match that also carries RESULT_OK
   * finishes this activity.
   */
  int requestCode = 0xFF11;
  EditText editText;
  MusicFragment musicFragment;

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  @Override
  protected void initViews() {
  }

  @Override
  protected void initListeners() {
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Any touch on the screen drops focus from the search field before normal dispatch, so
    // SearchFocusChangeListener sees the focus loss.
    if (editText != null && editText.isFocused()) {
      editText.clearFocus();
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == this.requestCode) {
      if (resultCode == RESULT_OK) {
        finish();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_music);
    findViewById(R.id.music_back)
        .setOnClickListener(new MusicSearchBackListener(this));
    findViewById(R.id.music_history)
        .setOnClickListener(new MusicHistoryClickListener(this));
    FragmentManager fragmentManager = getSupportFragmentManager();
    if (fragmentManager != null) {
      Fragment fragment = fragmentManager.findFragmentById(R.id.music_fragment);
      // When the layout holds no MusicFragment, musicFragment stays null, and search text and key
      // presses then skip it. The defaults apply when extras are absent: no fixed duration, volume
      // 0.5 and progress shown.
      if (fragment instanceof MusicFragment) {
        this.musicFragment = (MusicFragment) fragment;
        musicFragment.setFixedDuration(getIntent().getBooleanExtra("rhythm", false));
        musicFragment.setVolume(getIntent().getFloatExtra("musicAudio", 0.5F));
        musicFragment.setShowProgress(getIntent().getBooleanExtra("audioEnable", true));
      }
    }
    editText = findViewById(R.id.music_edit_et);
    editText.addTextChangedListener(this);
    editText.setOnFocusChangeListener(new SearchFocusChangeListener(this));
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // The whole current text is sent each time, including "" when the field is emptied.
    if (musicFragment != null && s != null) {
      musicFragment.onSearchTextChanged(s.toString());
    }
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (musicFragment != null) {
        boolean b = musicFragment.hideLoadingIfShown();
        if (b) {
          if (editText != null) {
            editText.clearFocus();
            // Emptying the field runs afterTextChanged with "", so the fragment's
            // onSearchTextChanged("") hides loading again.
            editText.setText("");
          }
          return true;
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }
}
