/*
 * Runs the app's home screen. Three buttons lead to scanning, recovered files and the recycle bin,
 * and the last two are gated behind a storage-permission dialog. The dialog's Allow button passes
 * a request code into requestStoragePermission, which either opens the all-files-access settings
 * screen or asks for the legacy read and write permissions; onRequestPermissionsResult then uses
 * that code to show an interstitial and open the matching screen. Purchase state drives the
 * options menu, the drawer's pro entry and the banner ad through updateProVisibility, which runs
 * on every resume and after ad or purchase flows. The binding field is set in createContentView,
 * and every access to the main layout depends on it already being there.
 */
package com.elrelin.filerecovery.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import banner.BannerAdView;

import com.lanbenix.adsmodule.AdManager;
import com.lanbenix.adsmodule.AdsConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity;

import consent.ConsentHelper;

import app.binding.ActivityStartBinding;
import app.binding.DialogPermissionBinding;

import dialog.ExitDialog;

import helper.AdHelper;
import helper.ProPurchaseHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import notification.NotificationHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import purchase.PurchasePrefs;

import rate.RateDialogFragment;

import app.recyclebin.RecycleBinManager;

import app.util.AppPreferences;
import app.util.FileUtils;

/**
 * Home screen. It offers scan, recovered files and recycle bin. It asks for
 * storage access and holds the drawer, the options menu and the banner ad.
 */
public final class StartActivity extends BaseBillingActivity implements View.OnClickListener {

    /**
     * Opens the system screen for all-files access on Android 11 and later; its result only
     * creates the notification channel, and only once the grant is actually in place.
     */
    @NotNull
    public ActivityResultLauncher<Intent> allFilesAccessLauncher;

    /**
     * Null when no banner was built, because ads were off or consent was missing, or after
     * updateProVisibility found a purchase and dropped it.
     */
    @Nullable
    public BannerAdView bannerAd;

    /**
     * Set only in createContentView; every method that touches the layout reads it and throws if
     * it has not been set yet.
     */
    public ActivityStartBinding binding;

    /**
     * Created in setupDrawer and used by the home menu item to open and close the drawer; reading
     * it before then throws.
     */
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Replaced with a fresh list on every request, so entries from an earlier call never carry
     * over; it is filled only on the pre-Android-11 path.
     */
    @NotNull
    public List<String> pendingPermissions = new ArrayList<>();

    /**
     * One listener shared by all seven drawer entries; it dispatches on the clicked view's id.
     */
    @NotNull
    public final View.OnClickListener drawerClickListener = view -> onDrawerItemClick(this, view);

    /**
     * Receives the return from the purchase flow started by the drawer or the options menu and
     * hands the result to onProResult.
     */
    @NotNull
    public final ActivityResultLauncher<Intent> proLauncher;

    @NotNull
    public static final Companion Companion = new Companion(null);
    /**
     * Request codes travel from the tapped button through the permission dialog into
     * requestPermissions and come back in onRequestPermissionsResult, where 101 and 102 pick the
     * screen to open and 100 only sets up notifications.
     */
    public static final int REQUEST_SCAN_PERMISSION = 100;
    public static final int REQUEST_DATA_RECOVERY_PERMISSION = 101;
    public static final int REQUEST_RECYCLE_BIN_PERMISSION = 102;
    public static final int REQUEST_ALL_FILES_ACCESS = 222;
    /**
     * Starts true and turns false when a denial leaves no rationale to show; after that, the
     * dialog's Allow button opens the app settings page instead of asking again. Nothing in this
     * class sets it back to true.
     */
    public boolean canRequestPermission = true;

    /**
     * Holds the most recently shown permission dialog, so the No and Allow buttons and onDestroy
     * can dismiss it.
     */
    @Nullable
    public AlertDialog permissionDialog;

    /**
     * Both launchers are registered in the constructor because the activity result API requires
     * registration before the activity is started; registering later would throw.
     */
    public StartActivity() {
        this.proLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                StartActivity.onProResult(StartActivity.this, result);
            }
        });
        this.allFilesAccessLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                StartActivity.onAllFilesAccessResult(StartActivity.this, result);
            }
        });
    }

    /**
     * The result code is ignored and the grant is read again from the system, so the channel is
     * created only on Android 11 and later when access was actually given.
     */
    public static final void onAllFilesAccessResult(StartActivity startActivity, ActivityResult activityResult) {
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            NotificationHelper.createNotificationChannel(startActivity);
        }
    }

    // Every branch ends by closing the drawer from the start edge.
    public static final void onDrawerItemClick(StartActivity startActivity, View view) {
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        switch (view.getId()) {
            case R.id.nav_info:
                startActivity.startActivity(new Intent(startActivity, InfoActivity.class));
                break;
            case R.id.nav_more_app:
                try {
                    // Tries a store-app search first, falls back to the web store page, and shows
                    // a toast only when neither intent can be handled; each break still reaches
                    // the drawer close below.
                    startActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Brightleaf%20Labs")));
                    break;
                } catch (ActivityNotFoundException unused) {
                    try {
                        startActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Brightleaf+Labs")));
                        break;
                    } catch (ActivityNotFoundException unused2) {
                        Toast.makeText(startActivity, "Cannot open link", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
            case R.id.nav_privacy:
                startActivity.startActivity(new Intent(startActivity, PolicyActivity.class));
                break;
            case R.id.nav_pro:
                // The purchase result comes back through proLauncher to onProResult.
                ProPurchaseHelper.launchPurchase(startActivity, startActivity.proLauncher);
                break;
            case R.id.nav_share:
                // Shares a plain-text store link built from this app's package name through the
                // system send action.
                String packageName = startActivity.getPackageName();
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
                intent.setType("text/plain");
                startActivity.startActivity(intent);
                break;
            case R.id.nav_rate:
                RateDialogFragment.newInstance().show(startActivity.getSupportFragmentManager(), RateDialogFragment.class.getSimpleName());
                break;
            case R.id.nav_feedback:
                startActivity.sendFeedbackEmail();
                break;
        }
        ActivityStartBinding activityStartBinding = startActivity.binding;
        if (activityStartBinding == null) {
            // This call throws when binding is unset, so the null assigned on the next line is
            // never dereferenced.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding = null;
        }
        activityStartBinding.drawerLayout.closeDrawer(GravityCompat.START);
    }

    // On success the banner is hidden only if the global premium flag is already
    // set. Any other result shows an interstitial and then re-checks purchases.
    public static final void onProResult(StartActivity startActivity, ActivityResult activityResult) {
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            if (AdsConfig.isPremium) {
                ActivityStartBinding activityStartBinding = startActivity.binding;
                if (activityStartBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    activityStartBinding = null;
                }
                activityStartBinding.banner.setVisibility(View.GONE);
                return;
            }
            return;
        }
        // The callback ends in updateProVisibility, which hides the pro UI if the purchase check
        // now finds a purchase.
        AdHelper.showInterstitial(startActivity, new AdRefreshAction(startActivity));
    }

    /**
     * Static entry used by the ad callbacks to rerun updateProVisibility on the given activity.
     */
    public static final void refreshOptions(StartActivity activity) {
        activity.updateProVisibility();
    }

    /**
     * Asks for storage access in one of three ways, chosen by platform level. Android 11 and later
     * opens the all-files settings screen. Android 6 to 10 requests the legacy read and write
     * permissions with requestCode. Older levels do nothing, because those permissions are granted
     * at install.
     */
    public final void requestStoragePermission(int requestCode) {
        this.pendingPermissions = new ArrayList<>();
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.M) {
            if (sdkInt >= Build.VERSION_CODES.R) {
                // requestCode plays no part on this path: the result goes to
                // onAllFilesAccessResult, which only creates the notification channel. If the
                // launch fails, the exception is printed and the request ends there.
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:com.elrelin.filerecovery"));
                try {
                    this.allFilesAccessLauncher.launch(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            this.pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            this.pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The result arrives in onRequestPermissionsResult with this same requestCode.
            requestPermissions(this.pendingPermissions.toArray(new String[0]), requestCode);
        }
    }

    /**
     * Builds a fresh dialog on each call and stores it in permissionDialog. The Allow button
     * captures requestCode, so the later permission result knows which screen was asked for.
     */
    public final void showPermissionDialog(int requestCode) {
        DialogPermissionBinding dialogBinding = DialogPermissionBinding.inflate(LayoutInflater.from(this));
        this.permissionDialog = new AlertDialog.Builder(this).setView(dialogBinding.getRoot()).show();
        AlertDialog dialog = this.permissionDialog;
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A transparent window lets the layout's own background shape show through.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The width is 90% of the screen and the height wraps its content. For
                // example, a 1080 px wide screen gives a 972 px wide dialog.
                window.setLayout((int) (getResources().getDisplayMetrics().widthPixels * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        if (dialog != null) {
            // A stray tap outside the dialog cannot dismiss the request without an answer.
            dialog.setCanceledOnTouchOutside(false);
        }
        Glide.with(this).load(Integer.valueOf(R.drawable.ic_database)).into(dialogBinding.imgIcon);
        dialogBinding.tvNo.setOnClickListener(view -> dismissPermissionDialog(this, view));
        dialogBinding.tvAllow.setOnClickListener(view -> onPermissionDialogAllow(this, requestCode, view));
    }

    /**
     * No only dismisses the dialog: nothing is requested and the tapped screen is not opened.
     */
    public static final void dismissPermissionDialog(StartActivity startActivity, View view) {
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        AlertDialog dialog = startActivity.permissionDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Allow closes the dialog first. It then either requests storage access with the captured code
     * or, after a denial with no rationale left, sends the user to the app settings page, where
     * access must be granted by hand.
     */
    public static final void onPermissionDialogAllow(StartActivity startActivity, int requestCode, View view) {
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        AlertDialog dialog = startActivity.permissionDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (startActivity.canRequestPermission) {
            startActivity.requestStoragePermission(requestCode);
        } else {
            Companion.openAppSettings(startActivity);
        }
    }

    /**
     * Invalidating the menu makes onPrepareOptionsMenu run again and hide the pro item when a
     * purchase exists. The rest acts only when a purchase is found: the banner row is hidden, the
     * ad view is emptied and dropped, and the drawer's pro entry is hidden. With no purchase,
     * nothing is shown again here.
     */
    public final void updateProVisibility() {
        invalidateOptionsMenu();
        boolean hasAnyPurchase = hasAnyPurchase();
        ActivityStartBinding activityStartBinding = null;
        if (hasAnyPurchase) {
            ActivityStartBinding activityStartBinding2 = this.binding;
            if (activityStartBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityStartBinding2 = null;
            }
            activityStartBinding2.banner.setVisibility(View.GONE);
            BannerAdView adView = this.bannerAd;
            if (adView != null) {
                adView.removeAllViews();
            }
            this.bannerAd = null;
            ActivityStartBinding activityStartBinding3 = this.binding;
            if (activityStartBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                activityStartBinding = activityStartBinding3;
            }
            View navPro = activityStartBinding.navigationLayoutMain.navPro;
            Intrinsics.checkNotNullExpressionValue(navPro, "binding.navigationLayoutMain.navPro");
            navPro.setVisibility(View.GONE);
        }
    }

    @Override
    @NotNull
    public View createContentView() {
        // The binding is stored before the drawer root is returned, so later view access can go
        // through it.
        ActivityStartBinding binding = ActivityStartBinding.inflate(getLayoutInflater());
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        DrawerLayout root = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }

    @Override
    public void applyAdsState() {
        // Copies the purchase state into the shared ad-config flag, which onProResult reads, and
        // into stored purchase preferences.
        AdsConfig.isPremium = hasAnyPurchase();
        PurchasePrefs.setPurchased(this, hasAnyPurchase());
    }

    /**
     * The first call only records the current time and returns false, so the prompt is due no
     * sooner than a day after the first check. Example: a time saved 25 hours ago on an unrated
     * app gives true, and 23 hours gives false. Missing preferences count as a zero time and give
     * false.
     */
    public final boolean isRatePromptDue() {
        long time = new Date().getTime();
        AppPreferences.Factory factory = AppPreferences.FACTORY;
        AppPreferences prefs = factory.getOrCreate(this);
        long timeShowedRate = prefs != null ? prefs.getTimeShowedRate() : 0L;
        if (timeShowedRate == 0L) {
            AppPreferences prefs2 = factory.getOrCreate(this);
            if (prefs2 != null) {
                prefs2.setTimeShowedRate(time);
            }
            return false;
        }
        AppPreferences prefs3 = factory.getOrCreate(this);
        // due once a day has passed since the last prompt and the app is not rated yet
        return prefs3 != null && !prefs3.isRated() && time - timeShowedRate >= DateUtils.DAY_IN_MILLIS;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only with the drawer shut does it show the exit
        // dialog, whose exit button finishes the activity.
        ActivityStartBinding activityStartBinding = this.binding;
        if (activityStartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding = null;
        }
        if (activityStartBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            ActivityStartBinding activityStartBinding2 = this.binding;
            if (activityStartBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityStartBinding2 = null;
            }
            activityStartBinding2.drawerLayout.closeDrawers();
            return;
        }
        ExitDialog.with(this).setOnExitClickListener(view -> onExitConfirmed(this, view)).show();
    }

    @Override
    public void onClick(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Scan opens without a permission check. Recovered files and recycle bin open directly
        // only when storage access is held; otherwise each shows the dialog with its own request
        // code, so a later grant can open that screen.
        switch (view.getId()) {
            case R.id.btnScan:
                startActivity(new Intent(this, MainActivity.class));
                return;
            case R.id.recovered:
                if (!FileUtils.INSTANCE.hasStoragePermission(this)) {
                    showPermissionDialog(REQUEST_DATA_RECOVERY_PERMISSION);
                    return;
                } else {
                    startActivity(new Intent(this, DataRecoveryActivity.class));
                    return;
                }
            case R.id.recyclebin:
                if (!FileUtils.INSTANCE.hasStoragePermission(this)) {
                    showPermissionDialog(REQUEST_RECYCLE_BIN_PERMISSION);
                    return;
                } else {
                    startActivity(new Intent(this, RecycleBinActivity.class));
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // loadIcons, setupDrawer and setupClickListeners all read binding, so they need
        // createContentView to have set it before this point, or they throw.
        super.onCreate(bundle);
        initBilling();
        loadIcons();
        setupDrawer();
        setupClickListeners();
        // On launch without storage access, the dialog is shown with the scan code, whose result
        // only sets up notifications; with access already held, the channel is created at once.
        if (!FileUtils.INSTANCE.hasStoragePermission(this)) {
            showPermissionDialog(REQUEST_SCAN_PERMISSION);
        } else {
            NotificationHelper.createNotificationChannel(this);
        }
        // The recycle bin manager is set up before initRecycleBinLimit, which reads its root path
        // and free space.
        RecycleBinManager.getInstance().init(getResources(), this);
        initRecycleBinLimit();
        // Arriving from the splash screen shows an interstitial and then refreshes pro visibility.
        // The extra is removed so later reads of this intent skip it.
        if (getIntent().hasExtra("from_splash")) {
            AdHelper.showInterstitial(this, () -> {
                refreshOptions(this);
                return Unit.INSTANCE;
            });
            getIntent().removeExtra("from_splash");
        }
        // The banner is built only when ads are enabled and consent allows them; its callback
        // shows an interstitial and then reruns updateProVisibility.
        if (AdHelper.isAdEnabled(this) && ConsentHelper.INSTANCE.canShowAds(this)) {
            ActivityStartBinding activityStartBinding = this.binding;
            if (activityStartBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityStartBinding = null;
            }
            ConstraintLayout constraintLayout = activityStartBinding.rowFirst;
            Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.rowFirst");
            // 8 and null are the Kotlin default-argument mask and marker
            BannerAdView adView = new BannerAdView(this, constraintLayout, 200, null, () -> {
                AdHelper.showInterstitial(this, new ProRefreshAction(this));
                return Unit.INSTANCE;
            }, 8, null);
            this.bannerAd = adView;
            ActivityStartBinding activityStartBinding2 = this.binding;
            if (activityStartBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityStartBinding2 = null;
            }
            activityStartBinding2.rowFirst.addView(adView);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(@Nullable Menu menu) {
        // Only inflates the menu; onPrepareOptionsMenu decides whether the pro item shows.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        super.onDestroy();
        AlertDialog dialog = this.permissionDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        // Home toggles the drawer through drawerToggle, info opens the info screen and pro starts
        // the purchase flow; all other items go to the superclass.
        int itemId = menuItem.getItemId();
        if (itemId != android.R.id.home) {
            if (itemId != R.id.select_info) {
                if (itemId != R.id.select_pro) {
                    return super.onOptionsItemSelected(menuItem);
                }
                ProPurchaseHelper.launchPurchase(this, this.proLauncher);
                return true;
            }
            startActivity(new Intent(this, InfoActivity.class));
            return true;
        }
        ActionBarDrawerToggle toggle = this.drawerToggle;
        if (toggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionBarDrawerToggle");
            toggle = null;
        }
        toggle.onOptionsItemSelected(menuItem);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(@Nullable Menu menu) {
        MenuItem findItem;
        // Runs again after each invalidateOptionsMenu from updateProVisibility; the pro item shows
        // only while no purchase exists.
        if (menu != null && (findItem = menu.findItem(R.id.select_pro)) != null) {
            findItem.setVisible(!hasAnyPurchase());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Passed as the interstitial callback once access is granted for the recycle bin button.
     */
    public static final void openRecycleBin(StartActivity startActivity) {
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        startActivity.startActivity(new Intent(startActivity, RecycleBinActivity.class));
    }

    /**
     * Passed as the interstitial callback once access is granted for the recovered files button.
     */
    public static final void openDataRecovery(StartActivity startActivity) {
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        startActivity.startActivity(new Intent(startActivity, DataRecoveryActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Any grant creates the notification channel. Codes 101 and 102 then show an interstitial
        // whose callback opens data recovery or the recycle bin, and the scan code stops there.
        // For a denial, only the read permission is checked for a rationale; if none is left,
        // canRequestPermission is cleared, and the next Allow tap leads to app settings.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (FileUtils.INSTANCE.hasStoragePermission(this)) {
            NotificationHelper.createNotificationChannel(this);
            if (requestCode == REQUEST_DATA_RECOVERY_PERMISSION) {
                AdManager.getInstance().showInterstitialAd(this, () -> openDataRecovery(this));
                return;
            } else if (requestCode == REQUEST_RECYCLE_BIN_PERMISSION) {
                AdManager.getInstance().showInterstitialAd(this, () -> openRecycleBin(this));
                return;
            } else {
                return;
            }
        }
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            this.canRequestPermission = false;
        }
    }

    public static final void onExitConfirmed(StartActivity startActivity, View view) {
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        startActivity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks purchases again each time the screen comes back, for example on return from the
        // purchase screen.
        updateProVisibility();
    }

    /**
     * Order matters here. The toolbar becomes the action bar before the toggle is built, and the
     * toggle is added as a drawer listener so its icon follows the drawer. syncState runs after
     * the indicator is set up, so the icon matches the drawer's current state. The seven drawer
     * entries then share drawerClickListener.
     */
    public final void setupDrawer() {
        ActivityStartBinding activityStartBinding = this.binding;
        if (activityStartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding = null;
        }
        setSupportActionBar(activityStartBinding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActivityStartBinding activityStartBinding2 = this.binding;
        if (activityStartBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding2 = null;
        }
        DrawerLayout drawerLayout = activityStartBinding2.drawerLayout;
        // The two strings are the accessibility descriptions for the open and close actions.
        this.drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        ActivityStartBinding activityStartBinding3 = this.binding;
        if (activityStartBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding3 = null;
        }
        DrawerLayout drawerLayout2 = activityStartBinding3.drawerLayout;
        ActionBarDrawerToggle toggle = this.drawerToggle;
        if (toggle == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionBarDrawerToggle");
            toggle = null;
        }
        drawerLayout2.addDrawerListener(toggle);
        ActivityStartBinding activityStartBinding4 = this.binding;
        if (activityStartBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding4 = null;
        }
        // This second listener moves the main content with the drawer; the opened, closed and
        // state-change callbacks do nothing.
        activityStartBinding4.drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(@NotNull View view) {
                Intrinsics.checkNotNullParameter(view, "drawerView");
            }

            @Override
            public void onDrawerClosed(@NotNull View view) {
                Intrinsics.checkNotNullParameter(view, "drawerView");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(@NotNull View view, float slideOffset) {
                Intrinsics.checkNotNullParameter(view, "drawerView");
                // shift the main content along with the sliding drawer
                ActivityStartBinding activityStartBinding5 = StartActivity.this.binding;
                ActivityStartBinding activityStartBinding6 = null;
                if (activityStartBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    activityStartBinding5 = null;
                }
                View content = activityStartBinding5.contentMain;
                ActivityStartBinding activityStartBinding7 = StartActivity.this.binding;
                if (activityStartBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    activityStartBinding6 = activityStartBinding7;
                }
                // The offset runs from 0 to 1. For example, 0.5 with a 600 px wide drawer moves the
                // content 300 px.
                content.setTranslationX(slideOffset * view.getWidth());
            }
        });
        ActionBarDrawerToggle toggle2 = this.drawerToggle;
        if (toggle2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionBarDrawerToggle");
            toggle2 = null;
        }
        toggle2.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, R.color.white));
        ActionBarDrawerToggle toggle3 = this.drawerToggle;
        if (toggle3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionBarDrawerToggle");
            toggle3 = null;
        }
        toggle3.setDrawerIndicatorEnabled(true);
        ActionBarDrawerToggle toggle4 = this.drawerToggle;
        if (toggle4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("actionBarDrawerToggle");
            toggle4 = null;
        }
        toggle4.syncState();
        ActivityStartBinding activityStartBinding5 = this.binding;
        if (activityStartBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding5 = null;
        }
        activityStartBinding5.navigationLayoutMain.navPro.setOnClickListener(this.drawerClickListener);
        ActivityStartBinding activityStartBinding6 = this.binding;
        if (activityStartBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding6 = null;
        }
        activityStartBinding6.navigationLayoutMain.navPrivacy.setOnClickListener(this.drawerClickListener);
        ActivityStartBinding activityStartBinding7 = this.binding;
        if (activityStartBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding7 = null;
        }
        activityStartBinding7.navigationLayoutMain.navShare.setOnClickListener(this.drawerClickListener);
        ActivityStartBinding activityStartBinding8 = this.binding;
        if (activityStartBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding8 = null;
        }
        activityStartBinding8.navigationLayoutMain.navInfo.setOnClickListener(this.drawerClickListener);
        ActivityStartBinding activityStartBinding9 = this.binding;
        if (activityStartBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding9 = null;
        }
        activityStartBinding9.navigationLayoutMain.navRate.setOnClickListener(this.drawerClickListener);
        ActivityStartBinding activityStartBinding10 = this.binding;
        if (activityStartBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding10 = null;
        }
        activityStartBinding10.navigationLayoutMain.navFeedback.setOnClickListener(this.drawerClickListener);
        ActivityStartBinding activityStartBinding11 = this.binding;
        if (activityStartBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding11 = null;
        }
        activityStartBinding11.navigationLayoutMain.navMoreApp.setOnClickListener(this.drawerClickListener);
    }

    /**
     * Routes the three home buttons to onClick, which dispatches on the view id.
     */
    public final void setupClickListeners() {
        ActivityStartBinding activityStartBinding = this.binding;
        ActivityStartBinding activityStartBinding2 = null;
        if (activityStartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding = null;
        }
        activityStartBinding.recovered.setOnClickListener(this);
        ActivityStartBinding activityStartBinding3 = this.binding;
        if (activityStartBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding3 = null;
        }
        activityStartBinding3.recyclebin.setOnClickListener(this);
        ActivityStartBinding activityStartBinding4 = this.binding;
        if (activityStartBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            activityStartBinding2 = activityStartBinding4;
        }
        activityStartBinding2.btnScan.setOnClickListener(this);
    }

    /**
     * Caps the stored recycle-bin size at a quarter of the free space on the bin's root, in
     * megabytes, and replaces a stored value of zero or less with a sixteenth of that free space.
     * Example: 8000 MB free gives a cap of 2000; a stored 3000 becomes 2000, a stored 1000 stays,
     * and a stored 0 becomes 500. With under 4 MB free, the cap is 0 and 0 is stored.
     */
    public final void initRecycleBinLimit() {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        int freeSpaceMb = ((int) RecycleBinManager.getInstance().getFreeSpaceMb(RecycleBinManager.getInstance().rootPath)) / 4;
        int maxMem = defaultSharedPreferences.getInt("recycle_bin_max_mem", 0);
        if (maxMem > freeSpaceMb) {
            maxMem = freeSpaceMb;
        }
        if (maxMem <= 0) {
            maxMem = freeSpaceMb / 4;
        }
        edit.putInt("recycle_bin_max_mem", maxMem);
        edit.apply();
    }

    /**
     * Loads both card icons through Glide and starts the ripple animation on the scan button's
     * background.
     */
    public final void loadIcons() {
        RequestBuilder<Drawable> recoveredIcon = Glide.with(this).load(Integer.valueOf(R.drawable.ic_file_recover));
        ActivityStartBinding activityStartBinding = this.binding;
        ActivityStartBinding activityStartBinding2 = null;
        if (activityStartBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding = null;
        }
        recoveredIcon.into(activityStartBinding.imgRecovered);
        RequestBuilder<Drawable> recycleBinIcon = Glide.with(this).load(Integer.valueOf(R.drawable.ic_trash));
        ActivityStartBinding activityStartBinding3 = this.binding;
        if (activityStartBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityStartBinding3 = null;
        }
        recycleBinIcon.into(activityStartBinding3.imgRecycleBin);
        ActivityStartBinding activityStartBinding4 = this.binding;
        if (activityStartBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            activityStartBinding2 = activityStartBinding4;
        }
        activityStartBinding2.scanBackground.startRippleAnimation();
    }

    /**
     * Builds a mailto URI with the body and an optional subject as query parameters. Uri.encode
     * escapes the body, including any & in it, so the only raw & is the one that starts the
     * subject. The device maker, model and SDK level are appended to the body. With an empty app
     * name, no subject is added. The intent goes through a chooser so the user picks the mail app.
     */
    public final void sendFeedbackEmail() {
        String emailAddress = getString(R.string.email_address);
        String body = Uri.encode(getString(R.string.write_problems_suggestions) + "\n\n\nFrom my phone " + Build.MANUFACTURER + " " + Build.MODEL + " - android " + Build.VERSION.SDK_INT);
        String appName = getString(R.string.app_name);
        if (!TextUtils.isEmpty(appName)) {
            body = body + "&subject=" + Uri.encode("Feedback about application " + appName + " version 1.7.9(79)");
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + emailAddress + "?body=" + body));
        startActivity(Intent.createChooser(intent, getString(R.string.send_email)));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens the system details page for the given activity's package, where storage access can
         * be turned on by hand. A null activity fails the not-null check and throws before
         * anything starts.
         */
        public final void openAppSettings(@Nullable Activity activity) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Intrinsics.checkNotNull(activity);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }
}
