/*
 * Plays a single media file whose path and type arrive as intent extras, and offers save, share
 * and delete through a save button and a speed-dial menu. Saving is queued on a disk-I/O executor
 * and branches by API level. From Android 10 a pending MediaStore entry is inserted, the bytes are
 * copied into it, and then it is published. Earlier versions copy into a public directory and
 * trigger a media scan. The type decides the destination: the FileType.VIDEO value goes to
 * DCIM/PhotoRecovery as video, and anything else goes to Music/PhotoRecovery as audio. Save and
 * share can pop a rate bottom sheet, and back navigation finishes only after an interstitial ad
 * callback.
 */
package com.elrelin.filerecovery.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.lanbenix.adsmodule.AdManager;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.FileType;
import com.leinardi.android.speeddial.SpeedDialActionItem;
import com.universalvideoview.UniversalVideoView;

import app.util.AppExecutors;
import app.util.AppPreferences;
import app.util.FileUtil;
import app.util.MediaScanner;
import app.util.RemoteConfigUtils;
import app.util.UriPathHelper;

import rate.RateDialogContract;
import rate.RateDialogFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.binding.ActivityVideoPreviewBinding;

import helper.ProPurchaseHelper;

import kotlin.io.ByteStreamsKt;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The annotation makes the permissions library generate VideoPreviewActivityPermissionsDispatcher,
 * whose check wrapper and result handler are used below.
 */
@RuntimePermissions
public final class VideoPreviewActivity
extends AppCompatActivity
implements RateDialogContract.Listener {
    /**
     * Assigned in onCreate; every method that touches views assumes onCreate has already run.
     */
    public ActivityVideoPreviewBinding binding;
    /**
     * Comes from the "path" extra; while it is null, save, share and delete all do nothing.
     */
    @Nullable
    public String filePath;
    /**
     * Only compared against FileType.VIDEO.getType(); null or any other value sends a save down
     * the audio branch.
     */
    @Nullable
    public Integer fileType;
    /**
     * Created lazily and then reused, so repeated save or share actions show the same sheet
     * instance instead of stacking new ones.
     */
    @Nullable
    public RateDialogFragment bottomSheetFragment;

    /**
     * Deletes first and then dismisses; deleteFileAndFinish calls finish only when a path is set.
     */
    public static final void onDeleteConfirmed(VideoPreviewActivity activity, AlertDialog dialog, View view) {
        activity.deleteFileAndFinish();
        dialog.dismiss();
    }

    public static final void onDeleteCancelled(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Below Android 11 the call goes through the generated dispatcher, which requests the storage
     * permissions before invoking saveFileAsync; from Android 11 it is called directly. The rate
     * sheet is requested as soon as the save is queued, without waiting for the copy to finish.
     */
    public static final void onSaveClicked(VideoPreviewActivity activity, View view) {
        String path = activity.filePath;
        if (path != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.saveFileAsync(path);
            } else {
                VideoPreviewActivityPermissionsDispatcher.saveFileAsyncWithPermissionCheck(activity, path);
            }
            activity.showBottomSheetIfNeeded();
        }
    }

    /**
     * Delete opens the confirmation dialog, save behaves like the save button, and share passes
     * request code 12345, which onActivityResult matches to offer the rate sheet. Returning false
     * lets the speed dial close after the action.
     */
    public static final boolean onSpeedDialActionSelected(VideoPreviewActivity activity, SpeedDialActionItem speedDialActionItem) {
        int id = speedDialActionItem.getId();
        if (id != R.id.delete) {
            if (id != R.id.save) {
                if (id == R.id.share) {
                    String path = activity.filePath;
                    if (path != null) {
                        FileUtil.shareImage(path, activity, 12345);
                    }
                }
            } else {
                String path = activity.filePath;
                if (path != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.saveFileAsync(path);
                    } else {
                        VideoPreviewActivityPermissionsDispatcher.saveFileAsyncWithPermissionCheck(activity, path);
                    }
                    activity.showBottomSheetIfNeeded();
                }
            }
        } else {
            activity.showDeleteDialog();
        }
        return false;
    }

    /**
     * Runs on the disk-I/O thread; MediaStore RELATIVE_PATH and IS_PENDING are only available from
     * API 29, hence the Q split.
     */
    public static final void saveFileByApiLevel(VideoPreviewActivity activity, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.saveVideoToMediaStore(filePath);
        } else {
            activity.saveVideoToLegacyStorage(filePath);
        }
    }

    /**
     * Every action gets the app's main color as background, a white icon, and a black label on
     * white.
     */
    public final void addSpeedDialItem(int id, int iconRes, String label) {
        this.binding.speedDial.addActionItem(new SpeedDialActionItem.Builder(id, iconRes).setFabBackgroundColor(ResourcesCompat.getColor(this.getResources(), R.color.color_recovered_main, null)).setFabImageTintColor(Color.WHITE).setLabel(label).setLabelColor(Color.BLACK).setLabelBackgroundColor(Color.WHITE).create());
    }

    /**
     * File.delete reports failure by returning false rather than throwing; the result is not
     * checked, so the activity finishes whether or not the file was removed.
     */
    public final void deleteFileAndFinish() {
        try {
            String path = this.filePath;
            if (path != null) {
                new File(path).delete();
                this.finish();
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The custom layout must contain views with ids no and yes. The transparent window background
     * lets the layout's own shape show instead of the default dialog frame.
     */
    public final void showDeleteDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = this.getLayoutInflater().inflate(R.layout.delete_layout, null);
            builder.setView(view);
            AlertDialog alertDialog = builder.create();
            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            view.findViewById(R.id.no).setOnClickListener(clicked -> VideoPreviewActivity.onDeleteCancelled(alertDialog, clicked));
            view.findViewById(R.id.yes).setOnClickListener(clicked -> VideoPreviewActivity.onDeleteConfirmed(this, alertDialog, clicked));
            alertDialog.show();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The file-type check is repeated for the folder, the column set and the target collection.
     * When the type extra is absent it defaults to FileType.VIDEO's value, so the file lands in
     * DCIM/PhotoRecovery in the video collection. Any other value lands in Music/PhotoRecovery in
     * the audio collection.
     */
    public final void saveVideoToMediaStore(String path) {
        File file = new File(path);
        Integer type = this.fileType;
        FileType videoType = FileType.VIDEO;
        int videoTypeValue = videoType.getType();
        String relativePath;
        if (type == null || type.intValue() != videoTypeValue) {
            relativePath = Environment.DIRECTORY_MUSIC + "/PhotoRecovery";
        } else {
            relativePath = Environment.DIRECTORY_DCIM + "/PhotoRecovery";
        }
        type = this.fileType;
        videoTypeValue = videoType.getType();
        ContentValues contentValues;
        // The entry stays pending until its content has been written
        if (type == null || type.intValue() != videoTypeValue) {
            contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(1));
            // Flags the audio entry as music so music players list it.
            contentValues.put(MediaStore.Audio.AudioColumns.IS_MUSIC, Boolean.TRUE);
        } else {
            contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(1));
        }
        type = this.fileType;
        videoTypeValue = videoType.getType();
        Uri uri;
        if (type == null || type.intValue() != videoTypeValue) {
            try {
                // If insert throws, the save-failed message is shown and uri stays null, so no
                // copy is attempted.
                uri = this.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            catch (Exception exception) {
                ProPurchaseHelper.showSaveFailed(this);
                exception.printStackTrace();
                uri = null;
            }
        } else {
            try {
                uri = this.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            catch (Exception exception) {
                ProPurchaseHelper.showSaveFailed(this);
                exception.printStackTrace();
                uri = null;
            }
        }
        // An insert that returns null without throwing skips the copy with no message at all.
        if (uri != null) {
            try {
                // The source file is streamed in 8 KB blocks, so a large video is never held in
                // memory whole.
                try (ParcelFileDescriptor descriptor = this.getContentResolver().openFileDescriptor(uri, "w");
                     FileInputStream inputStream = new FileInputStream(file)) {
                    // AutoCloseOutputStream closes the descriptor when it is closed; the
                    // descriptor is also a try resource, so it is released even if copyTo throws.
                    ByteStreamsKt.copyTo(inputStream, new ParcelFileDescriptor.AutoCloseOutputStream(descriptor), 8192);
                }
                // Clearing first makes the update touch only IS_PENDING, and setting it to 0
                // publishes the finished entry to other apps.
                contentValues.clear();
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, Integer.valueOf(0));
                this.getContentResolver().update(uri, contentValues, null, null);
                // The shown location is resolved from the content URI by UriPathHelper, not taken
                // from the source path.
                String message = this.getString(R.string.format_file_save_at, UriPathHelper.getPath(this, uri));
                ProPurchaseHelper.showMessage(this, message);
            }
            catch (IOException ioException) {
                ProPurchaseHelper.showError(this);
                ioException.printStackTrace();
            }
            catch (OutOfMemoryError outOfMemoryError) {
                ProPurchaseHelper.showError(this);
                outOfMemoryError.printStackTrace();
            }
        }
    }

    /**
     * Used before Android 10, where writing to public external storage requires the permissions
     * requested by the dispatcher.
     */
    public final void saveVideoToLegacyStorage(String path) {
        File file = new File(path);
        Integer type = this.fileType;
        FileType videoType = FileType.VIDEO;
        int videoTypeValue = videoType.getType();
        File directory = type == null || type.intValue() != videoTypeValue ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "PhotoRecovery") : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "PhotoRecovery");
        type = this.fileType;
        videoTypeValue = videoType.getType();
        // Both branches build the same file; the type only matters through the directory chosen
        // above.
        File output = type == null || type.intValue() != videoTypeValue ? new File(directory, file.getName()) : new File(directory, file.getName());
        try {
            File parentFile = output.getParentFile();
            // Missing parent folders are created first, because FileOutputStream cannot create
            // directories.
            if (!(parentFile != null && parentFile.exists())) {
                File parentDirectory = output.getParentFile();
                if (parentDirectory != null) {
                    parentDirectory.mkdirs();
                }
            }
            // FileOutputStream truncates an existing file, so a file with the same name in the
            // folder is overwritten.
            if (!output.exists()) {
                output.createNewFile();
            }
            try (FileInputStream inputStream = new FileInputStream(file)) {
                try (FileOutputStream outputStream = new FileOutputStream(output)) {
                    ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                }
            }
            // The scan broadcast and the MediaScanner helper both target the new file so that
            // galleries pick it up.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(output));
            this.sendBroadcast(intent);
            new MediaScanner(this, output);
            String message = this.getString(R.string.format_file_save_at, output.getPath());
            ProPurchaseHelper.showMessage(this, message);
        }
        catch (Exception exception) {
            ProPurchaseHelper.showSaveFailed(this);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            ProPurchaseHelper.showError(this);
            outOfMemoryError.printStackTrace();
        }
    }

    /**
     * The sheet shows only when remote config says this position matches and the preferences do
     * not yet record a rating. DialogFragment.show assigns the tag, so a non-null tag means the
     * sheet was already shown once. show throws IllegalStateException after the state has been
     * saved, and that is caught here.
     */
    public final void showBottomSheetIfNeeded() {
        if (RemoteConfigUtils.INSTANCE.isRatePositionMatch(this)) {
            AppPreferences appPreferences = AppPreferences.FACTORY.getOrCreate(this);
            if (appPreferences != null && !appPreferences.isRated()) {
                if (this.bottomSheetFragment == null) {
                    this.bottomSheetFragment = RateDialogFragment.newInstance();
                }
                RateDialogFragment fragment = this.bottomSheetFragment;
                if ((fragment != null ? fragment.getTag() : null) == null) {
                    try {
                        RateDialogFragment dialogFragment = this.bottomSheetFragment;
                        if (dialogFragment != null) {
                            dialogFragment.show(this.getSupportFragmentManager(), RateDialogFragment.class.getSimpleName());
                        }
                    }
                    catch (IllegalStateException illegalStateException) {
                        illegalStateException.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 12345 is the request code passed to FileUtil.shareImage, so returning from the share flow
     * offers the rate sheet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 12345) {
            this.showBottomSheetIfNeeded();
        }
    }

    /**
     * Order matters here: the binding must be inflated before setContentView and the toolbar
     * setup, and the extras are read before playback starts. The speed-dial menu is inflated
     * before the three actions are added.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Window window = this.getWindow();
        Resources resources = this.getResources();
        window.setStatusBarColor(ResourcesCompat.getColor(resources, R.color.color_recovered_main, null));
        this.binding = ActivityVideoPreviewBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar actionBar2 = this.getSupportActionBar();
        if (actionBar2 != null) {
            actionBar2.setDisplayShowHomeEnabled(true);
        }
        this.filePath = this.getIntent().getStringExtra("path");
        // The default makes a missing extra count as video, and autoboxing means fileType is never
        // null after this line.
        this.fileType = this.getIntent().getIntExtra("type", FileType.VIDEO.getType());
        UniversalVideoView videoView = this.binding.videoView;
        videoView.setMediaController(this.binding.mediaController);
        try {
            // A null path makes Uri.parse throw, and the catch below turns that into the same
            // error toast.
            Uri uri = Uri.parse(this.filePath);
            if (uri != null) {
                this.binding.videoView.setVideoURI(uri);
                this.binding.videoView.start();
            } else {
                Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception exception) {
            Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_LONG).show();
        }
        // The save button and the speed-dial save action share the same logic.
        this.binding.ibtSave.setOnClickListener(view -> VideoPreviewActivity.onSaveClicked(this, view));
        this.binding.speedDial.setOnActionSelectedListener(speedDialActionItem -> VideoPreviewActivity.onSpeedDialActionSelected(this, speedDialActionItem));
        this.binding.speedDial.inflate(R.menu.menu_image_preview);
        String deleteLabel = this.getString(R.string.delete);
        this.addSpeedDialItem(R.id.delete, R.drawable.ic_delete_menu, deleteLabel);
        String shareLabel = this.getString(R.string.share_menu);
        this.addSpeedDialItem(R.id.share, R.drawable.ic_share, shareLabel);
        String exportLabel = this.getString(R.string.export_to_gallery);
        this.addSpeedDialItem(R.id.save, R.drawable.ic_export, exportLabel);
    }

    /**
     * The generated dispatcher calls saveFileAsync once the requested permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        VideoPreviewActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Only the pre-Android-11 route reaches this method through the permission check.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public final void saveFileAsync(@NotNull String filePath) {
        // Keeps the file copy off the main thread; the messages shown on completion come from this
        // background thread.
        AppExecutors.getInstance().getDiskIO().execute(() -> VideoPreviewActivity.saveFileByApiLevel(this, filePath));
    }

    @Override
    public void onBackPressed() {
        // The activity closes only from the ad manager's callback, so the back press waits for the
        // interstitial flow.
        AdManager.getInstance().showInterstitialAd(this, () -> this.finish());
    }

    @Nullable
    public final String getFilePath() {
        return this.filePath;
    }

    @Nullable
    public final Integer getFileType() {
        return this.fileType;
    }

    /**
     * Marks the app as rated so showBottomSheetIfNeeded stops offering the sheet, logs the event,
     * and dismisses the sheet if it is still visible.
     */
    @Override
    public void onRatePopupClosed() {
        AppPreferences appPreferences = AppPreferences.FACTORY.getOrCreate(this);
        if (appPreferences != null) {
            appPreferences.setRatedApp(true);
        }
        RemoteConfigUtils.INSTANCE.logRateEvent(this);
        RateDialogFragment fragment = this.bottomSheetFragment;
        if (fragment != null && fragment.isVisible()) {
            RateDialogFragment rateDialogFragment = this.bottomSheetFragment;
            if (rateDialogFragment != null) {
                rateDialogFragment.dismiss();
            }
        }
    }

    public final void setFilePath(@Nullable String filePath) {
        this.filePath = filePath;
    }

    public final void setFileType(@Nullable Integer fileType) {
        this.fileType = fileType;
    }

    /**
     * The toolbar Up arrow uses the same ad-gated exit as the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }
}
