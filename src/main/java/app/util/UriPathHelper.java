package app.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a MediaStore Uri into a path for messages. A content Uri without a readable data
 * column gives its relative path and name, or the Uri text when neither is known.
 */
public final class UriPathHelper {
    private UriPathHelper() {
    }

    public static String getPath(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.RELATIVE_PATH,
                MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String data = cursor.getString(0);
                if (data != null) {
                    return data;
                }
                String relativePath = cursor.getString(1);
                String name = cursor.getString(2);
                if (relativePath != null && name != null) {
                    return relativePath + name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri.toString();
    }
}
