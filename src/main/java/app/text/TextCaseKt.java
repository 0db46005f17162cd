/*
 * Changes the first character of a string to title case for the given locale and leaves the rest
 * of the string unchanged.
 */
package app.text;

import org.jetbrains.annotations.NotNull;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;

public final class TextCaseKt {
    @NotNull
    public static final String capitalize(@NotNull String str, @NotNull Locale locale) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(locale, "locale");
        if (str.length() > 0) {
            StringBuilder builder = new StringBuilder();
            char first = str.charAt(0);
            // Only a lowercase first character is changed, so "élan" becomes "Élan", while "1st"
            // and "Élan" come back equal to the input. An empty string is returned as it is.
            builder.append(Character.isLowerCase(first) ? CharsKt.titlecase(first, locale) : String.valueOf(first));
            builder.append(str.substring(1));
            return builder.toString();
        }
        return str;
    }
}
