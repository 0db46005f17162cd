/*
 * Colours an app name shown in a TextView in two parts. The text before the last space-separated
 * word gets a fixed colour resource, and the text from that word to the end gets the theme's
 * primary colour.
 */
package app.text;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import androidx.core.content.ContextCompat;

import com.elrelin.filerecovery.R;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class AppNameHighlighter {
    public static final void highlightAppName(@NotNull TextView textView, @NotNull String appName) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(appName, "appName");
        // Splits on single spaces, so a trailing space makes the last word empty, indexOf finds it
        // at 0, and the whole name takes the primary colour.
        List words = StringsKt.split(appName, new String[]{" "}, false, 0);
        if (words.isEmpty()) {
            return;
        }
        SpannableString spannableString = new SpannableString(appName);
        TypedValue typedValue = new TypedValue();
        // With resolveRefs set to true, a reference is followed, so data holds the final colour
        // value rather than a resource id.
        textView.getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        int primaryColor = typedValue.data;
        // Uses the first occurrence of the last word: "File Recovery Pro" splits at 14 into "File
        // Recovery " and "Pro". If the last word also appears earlier, as in "Go Go", the split is
        // at 0 and the whole name takes the primary colour.
        int splitIndex = StringsKt.indexOf(appName, (String) CollectionsKt.last(words), 0, false);
        // Text before splitIndex gets the fixed colour and the rest gets the theme's primary
        // colour. Text inserted at a span edge does not take its colour.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(textView.getContext(), R.color.app_name_start)), 0, splitIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(primaryColor), splitIndex, appName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }
}
