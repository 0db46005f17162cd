/*
 * Shows the image files in the recovery storage folder as a three-column grid, newest first, with
 * an empty-state layout when there are none. The MediaAdapter is created lazily, once per
 * fragment, and attached in onCreateView. onViewCreated and onResume both call refresh, which runs
 * loadMedia on the disk I/O executor. loadMedia lists and filters the folder off the main thread,
 * wraps each image in a RecoveredMedia, and posts the list through the activity to onMediaLoaded.
 * onMediaLoaded submits the list to the adapter and calls updateEmptyState. The folder is read
 * fresh on every refresh.
 */
package fragment.recovery;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.adapter.MediaAdapter;
import app.binding.FragmentRecoveredPhotoBinding;
import app.util.AppExecutors;
import app.util.FileUtil;
import app.util.FileUtils;

import com.elrelin.filerecovery.model.RecoveredMedia;
import com.elrelin.filerecovery.views.GridLayoutManagerWrapper;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Comparator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecoveredPhotoFragment extends Fragment {

    /**
     * Assigned in onCreateView, which precedes both refresh calls; reads go through checks that
     * throw while it is unset.
     */
    public FragmentRecoveredPhotoBinding binding;

    /**
     * A Kotlin lazy in its default synchronized mode: the first getAdapter call builds the
     * MediaAdapter through AdapterInitializer, and every later call returns that same one, even
     * after the view is recreated.
     */
    @NotNull
    public final Lazy adapterLazy = LazyKt.lazy(AdapterInitializer.INSTANCE);

    // Runs in the background: collects the recovered images, newest first, and hands them to the UI thread
    public static final void loadMedia(RecoveredPhotoFragment fragment) {
        // Called from the background Runnable in refresh with the fragment passed in; it throws if
        // that fragment is null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A new list on each scan; nothing on this thread touches it after it is posted.
        ArrayList medias = new ArrayList();
        File file = new File(FileUtils.getStoragePath("DataRecovery"));
        // A missing or unlistable folder leaves medias empty, but the empty list is still posted
        // to the adapter.
        if (file.exists() && file.listFiles() != null) {
            File[] files = file.listFiles();
            if (files != null) {
                Intrinsics.checkNotNullExpressionValue(files, "listFiles");
                try {
                    // Sorting is skipped for zero or one entry. An exception during sorting is
                    // printed, and the loop below then walks the array in whatever order it was
                    // left in.
                    if (files.length > 1) {
                        ArraysKt.sortWith(files, new NewestFirstComparator());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (File file2 : files) {
                    // Null entries are skipped before any File call.
                    if (file2 != null) {
                        String name = file2.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "file.name");
                        // Keeps entries that are not dot-prefixed, are not directories, and have a
                        // path FileUtil.isImage accepts.
                        if (!StringsKt.startsWith(name, ".", false) && !file2.isDirectory() && FileUtil.INSTANCE.isImage(file2.getPath())) {
                            String path = file2.getPath();
                            Intrinsics.checkNotNullExpressionValue(path, "file.path");
                            // Date only, with no time of day, in the default locale's style, taken
                            // from lastModified.
                            String dateTime = DateFormat.getDateInstance().format(new Date(file2.lastModified()));
                            Intrinsics.checkNotNullExpressionValue(dateTime, "getDateInstance()\n      \u2026ate(file.lastModified()))");
                            // Size text is FileUtils.formatFileSize applied to the byte length.
                            String formatFileSize = FileUtils.formatFileSize(file2.length());
                            // The last field is left empty for images; the video fragment fills it
                            // with the media duration.
                            medias.add(new RecoveredMedia(name, path, dateTime, formatFileSize, ""));
                        }
                    }
                }
            }
        }
        try {
            Activity activity = fragment.getActivity();
            // Results are dropped when the fragment is detached or its activity is finishing or
            // destroyed; otherwise views are touched only on the main thread via runOnUiThread.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        RecoveredPhotoFragment.onMediaLoaded(fragment, medias);
                    }
                });
            }
        } catch (Exception e) {
            // A failure while posting is printed, and this scan's list is discarded.
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread. It submits the list first, so that updateEmptyState sees the new
     * item count.
     */
    public static final void onMediaLoaded(RecoveredPhotoFragment fragment, List medias) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(medias, "$list");
        fragment.getAdapter().submitItems(medias);
        fragment.updateEmptyState();
    }

    // Shows the grid when there are recovered images, otherwise the empty-state layout
    public final void updateEmptyState() {
        FragmentRecoveredPhotoBinding fragmentRecoveredPhotoBinding2 = null;
        // Reads the count from the lazy adapter, which always exists here; zero selects the empty
        // layout.
        if (getAdapter().getItemCount() > 0) {
            FragmentRecoveredPhotoBinding fragmentRecoveredPhotoBinding = this.binding;
            if (fragmentRecoveredPhotoBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                fragmentRecoveredPhotoBinding = null;
            }
            // Exactly one of grid and empty layout is shown.
            fragmentRecoveredPhotoBinding.notFoundLayout.setVisibility(View.GONE);
            FragmentRecoveredPhotoBinding fragmentRecoveredPhotoBinding3 = this.binding;
            if (fragmentRecoveredPhotoBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                fragmentRecoveredPhotoBinding2 = fragmentRecoveredPhotoBinding3;
            }
            fragmentRecoveredPhotoBinding2.recyclerPhoto.setVisibility(View.VISIBLE);
            return;
        }
        FragmentRecoveredPhotoBinding fragmentRecoveredPhotoBinding4 = this.binding;
        if (fragmentRecoveredPhotoBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredPhotoBinding4 = null;
        }
        fragmentRecoveredPhotoBinding4.recyclerPhoto.setVisibility(View.GONE);
        FragmentRecoveredPhotoBinding fragmentRecoveredPhotoBinding5 = this.binding;
        if (fragmentRecoveredPhotoBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentRecoveredPhotoBinding2 = fragmentRecoveredPhotoBinding5;
        }
        fragmentRecoveredPhotoBinding2.notFoundLayout.setVisibility(View.VISIBLE);
    }

    @Override // androidx.fragment.app.Fragment
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentRecoveredPhotoBinding fragmentRecoveredPhotoBindingInflate = FragmentRecoveredPhotoBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(fragmentRecoveredPhotoBindingInflate, "inflate(inflater, container, false)");
        this.binding = fragmentRecoveredPhotoBindingInflate;
        FragmentRecoveredPhotoBinding fragmentRecoveredPhotoBinding = null;
        if (fragmentRecoveredPhotoBindingInflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredPhotoBindingInflate = null;
        }
        // Three columns per row.
        fragmentRecoveredPhotoBindingInflate.recyclerPhoto.setLayoutManager(new GridLayoutManagerWrapper(getActivity(), 3));
        FragmentRecoveredPhotoBinding fragmentRecoveredPhotoBinding2 = this.binding;
        if (fragmentRecoveredPhotoBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredPhotoBinding2 = null;
        }
        // Attached once per view; later scans only submit new items to this same adapter.
        fragmentRecoveredPhotoBinding2.recyclerPhoto.setAdapter(getAdapter());
        FragmentRecoveredPhotoBinding fragmentRecoveredPhotoBinding3 = this.binding;
        if (fragmentRecoveredPhotoBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentRecoveredPhotoBinding = fragmentRecoveredPhotoBinding3;
        }
        return fragmentRecoveredPhotoBinding.getRoot();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Rescans whenever the fragment resumes. Together with onViewCreated, the first display
        // runs two scans, and each posts its own result.
        refresh();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        refresh();
    }

    /**
     * The cast is needed because adapterLazy is a raw Lazy.
     */
    public final MediaAdapter getAdapter() {
        return (MediaAdapter) this.adapterLazy.getValue();
    }

    public final void refresh() {
        final RecoveredPhotoFragment fragment = this;
        // Listing and metadata reads run on the disk I/O executor, and this method returns at
        // once.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                RecoveredPhotoFragment.loadMedia(fragment);
            }
        });
    }

    @NotNull
    public final RecoveredPhotoFragment newInstance() {
        return new RecoveredPhotoFragment();
    }

    /**
     * Supplier for adapterLazy: the single INSTANCE holds no state, and each fragment's lazy calls
     * it to get its own adapter.
     */
    public static final class AdapterInitializer extends Lambda<MediaAdapter> implements Function0<MediaAdapter> {

        public static final AdapterInitializer INSTANCE = new AdapterInitializer();

        public AdapterInitializer() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        @NotNull
        public final MediaAdapter invoke() {
            // Called at most once per fragment, on the first getAdapter.
            return new MediaAdapter();
        }
    }

    /**
     * Orders File objects by lastModified, descending. Elements that are not Files make compare
     * throw ClassCastException.
     */
    public static final class NewestFirstComparator<T> implements Comparator {
        @Override // java.util.Comparator
        public final int compare(Object first, Object second) {
            // The arguments are swapped to reverse the order: first at 100 and second at 200 give
            // compareValues(200, 100) > 0, so first sorts after second and the newer file leads.
            return ComparisonsKt.compareValues(Long.valueOf(((File) second).lastModified()), Long.valueOf(((File) first).lastModified()));
        }
    }
}
