/*
 * Shows a three-page intro in a ViewPager2 and then hands off to StartActivity. setupIntroPages
 * fills the pager and wires the button, and a page-change callback restyles the button on the last
 * page. The last-page button and the back key both call launchStartActivity(true). That call
 * stores the completion flag, clears the task and starts StartActivity, with PurchaseActivity
 * sometimes stacked above it. On later launches, onCreate finds the stored flag and redirects
 * without storing it again.
 */
package com.elrelin.filerecovery.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.viewpager2.widget.ViewPager2;

import app.adapter.IntroPagerAdapter;
import app.binding.ActivityOnboardingBinding;
import app.model.IntroPage;
import app.optin.OptInHelper;
import app.util.AppPreferences;

import com.lanbenix.adsmodule.AdsConfig;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.PurchaseActivity;
import com.elrelin.filerecovery.activity.StartActivity;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public final class OnboardingActivity extends androidx.appcompat.app.AppCompatActivity {
    public IntroPagerAdapter adapter;
    /**
     * The binding is inflated on the first getBinding call, and onCreate's setContentView is that
     * first caller.
     */
    public final Lazy binding = LazyKt.lazy(new Function0<ActivityOnboardingBinding>() {
        @Override
        public final ActivityOnboardingBinding invoke() {
            return ActivityOnboardingBinding.inflate(getLayoutInflater());
        }
    });

    /**
     * Index 2 is the last of the three pages built in setupIntroPages, so there the button
     * finishes onboarding; on any other page it scrolls one page forward with animation.
     */
    public static final void onNextClicked(OnboardingActivity activity, View v) {
        if (activity.getBinding().screenViewpager.getCurrentItem() == 2) {
            activity.launchStartActivity(true);
        } else {
            activity.getBinding().screenViewpager.setCurrentItem(activity.getBinding().screenViewpager.getCurrentItem() + 1, true);
        }
    }

    public final void setupIntroPages() {
        List<IntroPage> introPages = new ArrayList<>();
        introPages.add(new IntroPage(getString(R.string.title_intro_1), getString(R.string.description_intro_1), R.drawable.img_intro_1));
        introPages.add(new IntroPage(getString(R.string.title_intro_2), getString(R.string.description_intro_2), R.drawable.img_intro_2));
        introPages.add(new IntroPage(getString(R.string.title_intro_3), getString(R.string.description_intro_3), R.drawable.img_intro_3));
        this.adapter = new IntroPagerAdapter(introPages);
        this.getBinding().screenViewpager.setAdapter(this.adapter);
        this.getBinding().indicator.setViewPager2(this.getBinding().screenViewpager);
        this.getBinding().btnNext.setOnClickListener(view -> onNextClicked(this, view));
        // Every page selection restyles the button, so reaching the last page by swiping gives the
        // same result as reaching it with the button.
        this.getBinding().screenViewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                OnboardingActivity.this.updateButtonForPage(OnboardingActivity.this.getBinding().screenViewpager.getCurrentItem());
            }
        });
    }

    /**
     * Set up UI depending on the current viewPager page.
     */
    public final void updateButtonForPage(int position) {
        AppCompatTextView appCompatTextView = getBinding().btnNext;
        // Page 2 gets the white "get started" styling, and every other page reverts to the blue
        // "next" styling, so swiping back undoes it.
        if (position == 2) {
            appCompatTextView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
            appCompatTextView.setText(R.string.get_started);
            appCompatTextView.setBackgroundResource(R.drawable.bg_button_start_onboarding);
        } else {
            appCompatTextView.setTextColor(ContextCompat.getColor(this, R.color.blue_onboarding));
            appCompatTextView.setText(R.string.next);
            appCompatTextView.setBackgroundResource(R.drawable.bg_button_next_onboarding);
        }
    }

    /**
     * Launch StartActivity and optionally mark onboarding as completed.
     */
    public final void launchStartActivity(boolean markCompleted) {
        // Only user-driven exits pass true; the redirect in onCreate passes false because the flag
        // is already stored.
        if (markCompleted) {
            markOnboardingCompleted();
        }
        Intent startIntent = new Intent(this, StartActivity.class);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntent.putExtra("from_splash", true);
        // The stack holds StartActivity's declared parents, then StartActivity, then possibly
        // PurchaseActivity. The last intent is the one shown, and the others sit beneath it for
        // back navigation.
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        taskStackBuilder.addParentStack(StartActivity.class);
        taskStackBuilder.addNextIntent(startIntent);
        // For example, a non-premium user who has opted in sees PurchaseActivity first and reaches
        // StartActivity on back, while a premium user goes straight to StartActivity.
        if (!AdsConfig.isPremium && OptInHelper.isOptedIn(this)) {
            taskStackBuilder.addNextIntent(new Intent(this, PurchaseActivity.class));
        }
        taskStackBuilder.startActivities();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back skips the remaining pages but still marks onboarding as completed.
        launchStartActivity(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isOnboardingCompleted()) {
            launchStartActivity(false);
        }
        setContentView(getBinding().getRoot());
        setupIntroPages();
    }

    public final ActivityOnboardingBinding getBinding() {
        return (ActivityOnboardingBinding) binding.getValue();
    }

    /**
     * Completion is the stored isFirstTimeIntro value, which markOnboardingCompleted sets to true;
     * a null preferences object counts as not completed.
     */
    public final boolean isOnboardingCompleted() {
        AppPreferences appPreferences = AppPreferences.FACTORY.getOrCreate(this);
        return appPreferences != null && appPreferences.isFirstTimeIntro();
    }

    public final void markOnboardingCompleted() {
        AppPreferences appPreferences = AppPreferences.FACTORY.getOrCreate(this);
        // If preferences cannot be obtained, the flag is not saved and onboarding is offered again
        // on the next launch.
        if (appPreferences != null) {
            appPreferences.setFirstTimeIntro(true);
        }
    }
}
