/*
 * Holds stateless helpers that format durations and byte sizes, take file names from paths, build
 * a storage path, check runtime permissions by API level, list a directory without throwing, and
 * open or share links through intents. Instance methods are reached through INSTANCE, which
 * hasStoragePermission uses to call hasPermission.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import kotlin.jvm.JvmStatic;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

public final class FileUtils {
    public static final FileUtils INSTANCE = new FileUtils();

    /**
     * Minutes do not wrap at an hour, and seconds are the remainder: 125000 ms gives 2 minutes and
     * 125 - 120 = 5 seconds, so "02:05", while 3600000 ms gives "60:00".
     */
    public final String formatDuration(long millis) {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    @JvmStatic
    public static final String formatFileSize(long size) {
        // Zero and negative sizes give an empty string rather than a unit.
        if (size <= 0) {
            return "";
        }
        // The floor of the base-1024 logarithm picks the unit: 1536 gives about 1.06, so index 1,
        // and 1536 / 1024 = 1.5 prints "1.5 KB"; 500 gives index 0 and "500 B".
        int unitIndex = (int) (Math.log10(size) / Math.log10(1024.0d));
        StringBuilder sb = new StringBuilder();
        // At most one decimal is kept, and grouping separators are added, as in "1,023 KB".
        sb.append(new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0d, unitIndex)));
        sb.append(' ');
        sb.append(new String[]{"B", "KB", "MB", "GB", "TB"}[unitIndex]);
        return sb.toString();
    }

    @JvmStatic
    public static final String getFileName(String path) {
        // With no slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
        // yields an empty name.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    @JvmStatic
    public static final String getStoragePath(String name) {
        // From API 30 the path sits under the public Documents directory; below that it sits at
        // the root of external storage.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + File.separator + name
                : Environment.getExternalStorageDirectory().toString() + File.separator + name;
    }

    @JvmStatic
    public static final boolean hasContactsPermission(Activity activity) {
        // Below API 23 permissions are granted at install, so the check passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasPermission(Activity activity, String permission) {
        return !needsRuntimePermissions() || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @JvmStatic
    public static final boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // From API 30 only all-files access counts, and the read and write permissions are not
        // consulted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        // On API 23 to 29 both read and write permissions must be granted.
        return INSTANCE.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) && INSTANCE.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public final boolean isAndroid12Plus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    @JvmStatic
    public static final File[] listFilesSafe(String path) {
        // Returns an empty array instead of throwing when the path is not a directory, the listing
        // is null, or any Exception or OutOfMemoryError is raised.
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                if (file.listFiles() != null) {
                    return file.listFiles();
                }
                return new File[0];
            }
            return new File[0];
        } catch (Exception e) {
            return new File[0];
        } catch (OutOfMemoryError e) {
            return new File[0];
        }
    }

    public final void openUrl(Context context, String url) {
        // Any failure to start the view intent, such as no app handling the address, is swallowed.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }

    public final boolean needsRuntimePermissions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public final void shareApp(Context context) {
        // The shared text ends with a store address built from this app's package name.
        String packageName = context.getPackageName();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Recover your delete data(images,videos,audios) in a easy way: https://play.google.com/store/apps/details?id=" + packageName);
        intent.setType("text/plain");
        context.startActivity(intent);
    }

    public final String getBaseName(String path) {
        // Gives the same result as getFileName.
        return path.substring(path.lastIndexOf("/") + 1);
    }
}
