/*
 * Shows the policy HTML page bundled in the app's assets inside a WebView. The page sits under a
 * toolbar with an up arrow, and the status bar is tinted with the photo-recovery colour.
 */
package com.elrelin.filerecovery.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.binding.ActivityPolicyBinding;

import com.elrelin.filerecovery.R;

import org.jetbrains.annotations.Nullable;

import androidx.core.content.res.ResourcesCompat;

public final class PolicyActivity extends AppCompatActivity {

    public ActivityPolicyBinding binding;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        final Resources resources = getResources();
        // The colour is resolved with a null theme, so theme attributes do not apply to it.
        window.setStatusBarColor(ResourcesCompat.getColor(resources, R.color.color_recovery_photo, null));

        binding = ActivityPolicyBinding.inflate(getLayoutInflater());

        setContentView(binding.getRoot());

        this.setSupportActionBar(this.binding.toolbar);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
        }

        this.binding.webView.loadUrl("file:///android_asset/policy.html");
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation reuses back handling; returning true marks the event as handled.
        this.onBackPressed();
        return true;
    }
}
