/*
 * Shows recycle bin entries in a RecyclerView, choosing one of four holder types per row from the
 * entry's type, and lets the user inspect, preview, share or permanently delete each file. A row
 * tap builds the info dialog through showFileInfoDialog; its Delete button opens a confirmation
 * dialog whose Yes runs deleteFile, which removes the file from disk and from both lists. items is
 * what the list shows and originalItems is the full set: sortItems reorders items in place, while
 * filterByType rebuilds items from originalItems. Each sort, filter and successful delete ends
 * with notifyDataSetChanged, which also refreshes the positions captured by row click listeners.
 */
package app.recyclebin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elrelin.filerecovery.R;
import com.elrelin.filerecovery.activity.ImagePreviewActivity;
import com.elrelin.filerecovery.activity.VideoPreviewActivity;
import com.elrelin.filerecovery.model.FileType;
import com.elrelin.filerecovery.model.RecycleBinFile;
import com.elrelin.filerecovery.recyclebin.RecycleBinActivity;

import app.util.FileUtil;
import app.util.FileUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.text.StringsKt;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Adapter for the recycle bin list: binds photo, video, audio and document
 * view holders.
 */
public final class RecycleBinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Activity used for Glide requests, dialog builders, dialog layout inflation and starting the
     * preview screens.
     */
    @NotNull
    public final Activity context;

    /**
     * Entries currently displayed, indexed by adapter position. Until filterByType first runs,
     * this is the very list given to the constructor, so sorting also reorders the caller's list.
     */
    @NotNull
    public List<RecycleBinFile> items;

    /**
     * Every file, kept so filterByType can rebuild from the full set. deleteFile removes entries
     * from both lists.
     */
    @NotNull
    public List<RecycleBinFile> originalItems;
    /**
     * Direction flags for sortItems: false means the next sort on that key is ascending, and each
     * sort on the key flips only its own flag.
     */
    public boolean sortByDate;
    public boolean sortByName;
    public boolean sortBySize;
    /**
     * Most recently built info dialog; null until showFileInfoDialog first runs. dismissInfoDialog
     * and deleteFile dismiss whatever this refers to at the time.
     */
    public AlertDialog infoDialog;

    public RecycleBinAdapter(@NotNull Activity context, @NotNull List<RecycleBinFile> fileList) {
        this.context = context;
        this.items = fileList;
        // toMutableList makes a separate list, so removing or reordering entries in items leaves
        // this copy alone, and deleteFile has to remove from both.
        this.originalItems = CollectionsKt.toMutableList(fileList);
    }

    /**
     * Row for a photo. The thumbnail comes from the file path, with the photo icon as placeholder.
     * A tap opens the info dialog.
     */
    public final class PhotoViewHolder extends RecyclerView.ViewHolder {
        public PhotoViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        /**
         * Fills the shared row layout. position is the index into items at bind time and is kept
         * by the click listener; because every list change calls notifyDataSetChanged, rows are
         * rebound and the stored index is refreshed before the next tap.
         */
        public final void bind(@NotNull RecycleBinFile item, int position) {
            TextView tvName = this.itemView.findViewById(R.id.tvName);
            TextView tvDate = this.itemView.findViewById(R.id.tvDate);
            TextView tvSize = this.itemView.findViewById(R.id.tvSize);
            ImageView ivImage = this.itemView.findViewById(R.id.iv_image);

            File file = item.getFile();
            String name = file != null ? file.getName() : null;
            tvName.setText(name != null ? name : "");
            // lastModified is milliseconds since the epoch, shown in the default locale's date and
            // time style.
            tvDate.setText(DateFormat.getDateTimeInstance().format(item.getFile() != null ? Long.valueOf(item.getFile().lastModified()) : null));
            // formatFileSize receives the byte count; an entry without a file leaves the size text
            // null.
            tvSize.setText(item.getFile() != null ? FileUtils.formatFileSize(item.getFile().length()) : null);

            // The photo itself serves as the thumbnail; the photo icon shows until Glide finishes
            // loading.
            Glide.with(RecycleBinAdapter.this.context)
                    .load(item.getFile() != null ? item.getFile().getPath() : null)
                    .placeholder(ContextCompat.getDrawable(RecycleBinAdapter.this.context, R.drawable.ic_photo))
                    .into(ivImage);

            this.itemView.setOnClickListener(v -> openItem(item, RecycleBinAdapter.this, position, v));
        }

        /**
         * Does nothing for an entry without a file; otherwise it passes the photo type, so
         * showFileInfoDialog takes its photo branch.
         */
        public static final void openItem(RecycleBinFile item, RecycleBinAdapter adapter, int position, View v) {
            File file = item.getFile();
            if (file != null) {
                adapter.showFileInfoDialog(file, FileType.PHOTO.getType(), position);
            }
        }
    }

    /**
     * Row for an audio entry: the same text fields as the photo row, with a fixed audio icon
     * instead of a thumbnail, and a tap that opens the info dialog in its audio branch.
     */
    public final class AudioViewHolder extends RecyclerView.ViewHolder {
        public AudioViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public final void bind(@NotNull RecycleBinFile item, int position) {
            TextView tvName = this.itemView.findViewById(R.id.tvName);
            TextView tvDate = this.itemView.findViewById(R.id.tvDate);
            TextView tvSize = this.itemView.findViewById(R.id.tvSize);
            ImageView ivImage = this.itemView.findViewById(R.id.iv_image);

            File file = item.getFile();
            String name = file != null ? file.getName() : null;
            tvName.setText(name != null ? name : "");
            tvDate.setText(DateFormat.getDateTimeInstance().format(item.getFile() != null ? Long.valueOf(item.getFile().lastModified()) : null));
            tvSize.setText(item.getFile() != null ? FileUtils.formatFileSize(item.getFile().length()) : null);

            // Glide is given the icon drawable itself, so no file content is loaded for audio
            // rows.
            Glide.with(RecycleBinAdapter.this.context)
                    .load(ContextCompat.getDrawable(RecycleBinAdapter.this.context, R.drawable.ic_audio))
                    .into(ivImage);

            this.itemView.setOnClickListener(v -> openItem(item, RecycleBinAdapter.this, position, v));
        }

        public static final void openItem(RecycleBinFile item, RecycleBinAdapter adapter, int position, View v) {
            File file = item.getFile();
            if (file != null) {
                adapter.showFileInfoDialog(file, FileType.AUDIO.getType(), position);
            }
        }
    }

    /**
     * Row for any entry whose view type is not photo, audio or video, since onCreateViewHolder
     * falls back to this holder; it shows the document icon.
     */
    public final class DocumentViewHolder extends RecyclerView.ViewHolder {
        public DocumentViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public final void bind(@NotNull RecycleBinFile item, int position) {
            TextView tvName = this.itemView.findViewById(R.id.tvName);
            TextView tvDate = this.itemView.findViewById(R.id.tvDate);
            TextView tvSize = this.itemView.findViewById(R.id.tvSize);
            ImageView ivImage = this.itemView.findViewById(R.id.iv_image);

            File file = item.getFile();
            String name = file != null ? file.getName() : null;
            tvName.setText(name != null ? name : "");
            tvDate.setText(DateFormat.getDateTimeInstance().format(item.getFile() != null ? Long.valueOf(item.getFile().lastModified()) : null));
            tvSize.setText(item.getFile() != null ? FileUtils.formatFileSize(item.getFile().length()) : null);

            Glide.with(RecycleBinAdapter.this.context)
                    .load(ContextCompat.getDrawable(RecycleBinAdapter.this.context, R.drawable.ic_document))
                    .into(ivImage);

            this.itemView.setOnClickListener(v -> openItem(item, RecycleBinAdapter.this, position, v));
        }

        /**
         * DOCUMENT selects the dialog branch that opens the file through FileUtil instead of a
         * preview screen.
         */
        public static final void openItem(RecycleBinFile item, RecycleBinAdapter adapter, int position, View v) {
            File file = item.getFile();
            if (file != null) {
                adapter.showFileInfoDialog(file, FileType.DOCUMENT.getType(), position);
            }
        }
    }

    /**
     * Row for a video: Glide loads the thumbnail from the file path, and the iv_video overlay is
     * made visible.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public VideoViewHolder(@NotNull View itemView) {
            super(itemView);
        }

        public final void bind(@NotNull RecycleBinFile item, int position) {
            TextView tvName = this.itemView.findViewById(R.id.tvName);
            TextView tvDate = this.itemView.findViewById(R.id.tvDate);
            TextView tvSize = this.itemView.findViewById(R.id.tvSize);
            ImageView ivVideo = this.itemView.findViewById(R.id.iv_video);
            ImageView ivImage = this.itemView.findViewById(R.id.iv_image);

            File file = item.getFile();
            String name = file != null ? file.getName() : null;
            tvName.setText(name != null ? name : "");
            tvDate.setText(DateFormat.getDateTimeInstance().format(item.getFile() != null ? Long.valueOf(item.getFile().lastModified()) : null));
            tvSize.setText(item.getFile() != null ? FileUtils.formatFileSize(item.getFile().length()) : null);
            // Only video rows make this overlay visible; RecyclerView reuses a holder only for
            // rows of the same view type, so the overlay never carries over to other rows.
            ivVideo.setVisibility(View.VISIBLE);

            Glide.with(RecycleBinAdapter.this.context)
                    .load(item.getFile() != null ? item.getFile().getPath() : null)
                    .into(ivImage);

            this.itemView.setOnClickListener(v -> openItem(item, RecycleBinAdapter.this, position, v));
        }

        public static final void openItem(RecycleBinFile item, RecycleBinAdapter adapter, int position, View v) {
            File file = item.getFile();
            if (file != null) {
                adapter.showFileInfoDialog(file, FileType.VIDEO.getType(), position);
            }
        }
    }

    /**
     * Opens the image preview for a deleted photo.
     */
    public static final void openPhotoPreview(RecycleBinAdapter adapter, File file, View view) {
        // The preview screen receives only the file path, under the "path" extra.
        Intent intent = new Intent(adapter.context, ImagePreviewActivity.class);
        intent.putExtra("path", file.getPath());
        adapter.context.startActivity(intent);
    }

    /**
     * Opens the video preview for a deleted video.
     */
    public static final void openVideoPreview(RecycleBinAdapter adapter, File file, View view) {
        Intent intent = new Intent(adapter.context, VideoPreviewActivity.class);
        intent.putExtra("path", file.getPath());
        adapter.context.startActivity(intent);
    }

    /**
     * Opens a deleted audio file in the video preview screen.
     */
    public static final void openAudioPreview(RecycleBinAdapter adapter, File file, View view) {
        Intent intent = new Intent(adapter.context, VideoPreviewActivity.class);
        intent.putExtra("path", file.getPath());
        adapter.context.startActivity(intent);
    }

    /**
     * Confirms deleting the file, then closes the delete dialog.
     */
    public static final void deleteAndDismiss(RecycleBinAdapter adapter, File file, int position, AlertDialog dialog, View v) {
        // deleteFile runs first, and this confirmation dialog then closes whether or not the
        // delete worked; on success, deleteFile has already dismissed the info dialog underneath.
        adapter.deleteFile(file, position);
        dialog.dismiss();
    }

    /**
     * Reports the flag sortItems reads next: false means the next date sort is ascending.
     */
    public final boolean getSortByDate() {
        return this.sortByDate;
    }

    public final boolean getSortByName() {
        return this.sortByName;
    }

    public final boolean getSortBySize() {
        return this.sortBySize;
    }

    /**
     * Builds and shows a dialog with the file's name, size and path plus
     * type-specific preview/share actions.
     */
    public final void showFileInfoDialog(File file, int fileType, int position) {
        // A new dialog is built on every call and replaces infoDialog, so only the latest one is
        // reachable through the field.
        AlertDialog.Builder adb = new AlertDialog.Builder(this.context);
        // Inflated without a parent, because the dialog supplies the window that holds it.
        View v = LayoutInflater.from(this.context).inflate(R.layout.dialog_file_info, null, false);
        adb.setView(v);
        this.infoDialog = adb.create();
        Window wn = this.infoDialog.getWindow();
        if (wn != null) {
            // Only the inflated layout draws a background.
            wn.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // For a missing file nothing is filled in and the dialog is never shown, although
        // infoDialog already refers to it.
        if (file.exists()) {
            ImageView img = v.findViewById(R.id.ivImage);
            TextView name = v.findViewById(R.id.txtNameFile);
            TextView location = v.findViewById(R.id.txtLocation);
            TextView size = v.findViewById(R.id.txtSizeFile);
            TextView lastOpen = v.findViewById(R.id.txtLastOpenFile);

            name.setText(file.getName());
            // Removes every case-sensitive occurrence of the name from the absolute path to leave
            // the folder: "/storage/bin/a.jpg" with name "a.jpg" gives "/storage/bin/".
            location.setText(StringsKt.replace(file.getAbsolutePath(), file.getName(), "", false));
            size.setText(FileUtils.formatFileSize(file.length()));
            lastOpen.setText(DateFormat.getDateTimeInstance().format(Long.valueOf(file.lastModified())));

            // fileType chooses the thumbnail, type label, preview action and share action; a value
            // matching none of the four leaves all of them unset, but the dialog is still shown.
            if (fileType == FileType.PHOTO.getType()) {
                Glide.with(this.context)
                        .load(file)
                        .placeholder(ContextCompat.getDrawable(this.context, R.drawable.ic_photo))
                        .into(img);

                ((TextView) v.findViewById(R.id.txtType)).setText(this.context.getString(R.string.info_photo));

                // Tapping the thumbnail opens the full-screen preview, and Share goes through
                // FileUtil.shareImage.
                img.setOnClickListener(itemView ->
                        openPhotoPreview(RecycleBinAdapter.this, file, itemView)
                );

                ((Button) v.findViewById(R.id.btnShare)).setOnClickListener(itemView ->
                        shareImage(file, RecycleBinAdapter.this, itemView)
                );
            } else if (fileType == FileType.VIDEO.getType()) {
                Glide.with(this.context)
                        .load(file)
                        .into(img);

                // Video dialogs show the same iv_video overlay on the thumbnail as video rows.
                v.findViewById(R.id.iv_video).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.txtType)).setText(this.context.getString(R.string.info_video));

                img.setOnClickListener(itemView ->
                        openVideoPreview(RecycleBinAdapter.this, file, itemView)
                );

                ((Button) v.findViewById(R.id.btnShare)).setOnClickListener(itemView ->
                        shareVideo(RecycleBinAdapter.this, file, itemView)
                );
            } else if (fileType == FileType.AUDIO.getType()) {
                Glide.with(this.context)
                        .load(ContextCompat.getDrawable(this.context, R.drawable.ic_audio))
                        .into(img);

                ((TextView) v.findViewById(R.id.txtType)).setText(this.context.getString(R.string.info_audio));

                // Audio has no thumbnail, so the icon is shown, and a tap hands the path to
                // openAudioPreview.
                img.setOnClickListener(itemView ->
                        openAudioPreview(RecycleBinAdapter.this, file, itemView)
                );

                ((Button) v.findViewById(R.id.btnShare)).setOnClickListener(itemView ->
                        shareAudio(RecycleBinAdapter.this, file, itemView)
                );
            } else if (fileType == FileType.DOCUMENT.getType()) {
                Glide.with(this.context)
                        .load(ContextCompat.getDrawable(this.context, R.drawable.ic_document))
                        .into(img);

                ((TextView) v.findViewById(R.id.txtType)).setText(this.context.getString(R.string.info_document));

                // Documents open through FileUtil.openFile rather than a preview activity.
                img.setOnClickListener(itemView ->
                        openDocument(RecycleBinAdapter.this, file, itemView)
                );

                ((Button) v.findViewById(R.id.btnShare)).setOnClickListener(itemView ->
                        shareDocument(RecycleBinAdapter.this, file, itemView)
                );
            }

            // OK and Delete get their listeners after show. OK dismisses infoDialog; Delete asks
            // for confirmation while this dialog stays open underneath.
            AlertDialog dialog = this.infoDialog;
            dialog.show();

            ((Button) v.findViewById(R.id.btnOK)).setOnClickListener(itemView ->
                    dismissInfoDialog(RecycleBinAdapter.this, itemView)
            );

            ((Button) v.findViewById(R.id.btnDelete)).setOnClickListener(itemView ->
                    deleteFromInfoDialog(RecycleBinAdapter.this, file, position, itemView)
            );
        }
    }

    public final void setSortByDate(boolean value) {
        this.sortByDate = value;
    }

    public final void setSortByName(boolean value) {
        this.sortByName = value;
    }

    public final void setSortBySize(boolean value) {
        this.sortBySize = value;
    }

    /**
     * Sorts items by date (0), name (1) or size (2), toggling each flag.
     */
    public final void sortItems(int type) {
        // Checks date, then name, then size; any other type sorts nothing and changes no flag, but
        // the list is still refreshed.
        if (type != RecycleBinActivity.SORT_BY_DATE) {
            if (type != RecycleBinActivity.SORT_BY_NAME) {
                if (type == RecycleBinActivity.SORT_BY_SIZE) {
                    // With the flag false the order is ascending and the flag becomes true, so the
                    // next size sort is descending: the first tap puts the smallest file first,
                    // the second puts the largest first.
                    if (!this.sortBySize) {
                        List<RecycleBinFile> list = this.items;
                        // Lists of zero or one entries are left alone. sortWith reorders only
                        // items, never originalItems, so a later filterByType brings back the
                        // original order.
                        if (list.size() > 1) {
                            CollectionsKt.sortWith(list, new SizeAscComparator<>());
                        }
                    } else {
                        List<RecycleBinFile> list2 = this.items;
                        if (list2.size() > 1) {
                            CollectionsKt.sortWith(list2, new SizeDescComparator<>());
                        }
                    }
                    this.sortBySize = !this.sortBySize;
                }
            } else {
                if (!this.sortByName) {
                    List<RecycleBinFile> list3 = this.items;
                    if (list3.size() > 1) {
                        CollectionsKt.sortWith(list3, new NameAscComparator<>());
                    }
                } else {
                    List<RecycleBinFile> list4 = this.items;
                    if (list4.size() > 1) {
                        CollectionsKt.sortWith(list4, new NameDescComparator<>());
                    }
                }
                this.sortByName = !this.sortByName;
            }
        } else {
            if (!this.sortByDate) {
                List<RecycleBinFile> list5 = this.items;
                if (list5.size() > 1) {
                    CollectionsKt.sortWith(list5, new DateAscComparator<>());
                }
            } else {
                List<RecycleBinFile> list6 = this.items;
                if (list6.size() > 1) {
                    CollectionsKt.sortWith(list6, new DateDescComparator<>());
                }
            }
            // Each key keeps its own flag, so a name sort between two date sorts does not reset
            // the date direction.
            this.sortByDate = !this.sortByDate;
        }
        // Runs for any type value and rebinds all rows, so click listeners get their new
        // positions.
        notifyDataSetChanged();
    }

    /**
     * Binds the row at `position` to the view holder type matching its item type.
     */
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder viewHolder, int position) {
        // position indexes items; a holder of any other class is left unbound.
        if (viewHolder instanceof PhotoViewHolder) {
            ((PhotoViewHolder) viewHolder).bind(this.items.get(position), position);
        } else if (viewHolder instanceof VideoViewHolder) {
            ((VideoViewHolder) viewHolder).bind(this.items.get(position), position);
        } else if (viewHolder instanceof AudioViewHolder) {
            ((AudioViewHolder) viewHolder).bind(this.items.get(position), position);
        } else if (viewHolder instanceof DocumentViewHolder) {
            ((DocumentViewHolder) viewHolder).bind(this.items.get(position), position);
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // All four holder types inflate the same recycle_bin_item layout and differ only in bind.
        // viewType comes from getItemViewType, and any value other than photo, audio or video gets
        // a DocumentViewHolder.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == FileType.PHOTO.getType()) {
            View photoView = inflater.inflate(R.layout.recycle_bin_item, parent, false);
            return new PhotoViewHolder(photoView);
        } else if (viewType == FileType.AUDIO.getType()) {
            View audioView = inflater.inflate(R.layout.recycle_bin_item, parent, false);
            return new AudioViewHolder(audioView);
        } else if (viewType == FileType.VIDEO.getType()) {
            View videoView = inflater.inflate(R.layout.recycle_bin_item, parent, false);
            return new VideoViewHolder(videoView);
        } else {
            View documentView = inflater.inflate(R.layout.recycle_bin_item, parent, false);
            return new DocumentViewHolder(documentView);
        }
    }

    /**
     * Shares the file as an image.
     */
    public static final void shareImage(File file, RecycleBinAdapter adapter, View v) {
        String path = file.getPath();
        FileUtil.shareImage(path, adapter.context, 0);
    }

    /**
     * Shares the video file.
     */
    public static final void shareVideo(RecycleBinAdapter adapter, File file, View view) {
        Activity activity = adapter.context;
        String path = file.getPath();
        FileUtil.shareFile(activity, path, "share");
    }

    /**
     * Shares the audio file.
     */
    public static final void shareAudio(RecycleBinAdapter adapter, File file, View view) {
        Activity activity = adapter.context;
        String path = file.getPath();
        FileUtil.shareFile(activity, path, "share");
    }

    /**
     * Opens the document file.
     */
    public static final void openDocument(RecycleBinAdapter adapter, File file, View view) {
        FileUtil.INSTANCE.openFile(adapter.context, file);
    }

    /**
     * Shares the document file.
     */
    public static final void shareDocument(RecycleBinAdapter adapter, File file, View view) {
        Activity activity = adapter.context;
        String path = file.getPath();
        FileUtil.shareFile(activity, path, "share");
    }

    /**
     * Dismisses the file info dialog.
     */
    public static final void dismissInfoDialog(RecycleBinAdapter adapter, View view) {
        // Dismisses whatever infoDialog refers to, which is the dialog holding this button unless
        // another one has been built since.
        adapter.infoDialog.dismiss();
    }

    /**
     * Shows the delete confirmation dialog for the previewed file.
     */
    public static final void deleteFromInfoDialog(RecycleBinAdapter adapter, File file, int position, View view) {
        adapter.showDeleteConfirmDialog(file, position);
    }

    @Override
    public int getItemCount() {
        // Counts the entries currently displayed, filtered or not, rather than originalItems.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's type is also the view type for onCreateViewHolder; because of unboxing,
        // every item needs a non-null type or this throws NullPointerException.
        Integer type = items.get(position).getType();
        return type;
    }

    /**
     * Deletes the file from disk, dismisses the info dialog and refreshes the list.
     */
    public final void deleteFile(File file, int position) {
        try {
            // Nothing happens for a file that is already gone or cannot be deleted: the dialog
            // stays open and the row stays in the list.
            if (file.exists() && file.delete()) {
                infoDialog.dismiss();
                // items.remove(position) returns the removed entry, and originalItems.remove then
                // drops its first equal match, which keeps the full set in step with the shown
                // list. position must still be this entry's index in items.
                originalItems.remove(items.remove(position));
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any exception is only printed, and the list is not refreshed.
            e.printStackTrace();
        }
    }

    /**
     * Shows a permanent-delete confirmation dialog and deletes the file on Yes.
     */
    public final void showDeleteConfirmDialog(final File file, final int position) {
        try {
            // Builds a new dialog on each call; only its own button listeners refer to it, not a
            // field.
            AlertDialog.Builder adb = new AlertDialog.Builder(this.context);
            View dialogView = LayoutInflater.from(this.context).inflate(R.layout.delete_layout, null);
            adb.setView(dialogView);
            final AlertDialog dial = adb.create();
            Window wn = dial.getWindow();
            if (wn != null) {
                // A transparent window background, as for the info dialog, so only the
                // delete_layout view is drawn.
                wn.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            dialogView.findViewById(R.id.no).setOnClickListener(v ->
                    dismissDialog(dial, v)
            );

            // Yes deletes, then closes this dialog, through deleteAndDismiss; the file and
            // position are the ones captured when the info dialog was opened.
            dialogView.findViewById(R.id.yes).setOnClickListener(v ->
                    deleteAndDismiss(RecycleBinAdapter.this, file, position, dial, v)
            );

            dial.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog (used by the No button in the delete dialog).
     */
    public static final void dismissDialog(AlertDialog dial, View v) {
        dial.dismiss();
    }

    /**
     * Filters the list to the selected file type (photo, video, audio or document).
     */
    public final void filterByType(int type) {
        // Empties the list object that items currently refers to, which on the first call is the
        // list given to the constructor; originalItems is a separate copy and keeps every entry.
        this.items.clear();
        // Each filter starts from the full set, so filters never stack: a photo filter followed by
        // a video filter yields every video, not an empty list.
        this.items = CollectionsKt.toMutableList(this.originalItems);

        // Each branch keeps the entries whose type equals the requested one, and all four drop
        // entries with a null type. The result follows the order of originalItems, so any earlier
        // sorting is lost.
        if (type == FileType.PHOTO.getType()) {
            List<RecycleBinFile> source = this.items;
            List<RecycleBinFile> filtered = new ArrayList<>();

            for (RecycleBinFile it : source) {
                Integer itemType = it.getType();
                int targetType = FileType.PHOTO.getType();
                if (itemType != null && itemType.intValue() == targetType) {
                    filtered.add(it);
                }
            }
            this.items = CollectionsKt.toMutableList(filtered);
            notifyDataSetChanged();
        } else if (type == FileType.VIDEO.getType()) {
            List<RecycleBinFile> source = this.items;
            List<RecycleBinFile> filtered = new ArrayList<>();

            for (RecycleBinFile element : source) {
                Integer itemType = element.getType();
                int targetType = FileType.VIDEO.getType();
                if (itemType != null && itemType.intValue() == targetType) {
                    filtered.add(element);
                }
            }
            this.items = CollectionsKt.toMutableList(filtered);
            notifyDataSetChanged();
        } else if (type == FileType.AUDIO.getType()) {
            List<RecycleBinFile> source = this.items;
            List<RecycleBinFile> filtered = new ArrayList<>();

            for (RecycleBinFile element : source) {
                Integer itemType = element.getType();
                int targetType = FileType.AUDIO.getType();
                if (itemType != null && itemType.intValue() == targetType) {
                    filtered.add(element);
                }
            }
            this.items = CollectionsKt.toMutableList(filtered);
            notifyDataSetChanged();
        } else if (type == FileType.DOCUMENT.getType()) {
            List<RecycleBinFile> source = this.items;
            List<RecycleBinFile> filtered = new ArrayList<>();

            for (RecycleBinFile element : source) {
                Integer itemType = element.getType();
                int targetType = FileType.DOCUMENT.getType();
                if (itemType != null && itemType.intValue() == targetType) {
                    filtered.add(element);
                }
            }
            this.items = CollectionsKt.toMutableList(filtered);
            notifyDataSetChanged();
        } else {
            // Any other type value leaves items as the full copy of originalItems, null-typed
            // entries included.
            notifyDataSetChanged();
        }
    }
}
