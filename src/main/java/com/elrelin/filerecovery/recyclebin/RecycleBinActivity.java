/*
 * Shows the files held in the recycle bin folders and lets the user filter them, sort them, empty
 * the bin and turn protection on or off. On each resume, reloadRecycleBinFiles clears the shared
 * list and fills it through scanFolder for the photo, video, audio and document folders;
 * scanFolder rebuilds the adapter and calls updateEmptyView, and the spinner listener then narrows
 * the adapter to the chosen type. The switch writes the preference, stops RecycleBinService when
 * turned off and sets the notification state. The isActive flag, set in onStart and cleared in
 * onStop, keeps the app-open ad from showing on a stopped or destroyed screen.
 */
package com.elrelin.filerecovery.recyclebin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanbenix.adsmodule.AdManager;
import com.lanbenix.adsmodule.AppOpenAdManager;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.model.FileType;
import com.elrelin.filerecovery.model.RecycleBinFile;

import databinding.RecycleBinBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.text.StringsKt;

import launch.LaunchHandler;

import notification.NotificationHelper;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.recyclebin.RecycleBinAdapter;
import app.recyclebin.RecycleBinManager;

import app.util.AppPreferences;
import app.util.FileUtil;

public final class RecycleBinActivity extends AppCompatActivity {
    /**
     * Sort codes passed to the adapter's sortItems from the options menu: date is 0, name 1 and
     * size 2.
     */
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_SIZE = 2;
    public static final int SORT_BY_DATE = 0;
    @NotNull
    public static final String ACTION_START_FROM_NOTIFICATION = "action_start_from_notification";
    @NotNull
    public static final RecycleBinActivity.Companion Companion = new RecycleBinActivity.Companion();
    public RecycleBinBinding binding;
    @Nullable
    public RecycleBinAdapter adapter;
    @NotNull
    public List<RecycleBinFile> recycleBinFiles = new ArrayList<>();
    public boolean isActive = true;

    public static final void onCancelClicked(DialogInterface dialog, int which) {
    }

    /**
     * Called from the dialog's neutral button; the dialog title is passed through so
     * clearBinIfConfirmed can check which dialog fired.
     */
    public static final void onConfirmClicked(RecycleBinActivity activity, String title, DialogInterface dialog, int which) {
        activity.clearBinIfConfirmed(title);
    }

    public final void clearBinIfConfirmed(String title) {
        // Acts only when the title matches the empty-bin title; the menu opens the dialog with
        // exactly that string, so a confirm from that menu item always passes this check.
        if (Objects.equals(title, this.getString(R.string.bin_alerttitle_empty))) {
            // The four bin folder paths are passed to deleteFile one by one; createBinDirectories
            // follows, and reloadRecycleBinFiles then rescans so the list and the empty view
            // reflect the cleared bin.
            RecycleBinManager.getInstance().deleteFile(RecycleBinManager.getInstance().photoDir);
            RecycleBinManager.getInstance().deleteFile(RecycleBinManager.getInstance().audioDir);
            RecycleBinManager.getInstance().deleteFile(RecycleBinManager.getInstance().videoDir);
            RecycleBinManager.getInstance().deleteFile(RecycleBinManager.getInstance().documentDir);
            RecycleBinManager.getInstance().createBinDirectories();
            this.reloadRecycleBinFiles();
        }
    }

    public final void showConfirmDialog(String title, String message, String cancelTxt, String positiveTxt) {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        // The cancel label sits in the positive slot, and only the neutral button empties the bin.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, cancelTxt, RecycleBinActivity::onCancelClicked);
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, positiveTxt, (dialogInterface, which) -> onConfirmClicked(this, title, dialogInterface, which));
        // Not cancelable, so neither back nor a tap outside dismisses it; the user has to press
        // one of the two buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    public final void setupSwitchListener() {
        // Registered once in onCreate. Because reloadRecycleBinFiles later calls setChecked on
        // this switch, a stored value that differs from the switch's current state fires this
        // listener too.
        this.binding.protectionSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onProtectionSwitchChanged(this, buttonView, isChecked));
    }

    public static final void onProtectionSwitchChanged(RecycleBinActivity activity, CompoundButton buttonView, boolean isChecked) {
        // The preference is written only when the factory returns an instance; the service stop
        // and the notification update below run either way.
        AppPreferences appPreferences = AppPreferences.FACTORY.getOrCreate(activity);
        if (appPreferences != null) {
            appPreferences.setEnableRecycleBin(isChecked);
        }

        if (!isChecked) {
            Intent intent = new Intent(activity, RecycleBinService.class);
            activity.stopService(intent);
        }

        NotificationHelper.setNotificationEnabled(activity, isChecked);

        boolean notFoundVisible;
        if (activity.binding.notFoundLayout.getVisibility() == View.VISIBLE) {
            notFoundVisible = true;
        } else {
            notFoundVisible = false;
        }

        // The title text is adjusted only while the empty layout is showing: it is shown when
        // protection is on and hidden when it is off. While the list has items, its visibility is
        // left as it is.
        if (notFoundVisible) {
            if (isChecked) {
                activity.binding.titleText.setVisibility(View.VISIBLE);
            } else {
                activity.binding.titleText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Chooses between the list and the empty layout from the adapter's item count. With zero items
     * the empty layout is shown, and the title text is hidden if protection is off; with one or
     * more items the list is shown.
     */
    public final void updateEmptyView() {
        RecycleBinAdapter currentAdapter = this.adapter;
        if (currentAdapter.getItemCount() > 0) {
            this.binding.notFoundLayout.setVisibility(View.GONE);
            this.binding.recyclerView.setVisibility(View.VISIBLE);
        } else {
            this.binding.recyclerView.setVisibility(View.GONE);
            this.binding.notFoundLayout.setVisibility(View.VISIBLE);
            if (!this.binding.protectionSwitch.isChecked()) {
                this.binding.titleText.setVisibility(View.GONE);
            }
        }

    }

    public final void reloadRecycleBinFiles() {
        // The manager is initialised again before its folder paths are read below, and the switch
        // is synced from the stored preference.
        RecycleBinManager.getInstance().init(this.getResources(), this);
        AppPreferences appPreferences = AppPreferences.FACTORY.getOrCreate(this);
        if (appPreferences != null) {
            this.binding.protectionSwitch.setChecked(appPreferences.isRecycleBinEnabled());
        }

        // Cleared before scanning so that repeated resumes do not add the same files twice.
        this.recycleBinFiles.clear();

        // Scans in the order photo, video, audio, document, so the list is grouped in that order
        // with each group newest first. An exception from one folder skips every folder after it,
        // and the list keeps what was already added.
        try {
            this.scanFolder(new File(RecycleBinManager.getInstance().photoDir), FileType.PHOTO.getType());
            this.scanFolder(new File(RecycleBinManager.getInstance().videoDir), FileType.VIDEO.getType());
            this.scanFolder(new File(RecycleBinManager.getInstance().audioDir), FileType.AUDIO.getType());
            this.scanFolder(new File(RecycleBinManager.getInstance().documentDir), FileType.DOCUMENT.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void setupFilterSpinner() {
        // The order of these labels sets the spinner positions, but the listener below matches the
        // selected label's text, not its position.
        String[] options = new String[]{this.getString(R.string.all), this.getString(R.string.photos), this.getString(R.string.videos), this.getString(R.string.audios), this.getString(R.string.documents)};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.binding.spinner.setAdapter(adapter);
        this.binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(@NotNull AdapterView<?> parent, @Nullable View view, int position, long id) {
                // Shows the selected spinner text in white
                View childAt = parent.getChildAt(0);
                TextView selectedView;
                if (childAt instanceof TextView) {
                    selectedView = (TextView) childAt;
                } else {
                    selectedView = null;
                }

                if (selectedView != null) {
                    selectedView.setTextColor(Color.WHITE);
                }

                // Matching is by label text against the same string resources that built the
                // options, so each label has to stay distinct from the others.
                String selectedItemStr = RecycleBinActivity.this.binding.spinner.getSelectedItem().toString();
                if (Objects.equals(selectedItemStr, RecycleBinActivity.this.getString(R.string.photos))) {
                    RecycleBinAdapter currentAdapter = RecycleBinActivity.this.adapter;
                    if (currentAdapter != null) {
                        currentAdapter.filterByType(FileType.PHOTO.getType());
                    }
                } else if (Objects.equals(selectedItemStr, RecycleBinActivity.this.getString(R.string.videos))) {
                    RecycleBinAdapter currentAdapter = RecycleBinActivity.this.adapter;
                    if (currentAdapter != null) {
                        currentAdapter.filterByType(FileType.VIDEO.getType());
                    }
                } else if (Objects.equals(selectedItemStr, RecycleBinActivity.this.getString(R.string.audios))) {
                    RecycleBinAdapter currentAdapter = RecycleBinActivity.this.adapter;
                    if (currentAdapter != null) {
                        currentAdapter.filterByType(FileType.AUDIO.getType());
                    }
                } else if (Objects.equals(selectedItemStr, RecycleBinActivity.this.getString(R.string.documents))) {
                    RecycleBinAdapter currentAdapter = RecycleBinActivity.this.adapter;
                    if (currentAdapter != null) {
                        currentAdapter.filterByType(FileType.DOCUMENT.getType());
                    }
                } else if (Objects.equals(selectedItemStr, RecycleBinActivity.this.getString(R.string.all))) {
                    RecycleBinAdapter currentAdapter = RecycleBinActivity.this.adapter;
                    if (currentAdapter != null) {
                        // 4 selects all file types
                        currentAdapter.filterByType(4);
                    }
                }

            }

            @Override
            public void onNothingSelected(@Nullable AdapterView<?> parent) {
            }
        });
    }

    /**
     * Adds the qualifying files of one folder to recycleBinFiles, tagged with typeFile, and then
     * rebuilds the adapter and the empty view. A typeFile that matches none of the four types adds
     * nothing. The adapter step runs even when the folder is missing or cannot be listed, so one
     * reload builds the adapter four times and the last build covers the whole list.
     */
    public final void scanFolder(File folder, int typeFile) {
        boolean exists = folder.exists();
        // listFiles returns null when the path is not a readable directory; the loop runs only on
        // a non-null array.
        if (exists && folder.listFiles() != null) {
            File[] files = folder.listFiles();
            if (files != null) {
                // LASTMODIFIED_REVERSE orders files by last-modified time, latest first: with
                // times 300, 100 and 200 the order becomes 300, 200, 100.
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

                // Hidden entries, directories, other formats and empty files are skipped
                for (File file : files) {
                    String name;
                    if (typeFile == FileType.PHOTO.getType()) {
                        name = file.getName();
                        if (!StringsKt.startsWith(name, ".", false) && !file.isDirectory() && FileUtil.INSTANCE.isImage(file.getPath()) && file.length() > 0L) {
                            this.recycleBinFiles.add(new RecycleBinFile(file, FileType.PHOTO.getType()));
                        }
                    } else if (typeFile == FileType.AUDIO.getType()) {
                        name = file.getName();
                        if (!StringsKt.startsWith(name, ".", false) && !file.isDirectory() && FileUtil.INSTANCE.isAudio(file.getPath()) && file.length() > 0L) {
                            this.recycleBinFiles.add(new RecycleBinFile(file, FileType.AUDIO.getType()));
                        }
                    } else if (typeFile == FileType.VIDEO.getType()) {
                        name = file.getName();
                        if (!StringsKt.startsWith(name, ".", false) && !file.isDirectory() && FileUtil.INSTANCE.isVideo(file.getPath()) && file.length() > 0L) {
                            this.recycleBinFiles.add(new RecycleBinFile(file, FileType.VIDEO.getType()));
                        }
                    } else if (typeFile == FileType.DOCUMENT.getType()) {
                        name = file.getName();
                        if (!StringsKt.startsWith(name, ".", false) && !file.isDirectory() && FileUtil.INSTANCE.isDocument(file.getPath()) && file.length() > 0L) {
                            this.recycleBinFiles.add(new RecycleBinFile(file, FileType.DOCUMENT.getType()));
                        }
                    }
                }
            }
        }

        try {
            this.adapter = new RecycleBinAdapter(this, this.recycleBinFiles);
            this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.binding.recyclerView.setAdapter(this.adapter);
            RecycleBinAdapter currentAdapter = this.adapter;
            if (currentAdapter != null) {
                currentAdapter.notifyDataSetChanged();
            }

            // Runs after every folder, so the visible state matches the list as it stands after
            // the last folder scanned.
            this.updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean isActive() {
        return this.isActive;
    }

    public final void showAdsIfFromNotification() {
        // Does nothing unless the intent's action equals ACTION_START_FROM_NOTIFICATION; a null
        // action is skipped before equals is called.
        String action = this.getIntent().getAction();
        if (action != null) {
            if (action.equals(ACTION_START_FROM_NOTIFICATION)) {
                Context applicationContext = this.getApplicationContext();
                // Runs the launch handling with NoOpCallback, so whatever it reports back is
                // discarded.
                LaunchHandler.INSTANCE.onLaunch(applicationContext, false, true, false, NoOpCallback.INSTANCE);
                AdManager.getInstance().setAdInterval(15000L);
                // If an ad is ready, it is shown at once, provided the activity is started and not
                // destroyed; otherwise the timer below keeps checking.
                if (AppOpenAdManager.getInstance().isAdAvailable()) {
                    if (this.isActiveAndNotDestroyed()) {
                        AppOpenAdManager.getInstance().showAd(this, null);
                    }
                } else {
                    // Polls for up to five seconds until the ad can be shown
                    new CountDownTimer(5000L, 500L) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Checks every 500 ms, about ten times within the 5000 ms window. The
                            // first tick that finds an ad ready and the activity still active
                            // shows the ad and cancels the timer, so the ad is shown at most once.
                            // If no ad is ready by the end, onFinish does nothing.
                            if (AppOpenAdManager.getInstance().isAdAvailable() && RecycleBinActivity.this.isActiveAndNotDestroyed()) {
                                AppOpenAdManager.getInstance().showAd(RecycleBinActivity.this, null);
                                cancel();
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    }.start();
                }
            }
        }

    }

    public final boolean isActiveAndNotDestroyed() {
        return this.isActive && !this.isDestroyed();
    }

    public final void setActive(boolean isActive) {
        this.isActive = isActive;
    }

    @Override
    public void onBackPressed() {
        // Finishing waits for the interstitial flow: the activity closes only when AdManager runs
        // the callback.
        AdManager.getInstance().showInterstitialAd(this, () -> onBackPressedAdFinished(this));
    }

    public static final void onBackPressedAdFinished(RecycleBinActivity activity) {
        activity.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated and set as the content first, because the spinner and switch
        // setup below use its views.
        this.binding = RecycleBinBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        this.setSupportActionBar(this.binding.toolbar);
        ActionBar localActionBar = this.getSupportActionBar();
        if (localActionBar != null) {
            localActionBar.setDisplayHomeAsUpEnabled(true);
        }

        localActionBar = this.getSupportActionBar();
        if (localActionBar != null) {
            localActionBar.setDisplayShowHomeEnabled(true);
        }

        // The list itself is not loaded here; onResume, which follows onCreate, does the first
        // reload.
        RecycleBinManager.getInstance().init(this.getResources(), this);
        this.setupFilterSpinner();
        this.setupSwitchListener();
        this.showAdsIfFromNotification();
    }

    @Override
    public boolean onCreateOptionsMenu(@Nullable Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.menu_recycle_bin, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.sortByDate:
                RecycleBinAdapter currentAdapter = this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.sortItems(SORT_BY_DATE);
                }
                break;
            case R.id.sortByName:
                currentAdapter = this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.sortItems(SORT_BY_NAME);
                }
                break;
            case R.id.sortBySize:
                currentAdapter = this.adapter;
                if (currentAdapter != null) {
                    currentAdapter.sortItems(SORT_BY_SIZE);
                }
                break;
            case R.id.clearRecycleBin:
                String title = this.getString(R.string.bin_alerttitle_empty);
                String message = this.getString(R.string.bin_alertbody_empty);
                String cancelTxt = this.getString(R.string.back);
                String positiveTxt = this.getString(R.string.bin_alertbutton_empty);
                // Shows the dialog and returns at once; the bin is emptied only later, from the
                // dialog's neutral button.
                this.showConfirmDialog(title, message, cancelTxt, positiveTxt);
            default:
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including straight after onCreate, so the list
        // reflects the bin folders as they are now.
        this.reloadRecycleBinFiles();
        // The reloaded adapter lists every file, so the type chosen in the spinner is applied again.
        this.binding.spinner.getOnItemSelectedListener().onItemSelected(this.binding.spinner, null, this.binding.spinner.getSelectedItemPosition(), 0L);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.isActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared on stop, so a pending timer tick does not show an ad while the activity is in
        // the background.
        this.isActive = false;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation takes the same path as back, so the interstitial runs before finish.
        this.onBackPressed();
        return true;
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
