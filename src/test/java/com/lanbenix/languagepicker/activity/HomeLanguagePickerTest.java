/*
 * Robolectric tests for LanguageActivity: eight languages sit in a RecyclerView, a row click
 * checks that row's radio button, and OK either applies the chosen language through
 * AppCompatDelegate's application locales and finishes with RESULT_OK, or, with nothing chosen,
 * finishes with RESULT_CANCELED. The application locales are process-wide, so tearDown empties
 * them after each test to keep "fr" out of the next one.
 */
package com.lanbenix.languagepicker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elrelin.filerecovery.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeLanguagePickerTest {

    @After
    public void tearDown() {
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList());
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so this helper
     * suits only rows already on screen, such as 0 and 2.
     */
    private static boolean checked(RecyclerView list, int row) {
        return ((RadioButton) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rbSelected)).isChecked();
    }

    @Test
    public void chosenRowAndOkApplyTheLanguage() {
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvLanguage);
        assertEquals(8, list.getAdapter().getItemCount());
        // With no application locale set, neither row 0 nor row 2 starts checked.
        assertFalse(checked(list, 0) || checked(list, 2));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Idling the main looper runs any work the click posted before row 2 is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checked(list, 2));
        picker.findViewById(R.id.btnOK).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Row 2 is applied as the language tag "fr".
        assertEquals("fr", AppCompatDelegate.getApplicationLocales().toLanguageTags());

        // the next picker starts on the applied language
        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.rvLanguage);
        assertTrue(checked(list2, 2));
        assertFalse(checked(list2, 0));
    }

    @Test
    public void backIsHeldAndOkWithoutChoiceCancels() {
        LanguageActivity picker = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Back goes through the dispatcher; since the picker is not finishing afterwards, a
        // registered callback consumes it.
        picker.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.btnOK).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertTrue(AppCompatDelegate.getApplicationLocales().isEmpty());
    }
}
