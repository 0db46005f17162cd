/*
 * Shows the audio albums held in MainActivity.audioAlbums as a two-column grid and opens
 * AudioActivity for a tapped album. onCreate sets up the window, then the toolbar and grid, then
 * the adapter, all through the binding that createContentView assigns. Album taps and the back key
 * go through AdManager.showAd, with the navigation passed in as the callback. The pro menu item
 * starts a purchase through a launcher registered in the constructor. Its result either hides the
 * banner or shows an interstitial.
 */
package com.elrelin.filerecovery.recoveryaudio;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.AlbumAudioBinding;
import helper.AdHelper;
import helper.ProPurchaseHelper;
import app.recovery.audio.AlbumsAudioAdapter;
import app.util.FileUtil;

import com.lanbenix.adsmodule.AdManager;
import com.lanbenix.adsmodule.AdsConfig;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.BaseBillingActivity;
import com.elrelin.filerecovery.activity.InfoActivity;
import com.elrelin.filerecovery.activity.MainActivity;
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper;

public final class AlbumAudioActivity extends BaseBillingActivity implements AlbumsAudioAdapter.OnItemClickListener {
    public static final AlbumAudioActivity.Companion Companion = new AlbumAudioActivity.Companion();
    /**
     * Binding is assigned only in createContentView, and every setup method and the ad-hiding code
     * read it, so createContentView must run first.
     */
    public AlbumAudioBinding binding;
    public AlbumsAudioAdapter adapter;
    /**
     * The flag is static, so all instances share it and it is read through Companion. onStart sets
     * it true and only onDestroy sets it false, not onStop.
     */
    public static boolean isAppVisible;
    public final ActivityResultLauncher<Intent> activityResultLauncher;

    @Override
    public View createContentView() {
        this.binding = AlbumAudioBinding.inflate(this.getLayoutInflater());
        return this.binding.getRoot();
    }

    /**
     * Passes the tapped album's adapter position under the "value" extra.
     */
    public static final void openAudioActivity(AlbumAudioActivity activity, int position) {
        Intent intent = new Intent(activity.getApplicationContext(), AudioActivity.class);
        intent.putExtra("value", position);
        activity.startActivity(intent);
    }

    public final void setupRecyclerView() {
        // Drops cached view holders so that none built for an earlier adapter are reused by the
        // new one.
        this.binding.recyclerView.getRecycledViewPool().clear();
        this.adapter = new AlbumsAudioAdapter(this, MainActivity.audioAlbums, this);
        this.binding.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Handle the purchase result: hide the ad if the app is purchased, otherwise show an ad.
     */
    public static final void onPurchaseResult(AlbumAudioActivity this$0, ActivityResult result) {
        // -1 is Activity.RESULT_OK. On success the banner is hidden only if premium is now set. On
        // cancel or failure an interstitial is shown, and its close callback repeats the premium
        // check.
        if (result.getResultCode() == -1) {
            // Check the purchase state
            if (AdsConfig.isPremium) {
                // Remove the ad by hiding the ad view
                this$0.binding.adView.setVisibility(View.GONE);
            }
        } else {
            AdHelper.showInterstitial(this$0, new AdCloseCallback(this$0));
        }
    }

    // Lets the screen draw under a transparent status bar, over the app's gradient.
    public final void setupWindow() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setBackground(ContextCompat.getDrawable(this, R.drawable.bg_gradient_main));
    }

    public final void setupToolbarAndList() {
        this.binding.toolbar.setTitle(this.getString(R.string.audio_recovery));
        this.setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        this.binding.recyclerView.setNestedScrollingEnabled(false);
        this.binding.recyclerView.setLayoutManager(new GridLayoutManagerWrapper(this, 2));
        // The 10dp spacing is converted to pixels, and the span count of 2 matches the grid layout
        // manager so the column math lines up.
        this.binding.recyclerView.addItemDecoration(new AlbumAudioActivity.SpaceItemDecoration(2, FileUtil.INSTANCE.dpToPx(this, 10), true));
        this.binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupWindow();
        this.setupToolbarAndList();
        this.setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Companion.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled;
        switch (menuItem.getItemId()) {
            case R.id.select_info:
                this.startActivity(new Intent(this, InfoActivity.class));
                handled = true;
                break;
            case R.id.select_pro:
                ProPurchaseHelper.launchPurchase(this, this.activityResultLauncher);
                handled = true;
                break;
            case android.R.id.home:
                // The toolbar up arrow goes through onBackPressed, so it also shows an ad before
                // finishing.
                this.onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(menuItem);
        }

        return handled;
    }

    @Override
    public void onStart() {
        super.onStart();
        Companion.setVisible(true);
    }

    @Override
    public void onItemClick(final int position) {
        // Navigation happens only inside the callback handed to AdManager, never directly on the
        // tap.
        AdManager.getInstance().showAd(this, () -> {
            openAudioActivity(this, position);
        });
    }

    @Override
    public void onDataEmpty() {
    }

    public final AlbumsAudioAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; finish is handed to AdManager as the callback.
        AdManager.getInstance().showAd(this, new Runnable() {
            public final void run() {
                finish();
            }
        });
    }

    public final void setAdapter(AlbumsAudioAdapter adapter) {
        this.adapter = adapter;
    }

    public AlbumAudioActivity() {
        // Registered in the constructor because registerForActivityResult must be called before
        // the activity reaches STARTED.
        this.activityResultLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> AlbumAudioActivity.onPurchaseResult(AlbumAudioActivity.this, result));
    }

    public static final class Companion {
        public Companion() {
        }

        public final boolean isVisible() {
            return AlbumAudioActivity.isAppVisible;
        }

        public final void setVisible(boolean visible) {
            AlbumAudioActivity.isAppVisible = visible;
        }
    }

    /**
     * Sets gaps around grid cells from each item's column. With includeEdge, the outer edges get
     * full spacing; without it, only the gaps between cells are spaced.
     */
    public static final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        public final int spanCount;
        public final int spacing;
        public final boolean includeEdge;

        public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
            int position = recyclerView.getChildAdapterPosition(view);
            int column = position % this.spanCount;
            if (this.includeEdge) {
                // Example with spanCount 2 and spacing 20: column 0 gets left 20 and right 10, and
                // column 1 gets left 10 and right 20. The outer margins are 20 and the centre gap
                // is 10+10=20.
                rect.left = this.spacing - column * this.spacing / this.spanCount;
                rect.right = (column + 1) * this.spacing / this.spanCount;
                // Only the first row gets top spacing, and every item gets bottom spacing, so rows
                // are separated once.
                if (position < this.spanCount) {
                    rect.top = this.spacing;
                }

                rect.bottom = this.spacing;
            } else {
                // Example with spanCount 2 and spacing 20: column 0 gets left 0 and right 10, and
                // column 1 gets left 10 and right 0. Only the centre gap of 20 remains, and rows
                // after the first get top spacing.
                rect.left = column * this.spacing / this.spanCount;
                rect.right = this.spacing - (column + 1) * this.spacing / this.spanCount;
                if (position >= this.spanCount) {
                    rect.top = this.spacing;
                }
            }
        }
    }
}
