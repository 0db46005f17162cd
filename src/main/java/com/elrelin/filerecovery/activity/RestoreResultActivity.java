/*
 * Result screen shown after a restore. The "type" extra chooses the toolbar title, the "value"
 * extra is shown as the restored count, and the destination folder is printed below it. The done
 * button opens DataRecoveryActivity with the rate action and then finishes. On creation a rate
 * dialog is shown when remote config matches this position and preferences say the app is not yet
 * rated. Closing that popup stores the rated flag and logs an event, and back or up navigation
 * goes through an interstitial.
 */
package com.elrelin.filerecovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.binding.RestoreResultBinding;

import com.lanbenix.adsmodule.AdManager;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.FileType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rate.RateDialogContract;
import rate.RateDialogFragment;

import app.util.AppPreferences;
import app.util.RemoteConfigUtils;

public final class RestoreResultActivity extends AppCompatActivity implements RateDialogContract.Listener {

    public RestoreResultBinding binding;
    @NotNull
    public String title = "";
    @NotNull
    public String restoredPath = "";
    public int fileType;
    @Nullable
    public RateDialogFragment rateDialog;

    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        binding = RestoreResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must run before setupResultViews, which reads the restoredPath set here.
        setupTitle();
        setupResultViews();

        // Check if need to display rate dialog
        if (RemoteConfigUtils.INSTANCE.isRatePositionMatch(this)) {
            final AppPreferences preferences = AppPreferences.FACTORY.getOrCreate(this);
            // When preferences cannot be obtained, no rate dialog is shown.
            if (preferences != null && !preferences.isRated()) {
                showRateDialog();
            }

        }
        
    }

    public final void setupTitle() {
        fileType = getIntent().getIntExtra("type", 0);
        if (fileType == FileType.PHOTO.getType()) {
            title = getString(R.string.photo_recovery);
            restoredPath = "DataRecovery";
        }

        if (fileType == FileType.VIDEO.getType()) {

            title = getString(R.string.video_recovery);
            restoredPath = "DataRecovery";
        }

        if (fileType == FileType.AUDIO.getType()) {

            title = getString(R.string.audio_recovery);
            restoredPath = "DataRecovery";
        }

        if (fileType == FileType.DOCUMENT.getType()) {

            title = getString(R.string.document_recovery);
            restoredPath = "DataRecovery";
        }

        // The title is set on the toolbar before it becomes the support action bar.
        binding.toolbar.setTitle(title);
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }

    public final void setupResultViews() {
        // The count is shown as a bare number: value 5 shows "5", and a missing extra shows "0".
        binding.statusText.setText(getIntent().getIntExtra("value", 0) + "");
        // Produces the file_restored_to text, a line break, then "/DataRecovery".
        binding.pathText.setText(this.getString(R.string.file_restored_to) + "\n/" + restoredPath);

        final Intent sendIntent = new Intent(this, DataRecoveryActivity.class);
        // The done button opens DataRecoveryActivity with the ACTION_SHOW_RATE action set on the
        // intent.
        sendIntent.setAction(DataRecoveryActivity.ACTION_SHOW_RATE);
        binding.doneButton.setOnClickListener(v -> openSendIntent(RestoreResultActivity.this, sendIntent, v));
    }

    /**
     * Starts the target screen before finishing, so this result screen leaves the back stack.
     */
    public static final void openSendIntent(RestoreResultActivity activity, Intent sendIntent, View it) {
        activity.startActivity(sendIntent);
        activity.finish();
    }

    public final void showRateDialog() {
        // The fragment is created once and reused on later calls; one restored with the screen is
        // found by its tag.
        if (rateDialog == null) {
            rateDialog = (RateDialogFragment) this.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.class.getSimpleName());
        }
        if (rateDialog == null) {
            rateDialog = RateDialogFragment.newInstance();
        }

        // Only show the dialog if it has not been added yet
        if ((rateDialog != null ? rateDialog.getTag() : null) == null) {
            try {
                if (rateDialog != null) {
                    // show throws IllegalStateException once the activity state has been saved;
                    // that case is printed and the dialog is not shown.
                    rateDialog.show(this.getSupportFragmentManager(), RateDialogFragment.class.getSimpleName());
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRatePopupClosed() {
        // Storing the rated flag means later results fail the isRated check in onCreate and never
        // prompt again.
        final AppPreferences preferences = AppPreferences.FACTORY.getOrCreate(this);
        if (preferences != null) {
            preferences.setRatedApp(true);
        }

        RemoteConfigUtils.INSTANCE.logRateEvent(this);
        // Dismisses the dialog only while it is visible.
        if (rateDialog != null && rateDialog.isVisible()) {
            rateDialog.dismiss();
        }

    }


    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // As on the other result screens, the activity finishes only from the ad callback.
        AdManager.getInstance().showInterstitialAd(this, () -> {this.finish();});
    }

}
