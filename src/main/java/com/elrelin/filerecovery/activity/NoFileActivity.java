/*
 * Screen shown when a recovery scan finds nothing. The int "type" extra from the launching intent,
 * which defaults to 0, picks the toolbar title: audio, video, or photo for any other value.
 * Leaving by the toolbar up arrow or by back goes through an interstitial ad, whose callback
 * finishes the activity.
 */
package com.elrelin.filerecovery.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.binding.ActivityNoFileBinding;

import com.lanbenix.adsmodule.AdManager;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.FileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoFileActivity extends AppCompatActivity implements View.OnClickListener {
    public ActivityNoFileBinding binding;
    /**
     * Compared against FileType codes; a value that is neither audio nor video, including a
     * missing extra, gets the photo title.
     */
    public int fileType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivityNoFileBinding.inflate(this.getLayoutInflater());

        this.setContentView(this.binding.getRoot());
        // Must be read before setupToolbar, because the title depends on it.
        this.fileType = this.getIntent().getIntExtra("type", 0);
        this.setupToolbar();
        this.setupListeners();
    }


    public final void setupListeners() {

    }


    public final void setupToolbar() {
        this.setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        if (this.fileType == FileType.AUDIO.getType()) {
            actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(this.getString(R.string.audio_recovery));
            }
        } else if (this.fileType == FileType.VIDEO.getType()) {
            actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(this.getString(R.string.video_recovery));
            }
        } else {
            actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(this.getString(R.string.photo_recovery));
            }
        }

    }


    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // Routes up navigation through the ad-showing back handler below; the super result is
            // still returned.
            this.onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes only from the callback given to the ad manager;
        // super.onBackPressed is never called.
        AdManager.getInstance().showInterstitialAd(this, () -> {this.finish();});
    }

    @Override
    public void onClick(@NotNull View view) {
    }
}
