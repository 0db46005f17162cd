/*
 * Static info screen: a banner image loaded with Glide, description text justified on newer
 * Android versions, and two buttons that both close the screen. The view binding is inflated
 * lazily on the first getBinding call, and every later access reuses that one layout.
 */
package com.elrelin.filerecovery.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Layout;

import androidx.appcompat.app.AppCompatActivity;

import app.binding.ActivityInfoBinding;

import com.bumptech.glide.Glide;
import com.elrelin.filerecovery.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class InfoActivity extends AppCompatActivity {

    /**
     * The layout is inflated on the first getValue call; getLayoutInflater needs the attached
     * activity, so the first access must happen in onCreate or later.
     */
    @NotNull
    public final Lazy bindingLazy = LazyKt.lazy(new Function0<ActivityInfoBinding>() {
        @NotNull
        @Override
        public ActivityInfoBinding invoke() {
            return ActivityInfoBinding.inflate(getLayoutInflater());
        }
    });

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getBinding().getRoot());

        loadImage();
        setupClickListeners();
    }

    public final void loadImage() {
        // Glide.with rejects a destroyed activity, so the load is skipped in that case; this early
        // return also skips the justification step.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        
        try {
            Glide.with(this)
                .load(R.drawable.img_purchase)
                .into(getBinding().imgBanner);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        
        // Justification exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getBinding().tvDescription.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public final void setupClickListeners() {
        getBinding().btnOk.setOnClickListener(v -> {
            finish();
        });
        
        getBinding().imgClose.setOnClickListener(v -> {
            finish();
        });
    }

    public final ActivityInfoBinding getBinding() {
        return (ActivityInfoBinding) this.bindingLazy.getValue();
    }
}
