/*
 * Shows the video folders from MainActivity.videoAlbums in a two-column grid, and waits for an
 * interstitial ad before each way of leaving the screen. onCreate builds the toolbar, then creates
 * the AlbumVideoAdapter on the binding that createContentView inflated. Folder taps, Back and Up
 * all act only from the ad's completion callback. The Pro item starts the paywall through
 * purchaseLauncher, and onPurchaseResult hides the banner once AdsConfig.isPremium is true.
 */
package com.elrelin.filerecovery.recoveryvideo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;

import app.album.AlbumVideoAdapter;
import app.binding.DocumentActivityBinding;
import helper.AdHelper;
import helper.ProPurchaseHelper;

import com.lanbenix.adsmodule.AdManager;
import com.lanbenix.adsmodule.AdsConfig;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.BaseBillingActivity;
import com.elrelin.filerecovery.activity.InfoActivity;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper;

import kotlin.Unit;

/**
 * Lists the video folders found by the scan. A folder opens VideoActivity after the interstitial.
 */
public final class AlbumVideoActivity extends BaseBillingActivity implements AlbumVideoAdapter.OnItemClickListener {
    /**
     * True from onStart until onDestroy. MainActivity keeps MainActivity.videoAlbums while it is set.
     */
    public static boolean isAppVisible;
    /**
     * Set only by createContentView; later setup steps and the purchase result handler read it
     * without a null check.
     */
    public DocumentActivityBinding binding;
    public AlbumVideoAdapter adapter;
    /**
     * Must be registered while the activity is being created, which a field initialiser
     * guarantees.
     */
    public final ActivityResultLauncher<Intent> purchaseLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPurchaseResult);

    @Override
    public View createContentView() {
        this.binding = DocumentActivityBinding.inflate(getLayoutInflater());
        return this.binding.getRoot();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBilling();
        setupViews();
        setupAdapter();
    }

    public final void setupViews() {
        this.binding.toolbar.setTitle(getString(R.string.video_recovery));
        setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        this.binding.gvFolder.setNestedScrollingEnabled(false);
        this.binding.gvFolder.setLayoutManager(new GridLayoutManagerWrapper(this, 2));
    }

    public final void setupAdapter() {
        // The recycled view pool is emptied so that views left over from a previous adapter are
        // not bound by the new one.
        this.binding.gvFolder.getRecycledViewPool().clear();
        // The adapter receives the shared video album list and reports folder taps back to
        // onItemClick here.
        this.adapter = new AlbumVideoAdapter(this, MainActivity.videoAlbums, this);
        this.binding.gvFolder.setAdapter(this.adapter);
    }

    @Override
    public void onItemClick(int position) {
        // VideoActivity opens only after the interstitial finishes, carrying the tapped position
        // under the "value" extra.
        AdManager.getInstance().showInterstitialAd(this, () -> {
            Intent intent = new Intent(getApplicationContext(), VideoActivity.class);
            intent.putExtra("value", position);
            startActivity(intent);
        });
    }

    // Back from the paywall: hide the banner once the user is premium
    private void onPurchaseResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            if (AdsConfig.isPremium) {
                this.binding.banner.setVisibility(View.GONE);
            }
        } else {
            // A cancelled or failed purchase leads to an interstitial first, and the banner is
            // hidden afterwards only if premium. Unit.INSTANCE is returned to satisfy the Kotlin
            // Unit-returning callback type.
            AdHelper.showInterstitial(this, () -> {
                if (AdsConfig.isPremium) {
                    this.binding.banner.setVisibility(View.GONE);
                }
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            // Going through onBackPressed gives Up the same ad-then-finish behaviour as the Back
            // button.
            onBackPressed();
        } else if (itemId == R.id.select_info) {
            startActivity(new Intent(this, InfoActivity.class));
        } else if (itemId == R.id.select_pro) {
            ProPurchaseHelper.launchPurchase(this, this.purchaseLauncher);
        } else {
            // Unknown menu ids are delegated upward, and the superclass's answer is passed back
            // unchanged.
            return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The screen closes once the interstitial is done.
        AdManager.getInstance().showInterstitialAd(this, this::finish);
    }

    @Override
    public void onStart() {
        super.onStart();
        isAppVisible = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because this runs in onDestroy rather than onStop, isAppVisible remains true for a
        // screen that is only stopped.
        isAppVisible = false;
    }
}
