/*
 * Manages an app-private recycle bin: it holds the paths of the bin and its Photo, Video, Audio,
 * Document and system subfolders, sorts files by extension lists loaded from resources, and copies
 * bin entries back out when they are recovered. One shared instance comes from getInstance and
 * must receive resources and a context through init before any other call, because the extension
 * arrays, the directory paths and the system services all depend on them. recoverFile drives the
 * main path: listBinEntries scans the bin through listFilesRecursive and listFilesFiltered, free
 * storage and free RAM are checked, copyFile writes the copy, and a timer later removes the bin
 * file through deleteFile. Status changes and the protection on/off states are shown as
 * notifications on one shared channel.
 */
package app.recyclebin;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Lint's DefaultLocale warning is suppressed because every extension check calls toLowerCase()
 * without a Locale argument.
 */
@SuppressLint("DefaultLocale")
public class RecycleBinManager implements FileFilter {
    /**
     * Name of the hidden subfolder that createBinDirectories creates inside the bin next to the
     * category folders.
     */
    public static final String SYSTEM_DIR = ".SystemInternal";
    public static final String PHOTO_CATEGORY = "Photo";
    public static final String VIDEO_CATEGORY = "Video";
    public static final String AUDIO_CATEGORY = "Audio";
    public static final String DOCUMENT_CATEGORY = "Document";
    public static final String ALL_RECOVERED_CATEGORY = "ALL_RECOVERED";
    public static final String RECYCLE_BIN_DIR = "RecycleBin";
    public static final String MAX_MEM_KEY = "recycle_bin_max_mem";
    public static final String LOG_TAG = "Util";
    public static final String CHANNEL_ID = "recycle_bin";
    /**
     * Shared instance created lazily by getInstance; it stays null until the first call.
     */
    public static RecycleBinManager instance;
    public Resources resources;
    public Context context;
    /**
     * enabled, paused and ready are plain flags; init sets them to false, false and true.
     */
    public boolean enabled;
    public boolean paused;
    public boolean ready;
    public File externalRoot;
    public String statusText;
    /**
     * Absolute path of the external storage root; init sets it to an empty string if looking up
     * the root throws.
     */
    public String rootPath;
    public String photoDir;
    public String videoDir;
    public String audioDir;
    public String documentDir;
    public String systemDir;
    /**
     * Path of the bin under the app files directory, ending in a slash so that a category name can
     * be appended directly.
     */
    public String binDir;
    /**
     * Extension arrays read from resources by init; each is null until init has run, so the is*
     * checks and accept throw before that.
     */
    public String[] imageExtensions, videoExtensions, audioExtensions, documentExtensions;
    public String[] allExtensions;
    @Nullable
    public RecycleBinObserver listener;

    /**
     * Lazy singleton; the method is synchronized so that two threads calling it at once still get
     * the same object. The no-argument constructor leaves every field empty, so init must follow.
     */
    public static synchronized RecycleBinManager getInstance() {
        if (instance == null) {
            instance = new RecycleBinManager();
        }
        return instance;
    }

    /**
     * Builds the "protection on" notification, whose tap opens RecycleBinActivity with the
     * notification action on top of its declared parent stack. It uses the context field, so init
     * or setContext must have run first.
     */
    public Notification createProtectionOnNotification() {
        ensureChannel();
        Intent intent = new Intent(context, RecycleBinActivity.class);
        intent.setAction(RecycleBinActivity.ACTION_START_FROM_NOTIFICATION);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(RecycleBinActivity.class);
        stackBuilder.addNextIntent(intent);
        // The PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT, so a later identical
        // intent updates the existing PendingIntent instead of adding another.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE is added only from API 23, the level where that constant first exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;

        }
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        flags);

        // Unlike the "off" notification, this one is neither ongoing nor explicitly kept from
        // auto-cancel.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(getString(R.string.protection_on))
                .setSmallIcon(R.drawable.ic_delete)
                .setContentIntent(resultPendingIntent)
                .build();
    }

    // Strip the root path from the requested path
    public String stripRootPath(String target) {
        // The prefix is cut by the length of rootPath. For example, with rootPath "/sdcard" and
        // target "/sdcard/DCIM/a.jpg", the result is "/DCIM/a.jpg"; a target that does not contain
        // rootPath is returned unchanged.
        if (target.contains(rootPath)) {
            String rootless = target.substring(rootPath.length(), target.length());
            return rootless;
        } else return target;
    }

    public void setStatus(String status) {
        // status must not be null because equals is called on it. The first call always counts as
        // a change, since statusText starts out null.
        boolean statusChanged = !(status.equals(statusText));
        if (statusChanged) {
            try {
                if (context != null) {
                    // A notifier is built only when the text changes and a context exists; any
                    // exception it throws is printed and ignored, so statusText is still updated
                    // below.
                    MessageNotifier messageNotification = new MessageNotifier(context.getApplicationContext());
                    messageNotification.showNotification(status, 1);                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        statusText = status;
    }

    /**
     * Checks if a file is an audio file
     **/
    public boolean isAudio(File target) {
        // Only the file name is lowercased, so a match needs the extensions in the resource array
        // to be written in lower case; a name such as "clip.MP3" matches an entry "mp3".
        for (String ext : audioExtensions) {
            if (target.getName().toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a file is accepted by any of the known file extensions
     */
    @Override
    public boolean accept(File file) {
        // Implements FileFilter against the combined extension list, using the same suffix rule as
        // the category checks.
        for (String ext : allExtensions) {
            if (file.getName().toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a file is a document file
     **/
    public boolean isDocument(File target) {
        for (String ext : documentExtensions) {
            if (target.getName().toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a file is an image file
     **/
    public boolean isImage(File target) {
        for (String ext : imageExtensions) {
            if (target.getName().toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a file is a video file
     **/
    public boolean isVideo(File target) {
        for (String ext : videoExtensions) {
            if (target.getName().toLowerCase().endsWith(ext)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Removes a single file, or a directory together with its direct children. Nested entries are
     * not descended into, and because File.delete fails on a non-empty directory, a directory
     * holding subfolders with content stays in place. Every exception, including the one thrown
     * when list() returns null, is printed and swallowed.
     */
    public void deleteFile(String target) {
        try {
            log(LOG_TAG, "BindeletFile: File at: " + target + " is being deleted");
            File file = new File(target);
            if (file.isDirectory()) {
                String[] removeList = file.list();
                for (String child : removeList) {
                    File childFile = new File(file, child);
                    childFile.delete();
                }
                file.delete();
            } else {
                file.delete();
            }
            log(LOG_TAG, "Bin delete finished");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up a bin entry with the given file name and copies it into its category directory,
     * removing the bin file afterwards. Returns 100 when an entry was found and copied, 0
     * otherwise; without a copy the bin file is kept.
     **/
    public int recoverFile(String name) {
        try {
            // Paths and names come from two separate scans of binDir with the same filters and are
            // paired by index. The image category is searched first, then video, audio and
            // document, and the first match wins.
            final ArrayList<String> filePath = (ArrayList<String>) listBinEntries(imageExtensions, binDir, "path");
            final ArrayList<String> fileName = (ArrayList<String>) listBinEntries(imageExtensions, binDir, "name");
            for (int i = 0; i < fileName.size(); i++) {
                // The scanned names have no slash, so getFileName returns them unchanged and the
                // comparison is an exact, case-sensitive match on the file name.
                if (name.equals(getFileName(fileName.get(i)))) {
                    final File sourcePath = new File(filePath.get(i));
                    final File destinationPath = new File(photoDir + fileName.get(i));

                    // From API 30 the free-space check uses the public Documents directory; on
                    // older versions it uses the external root. Both the storage and the RAM
                    // checks must exceed 50 MB, otherwise 0 is returned and the bin file stays in
                    // place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                        if (getFreeSpaceMb(documentsPath) > 50 && getAvailableMemoryMb() > 50) {
                            copyFile(sourcePath, destinationPath);
                        } else {
                            return 0;
                        }
                    } else {
                        if (getFreeSpaceMb(rootPath) > 50 && getAvailableMemoryMb() > 50) {
                            copyFile(sourcePath, destinationPath);
                        } else {
                            return 0;
                        }
                    }

                    log(LOG_TAG, "Photo successfully moved to photo folder");
                    // delete the source file after 5 seconds
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            log(LOG_TAG, "bin file to be removed: " + sourcePath.getAbsolutePath());
                            deleteFile(sourcePath.getAbsolutePath());
                            log(LOG_TAG, "SystemInternal Photo successfully removed");
                            timer.cancel();
                        }
                    }, 5000);
                    // 100 marks a successful copy; every other exit returns 0.
                    return 100;
                }
            }

            // Video entries are handled the same way, with the copy going to videoDir.
            final ArrayList<String> filePath1 = (ArrayList<String>) listBinEntries(videoExtensions, binDir, "path");
            final ArrayList<String> fileName1 = (ArrayList<String>) listBinEntries(videoExtensions, binDir, "name");
            for (int i = 0; i < fileName1.size(); i++) {
                if (name.equals(getFileName(fileName1.get(i)))) {
                    final File sourcePath = new File(filePath1.get(i));
                    final File destinationPath = new File(videoDir + fileName1.get(i));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                        if (getFreeSpaceMb(documentsPath) > 50 && getAvailableMemoryMb() > 50) {
                            copyFile(sourcePath, destinationPath);
                        } else {
                            return 0;
                        }
                    } else {
                        if (getFreeSpaceMb(rootPath) > 50 && getAvailableMemoryMb() > 50) {
                            copyFile(sourcePath, destinationPath);
                        } else {
                            return 0;
                        }
                    }

                    log(LOG_TAG, "Video successfully moved to photo folder");
                    // delete the source file after 5 seconds
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            log(LOG_TAG, "bin file to be removed: " + sourcePath.getAbsolutePath());
                            deleteFile(sourcePath.getAbsolutePath());
                            log(LOG_TAG, "SystemInternal Video successfully removed");
                            timer.cancel();
                        }
                    }, 5000);
                    return 100;
                }
            }

            // Audio entries follow the same steps, with the copy going to audioDir.
            final ArrayList<String> filePath2 = (ArrayList<String>) listBinEntries(audioExtensions, binDir, "path");
            final ArrayList<String> fileName2 = (ArrayList<String>) listBinEntries(audioExtensions, binDir, "name");

            for (int i = 0; i < fileName2.size(); i++) {
                if (name.equals(getFileName(fileName2.get(i)))) {
                    final File sourcePath = new File(filePath2.get(i));
                    final File destinationPath = new File(audioDir + fileName2.get(i));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                        if (getFreeSpaceMb(documentsPath) > 50 && getAvailableMemoryMb() > 50) {
                            copyFile(sourcePath, destinationPath);
                        } else {
                            return 0;
                        }
                    } else {
                        if (getFreeSpaceMb(rootPath) > 50 && getAvailableMemoryMb() > 50) {
                            copyFile(sourcePath, destinationPath);
                        } else {
                            return 0;
                        }
                    }

                    log(LOG_TAG, "Audio successfully moved to photo folder");
                    // delete the source file after 5 seconds
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            log(LOG_TAG, "bin file to be removed: " + sourcePath.getAbsolutePath());
                            deleteFile(sourcePath.getAbsolutePath());
                            log(LOG_TAG, "SystemInternal Audio successfully removed");
                            timer.cancel();
                        }
                    }, 5000);
                    return 100;
                }
            }

            // Document entries are searched last, with the copy going to documentDir.
            final ArrayList<String> filePath3 = (ArrayList<String>) listBinEntries(documentExtensions, binDir, "path");
            final ArrayList<String> fileName3 = (ArrayList<String>) listBinEntries(documentExtensions, binDir, "name");

            for (int i = 0; i < fileName3.size(); i++) {
                if (name.equals(getFileName(fileName3.get(i)))) {
                    final File sourcePath = new File(filePath3.get(i));
                    final File destinationPath = new File(documentDir + fileName3.get(i));

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        String documentsPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                        if (getFreeSpaceMb(documentsPath) > 50 && getAvailableMemoryMb() > 50) {
                            copyFile(sourcePath, destinationPath);
                        } else {
                            return 0;
                        }
                    } else {
                        if (getFreeSpaceMb(rootPath) > 50 && getAvailableMemoryMb() > 50) {
                            copyFile(sourcePath, destinationPath);
                        } else {
                            return 0;
                        }
                    }

                    log(LOG_TAG, "Document successfully moved to photo folder");
                    // delete the source file after 5 seconds
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            log(LOG_TAG, "bin file to be removed: " + sourcePath.getAbsolutePath());
                            deleteFile(sourcePath.getAbsolutePath());
                            log(LOG_TAG, "SystemInternal Document successfully removed");
                            timer.cancel();
                        }
                    }, 5000);
                    return 100;
                }
            }

            // No category had an entry with this name.
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Converts the filtered collection into an array for callers that iterate with for-each.
     */
    public File[] listFilesRecursive(File startDir, FilenameFilter[] filter, int depth) {
        Collection<File> files = listFilesFiltered(startDir, filter, depth);
        return files.toArray(new File[files.size()]);
    }

    // Usable space at the given path in megabytes
    public float getFreeSpaceMb(String path) {
        // A path that does not exist gives 0 from getUsableSpace, so it fails the 50 MB check in
        // recoverFile.
        long usableSpace;
        try {
            usableSpace = new File(path).getUsableSpace();
        } catch (Exception ignored) {
            return 0;
        }
        // Divides by 1048576, which is 1024 times 1024. For example, 52428800 bytes gives exactly
        // 50.0, which does not pass the strict "> 50" checks.
        return usableSpace / 1048576F;
    }

    
    
    /**
     * A missing source is skipped without any error. createNewFile plus FileOutputStream truncate
     * an existing destination, and one transferFrom call of source.size() bytes writes the content
     * starting at offset 0.
     */
    public void copyFile(File sourceFile, File destFile) throws IOException {
        try {
            if (sourceFile.exists()) {
                destFile.createNewFile();
                FileInputStream fis = new FileInputStream(sourceFile);
                FileOutputStream fos = new FileOutputStream(destFile);
                java.nio.channels.FileChannel source = fis.getChannel();
                java.nio.channels.FileChannel destination = fos.getChannel();

                if (destination != null && source != null) {
                    destination.transferFrom(source, 0, source.size());
                }

                if (source != null) {
                    source.close();
                }

                if (destination != null) {
                    destination.close();
                }
                fis.close();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The IOException is printed and then rethrown, so recoverFile's catch block turns it
            // into a return value of 0.
            throw e;
        }
    }

    // Creates a directory under the app's files directory
    public void createInternalDir(String dir) {
        // Only one level is created by mkdir, so the app files directory must already exist; an
        // existing directory is left as it is.
        File f = new File(context.getFilesDir() + "/" + dir);
        if (!f.exists()) {
            f.mkdir();
        }
    }

    public void createBinSubDir(String dir) {
        // Uses binDir, so init must have run and the bin directory must already exist for mkdir to
        // succeed.
        File subDir = new File(binDir + dir);
        if (!subDir.exists()) {
            subDir.mkdir();
        }
    }

    public final void ensureChannel() {
        // Notification channels exist only from API 26. Creating a channel that already exists
        // with the same ID only refreshes its name, so calling this before every notification is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Same as ensureChannel but uses the given context, so it also works while the context field
     * is not set.
     */
    public final void ensureChannelFor(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = ctx.getString(R.string.channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    //RAM memory availability
    public long getAvailableMemoryMb() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Reads the system's current available RAM figure. It needs a non-null context, otherwise
        // it throws.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        // Integer division by 1048576 rounds down to whole megabytes; for example, 1610612736
        // bytes gives 1536.
        long availableMegs = mi.availMem / 1048576L;
        return availableMegs;
    }

    //folder size
    public long getFolderSize(File f) {
        // Adds up file lengths recursively; a plain file returns its own length. A directory that
        // cannot be listed makes listFiles return null, and the resulting exception leaves this
        // method because only OutOfMemoryError is caught here.
        try {
            long size = 0;
            if (f.isDirectory()) {
                for (File file : f.listFiles()) {
                    size += getFolderSize(file);
                }
            } else {
                size = f.length();
            }
            return size;
        } catch (OutOfMemoryError oom){
            oom.printStackTrace();
            return 0;
        }
    }

    // Opens the given URI with a viewing activity
    public void openUri(String uri) {
        // The URI string is parsed as it is and opened with ACTION_VIEW; nothing happens when no
        // context is set.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (context != null) {
            context.startActivity(intent);
        }
    }

    // A negative depth recurses without limit
    public Collection<File> listFilesFiltered(File startDir, FilenameFilter[] filter, int depth) {
        try {


            // A Vector collects the results, which gives synchronized adds.
            Vector<File> files = new Vector<File>();

            File[] dirfiles = startDir.listFiles();

            // listFiles returns null for plain files and unreadable directories, which ends the
            // recursion with an empty result.
            if (dirfiles == null) {
                return files;
            } else {
                for (File f : dirfiles) {
                    // Every filter is tried on each entry, so an entry that matches two filters is
                    // added twice.
                    for (FilenameFilter ff : filter) {
                        if (ff.accept(startDir, f.getName())) {
                            files.add(f);
                        }
                    }
                    // With depth 0 nothing below this level is visited. A negative depth never
                    // takes this branch, so it recurses without limit; plain files are also passed
                    // in, and they return empty at the null check above.
                    if ((depth > -1) && (depth == 0 || !f.isDirectory())) {
                        continue;
                    }
                    // depth is decremented for the child call and restored right after, so every
                    // sibling is searched with the same remaining depth; for example, depth 1
                    // lists the start directory and one level of subfolders.
                    files.addAll(listFilesFiltered(f, filter, --depth));
                    depth++;
                }
            }
            return files;
        } catch (Exception e){
            e.printStackTrace();
            // Errors give null, not an empty collection; listFilesRecursive calls size() on the
            // result without checking it.
            return null;
        }
    }

    //Rebuild list of files from Recycle bin
    public List<String> listBinEntries(String[] extensions, String folder, String type) {
        List<String> lister = new ArrayList<String>();
        // One filter per extension, each matching a case-sensitive suffix of a dot followed by the
        // extension.
        FilenameFilter[] filters = new FilenameFilter[extensions.length];
        int i = 0;
        for (final String ext : extensions) {
            filters[i++] = new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith("." + ext);
                }
            };
        }
        File dir = new File(folder);
        // Depth -1 searches every nested subfolder of the bin.
        File[] files = listFilesRecursive(dir, filters, -1);

        for (File file : files) {
            // type selects the output: "name" gives bare file names, "path" gives absolute paths,
            // and any other value leaves the list empty.
            if (type.equals("name")) {
                lister.add(file.getName());
            } else if (type.equals("path")) {
                lister.add(file.getAbsolutePath());
            }
        }
        return lister;
    }

    /**
     * Builds the "protection off" notification from the given context, without relying on the
     * context field. It is marked ongoing and not auto-cancelling, so it stays after a tap and
     * cannot be swiped away.
     */
    public Notification createProtectionOffNotification(Context ctx) {
        ensureChannelFor(ctx);
        Intent intent = new Intent(ctx, RecycleBinActivity.class);
        intent.setAction(RecycleBinActivity.ACTION_START_FROM_NOTIFICATION);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(RecycleBinActivity.class);
        stackBuilder.addNextIntent(intent);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,
                        flags);

        return new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setContentTitle(ctx.getString(R.string.protection_off))
                .setSmallIcon(R.drawable.ic_delete)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(resultPendingIntent)
                .build();
    }


    /**
     * Must run before almost every other method: it loads the extension arrays and the directory
     * paths, and stores the context used for notifications and system services. It does not create
     * any directories; createBinDirectories does that afterwards.
     */
    public void init(Resources resources, Context context) {
        this.resources = resources;
        this.context = context;
        imageExtensions = this.resources.getStringArray(R.array.extension_image);
        videoExtensions = this.resources.getStringArray(R.array.extension_video);
        audioExtensions = this.resources.getStringArray(R.array.extension_audio);
        documentExtensions = this.resources.getStringArray(R.array.extension_doc);
        allExtensions = this.resources.getStringArray(R.array.extension_all);

        paused = false;
        try {
            externalRoot = Environment.getExternalStorageDirectory();
            rootPath = externalRoot.getAbsolutePath();
            log(LOG_TAG, "Root path is: " + rootPath);
            // rootPath is read before this check, so a null root already throws on the line above
            // and ends in the catch block, which sets rootPath to an empty string.
            if ((externalRoot == null) || rootPath.equals("")) {
                log(LOG_TAG, "Issue with home directory");
            }
        } catch (Exception e) {
            rootPath = "";
            e.printStackTrace();
        }

        ready = true;
        enabled = false;
        try {
            // Every category path is built from the app-private files directory and ends in a
            // slash; recoverFile appends file names directly to these strings.
            binDir = this.context.getFilesDir() + "/" + RECYCLE_BIN_DIR + "/";
            photoDir = binDir + PHOTO_CATEGORY + "/";
            videoDir = binDir + VIDEO_CATEGORY + "/";
            audioDir = binDir + AUDIO_CATEGORY + "/";
            documentDir = binDir + DOCUMENT_CATEGORY + "/";
            systemDir = binDir + SYSTEM_DIR + "/";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getString(int resId) {
        // Throws if no context has been set.
        return context.getString(resId);
    }

    /**
     * Discards every message, so the log calls elsewhere cost only the building of their strings.
     */
    public void log(String tag, String message) {
    }

    /**
     * size is a limit in bytes, and a value of 0 or less means no limit. For example, a limit of
     * 1048576 with 2000000 bytes already in the folder returns false and sets the "bin full"
     * status; any exception also gives false.
     */
    public boolean hasRoomFor(String path, double size) {
        try {
            if (size <= 0) {
                log(LOG_TAG, "set maxSize <= 0");
                return true;
            }
            File folder = new File(path);
            // The folder is measured again for the log line below, so a full bin is scanned twice.
            if (getFolderSize(folder) <= size) {
                return true;
            }
            setStatus(context.getString(R.string.bin_str_recyclebinfull));
            log(LOG_TAG, "No more free space, size is [byte]: " + getFolderSize(folder));
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getFileName(String filePath) {
        // Returns the text after the last slash, for example "c.jpg" from "a/b/c.jpg". When there
        // is no slash, lastIndexOf gives -1 and the whole string is returned.
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    /**
     * The bin root must be created first because each createBinSubDir call uses a single-level
     * mkdir inside it. Requires init to have set the context and binDir.
     */
    public void createBinDirectories() {
        createInternalDir(RECYCLE_BIN_DIR);
        createBinSubDir(PHOTO_CATEGORY);
        createBinSubDir(AUDIO_CATEGORY);
        createBinSubDir(VIDEO_CATEGORY);
        createBinSubDir(DOCUMENT_CATEGORY);
        createBinSubDir(SYSTEM_DIR);
    }

    /**
     * Replaces only the context; the paths and extension arrays that init derived from the earlier
     * context stay as they were.
     */
    public  void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Always throws, so cloning can never make a second instance of the shared manager.
        throw new CloneNotSupportedException();
    }
}
