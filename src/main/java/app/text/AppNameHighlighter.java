package app.text;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import ge.c0_2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import t0.d_2;

import vc.e0_2;

public final class AppNameHighlighter {
    public static final void highlightAppName(@NotNull TextView textView, @NotNull String appName) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        Intrinsics.checkNotNullParameter(appName, "appName");
        List words = c0_2.U4(appName, new String[]{" "}, false, 0, 6, null);
        // With no words there is nothing to colour, and the TextView text is left untouched.
        if (words.isEmpty()) {
            return;
        }
        SpannableString spannableString = new SpannableString(appName);
        TypedValue typedValue = new TypedValue();
        // resolveRefs is true, so typedValue.data holds the final colour value rather than a
        // reference to another resource.
        textView.getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
        int primaryColor = typedValue.data;
        int splitIndex = c0_2.G3(appName, (String) e0_2.k3(words), 0, false, 6, null);
        // Text before splitIndex gets the fixed colour and the rest gets the theme's primary
        // colour. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span edge does not
        // take its colour.
        spannableString.setSpan(new ForegroundColorSpan(d_2.f(textView.getContext(), u6.a_2.a_3.a)), 0, splitIndex, 33);
        spannableString.setSpan(new ForegroundColorSpan(primaryColor), splitIndex, appName.length(), 33);
        textView.setText(spannableString);
    }
}
