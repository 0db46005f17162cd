package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import kotlin.jvm.JvmStatic;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    /**
     * Example: 125000 ms gives "02:05". Minutes are not capped at 59, so 3700000 ms gives "61:40".
     */
    public final String formatDuration(long millis) {
        StringBuilder sb2 = new StringBuilder();
        String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{Long.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis)), Long.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)))}, 2));
        sb2.append(format);
        return sb2.toString();
    }

    @JvmStatic
    public static final String formatFileSize(long size) {
        if (size <= 0) {
            return "";
        }
        int log10 = (int) (Math.log10(size) / Math.log10(1024.0d));
        StringBuilder sb2 = new StringBuilder();
        sb2.append(new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0d, log10)));
        sb2.append(' ');
        sb2.append(new String[]{"B", "KB", "MB", "GB", "TB"}[log10]);
        return sb2.toString();
    }

    @JvmStatic
    public static final String getFileName(String str) {
        // Returns the text after the last '/', or the whole string when there is none, because -1
        // + 1 = 0.
        return str.substring(str.lastIndexOf("/") + 1);
    }

    @JvmStatic
    public static final String getStoragePath(String str) {
        // On API 30 and later the path is under the public Documents folder. Below that it is
        // under the external storage root.
        String sb2 = Build.VERSION.SDK_INT >= 30
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + File.separator + str
                : Environment.getExternalStorageDirectory().toString() + File.separator + str;
        return sb2;
    }

    @JvmStatic
    public static final boolean hasContactsPermission(Activity activity) {
        // Below API 23 permissions are granted at install, so the check passes. The value 0 is
        // PERMISSION_GRANTED.
        return Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == 0;
    }

    public final boolean hasPermission(Activity activity, String str) {
        return !needsRuntimePermissions() || ContextCompat.checkSelfPermission(activity, str) == 0;
    }

    @JvmStatic
    public static final boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        // On API 30 and later only all-files access counts. The read and write permissions are not
        // checked.
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        }
        return INSTANCE.hasPermission(activity, "android.permission.READ_EXTERNAL_STORAGE") && INSTANCE.hasPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    public final boolean isAndroid12Plus() {
        return Build.VERSION.SDK_INT >= 31;
    }

    /**
     * Never returns null. A non-directory, a directory whose listing is null, or any exception or
     * OutOfMemoryError gives an empty array.
     */
    @JvmStatic
    public static final File[] listFilesSafe(String str) {
        try {
            File file = new File(str);
            if (file.isDirectory()) {
                if (file.listFiles() != null) {
                    File[] listFiles = file.listFiles();
                    return listFiles;
                }
                return new File[0];
            }
            return new File[0];
        } catch (Exception unused) {
            return new File[0];
        } catch (OutOfMemoryError unused2) {
            return new File[0];
        }
    }

    /**
     * A failed start, for example when no app handles the URL, is silently ignored.
     */
    public final void openUrl(Context context, String str) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW").setData(Uri.parse(str)));
        } catch (Exception ignored) {
        }
    }

    public final boolean needsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= 23;
    }

    /**
     * Unlike openUrl, this method does not catch failures. If no app handles text/plain, the
     * exception reaches the caller.
     */
    public final void shareApp(Context context) {
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", "Recover your delete data(images,videos,audios) in a easy way: https://play.google.com/store/apps/details?id=" + packageName);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    /**
     * Gives the same result as getFileName.
     */
    public final String getBaseName(String str) {
        return str.substring(str.lastIndexOf("/") + 1);
    }
}
