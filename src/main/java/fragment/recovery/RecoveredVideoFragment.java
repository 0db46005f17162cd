/*
 * Shows the video files in the recovery storage folder as a three-column grid, newest first, with
 * each item carrying its date, size and duration, and an empty-state layout when there are none.
 * One lazily created MediaAdapter per fragment is attached in onCreateView. onViewCreated and
 * onResume each call refresh, which runs loadMedia on the disk I/O executor. loadMedia builds
 * RecoveredMedia entries off the main thread and posts them through the activity to onMediaLoaded.
 * onMediaLoaded submits them to the adapter and then updates visibility. The folder is read fresh
 * on every refresh.
 */
package fragment.recovery;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.adapter.MediaAdapter;
import app.binding.FragmentRecoveredVideoBinding;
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

public final class RecoveredVideoFragment extends Fragment {

    /**
     * Set in onCreateView, before either refresh call; reads throw
     * UninitializedPropertyAccessException while it is unset.
     */
    public FragmentRecoveredVideoBinding binding;

    /**
     * A synchronized Kotlin lazy: the first getAdapter call creates the MediaAdapter via
     * AdapterInitializer, and the same instance serves all later views of this fragment.
     */
    @NotNull
    public final Lazy adapterLazy = LazyKt.lazy(AdapterInitializer.INSTANCE);

    // Runs in the background: collects the recovered videos, newest first, and hands them to the UI thread
    public static final void loadMedia(RecoveredVideoFragment fragment) {
        // Invoked by the executor task from refresh with the fragment passed in; throws if it is
        // null.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Filled on this background thread only, then handed whole to the UI thread.
        ArrayList medias = new ArrayList();
        File file = new File(FileUtils.getStoragePath("DataRecovery"));
        // If the folder is missing or unlistable, an empty list is still posted to the adapter.
        if (file.exists() && file.listFiles() != null) {
            File[] files = file.listFiles();
            if (files != null) {
                Intrinsics.checkNotNullExpressionValue(files, "listFiles");
                try {
                    // No sort for zero or one entry. A sorting exception is printed, and the loop
                    // continues over the array as it was left.
                    if (files.length > 1) {
                        ArraysKt.sortWith(files, new NewestFirstComparator());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (File file2 : files) {
                    // Null array entries are skipped.
                    if (file2 != null) {
                        String name = file2.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "file.name");
                        // Keeps entries that are not dot-prefixed, are not directories, and have a
                        // path FileUtil.isVideo accepts.
                        if (!StringsKt.startsWith(name, ".", false) && !file2.isDirectory() && FileUtil.INSTANCE.isVideo(file2.getPath())) {
                            String path = file2.getPath();
                            Intrinsics.checkNotNullExpressionValue(path, "file.path");
                            // Date-only text from lastModified, in the default locale's style.
                            String dateTime = DateFormat.getDateInstance().format(new Date(file2.lastModified()));
                            Intrinsics.checkNotNullExpressionValue(dateTime, "getDateInstance()\n      \u2026ate(file.lastModified()))");
                            // Human-readable size from the byte length via
                            // FileUtils.formatFileSize.
                            String formatFileSize = FileUtils.formatFileSize(file2.length());
                            // getMediaDuration runs once per kept video on this background thread,
                            // so its metadata read never blocks the main thread.
                            medias.add(new RecoveredMedia(name, path, dateTime, formatFileSize, FileUtil.INSTANCE.getMediaDuration(file2)));
                        }
                    }
                }
            }
        }
        try {
            Activity activity = fragment.getActivity();
            // Posts only while the fragment has an activity that is neither finishing nor
            // destroyed; otherwise the scan result is dropped.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        RecoveredVideoFragment.onMediaLoaded(fragment, medias);
                    }
                });
            }
        } catch (Exception e) {
            // A failure while posting is printed, and this scan's list is lost.
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread. It submits before updating visibility, so updateEmptyState sees the
     * new count.
     */
    public static final void onMediaLoaded(RecoveredVideoFragment fragment, List list) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(list, "$list");
        fragment.getAdapter().submitItems(list);
        fragment.updateEmptyState();
    }

    // Shows the grid when there are recovered videos, otherwise the empty-state layout
    public final void updateEmptyState() {
        FragmentRecoveredVideoBinding fragmentRecoveredVideoBinding2 = null;
        // The lazy adapter always exists here; a count of zero selects the empty layout.
        if (getAdapter().getItemCount() > 0) {
            FragmentRecoveredVideoBinding fragmentRecoveredVideoBinding = this.binding;
            if (fragmentRecoveredVideoBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                fragmentRecoveredVideoBinding = null;
            }
            // Grid and empty layout are never shown together.
            fragmentRecoveredVideoBinding.notFoundLayout.setVisibility(View.GONE);
            FragmentRecoveredVideoBinding fragmentRecoveredVideoBinding3 = this.binding;
            if (fragmentRecoveredVideoBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                fragmentRecoveredVideoBinding2 = fragmentRecoveredVideoBinding3;
            }
            fragmentRecoveredVideoBinding2.recyclerVideo.setVisibility(View.VISIBLE);
            return;
        }
        FragmentRecoveredVideoBinding fragmentRecoveredVideoBinding4 = this.binding;
        if (fragmentRecoveredVideoBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredVideoBinding4 = null;
        }
        fragmentRecoveredVideoBinding4.recyclerVideo.setVisibility(View.GONE);
        FragmentRecoveredVideoBinding fragmentRecoveredVideoBinding5 = this.binding;
        if (fragmentRecoveredVideoBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentRecoveredVideoBinding2 = fragmentRecoveredVideoBinding5;
        }
        fragmentRecoveredVideoBinding2.notFoundLayout.setVisibility(View.VISIBLE);
    }

    @Override // androidx.fragment.app.Fragment
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentRecoveredVideoBinding fragmentRecoveredVideoBindingInflate = FragmentRecoveredVideoBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(fragmentRecoveredVideoBindingInflate, "inflate(inflater, container, false)");
        this.binding = fragmentRecoveredVideoBindingInflate;
        FragmentRecoveredVideoBinding fragmentRecoveredVideoBinding = null;
        if (fragmentRecoveredVideoBindingInflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredVideoBindingInflate = null;
        }
        // Three columns per row.
        fragmentRecoveredVideoBindingInflate.recyclerVideo.setLayoutManager(new GridLayoutManagerWrapper(getActivity(), 3));
        FragmentRecoveredVideoBinding fragmentRecoveredVideoBinding2 = this.binding;
        if (fragmentRecoveredVideoBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredVideoBinding2 = null;
        }
        // The adapter is attached once per view; scans only submit new items to it.
        fragmentRecoveredVideoBinding2.recyclerVideo.setAdapter(getAdapter());
        FragmentRecoveredVideoBinding fragmentRecoveredVideoBinding3 = this.binding;
        if (fragmentRecoveredVideoBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentRecoveredVideoBinding = fragmentRecoveredVideoBinding3;
        }
        return fragmentRecoveredVideoBinding.getRoot();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Rescans on every resume; on first display this is a second scan after the one from
        // onViewCreated.
        refresh();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Starts the first scan once the view and binding exist.
        refresh();
    }

    /**
     * The cast is needed because adapterLazy is a raw Lazy.
     */
    public final MediaAdapter getAdapter() {
        return (MediaAdapter) this.adapterLazy.getValue();
    }

    public final void refresh() {
        final RecoveredVideoFragment fragment = this;
        // The lambda runs loadMedia on the disk I/O executor, and this method returns immediately.
        AppExecutors.getInstance().diskIO().execute(() -> {RecoveredVideoFragment.loadMedia(fragment);});
    }

    @NotNull
    public final RecoveredVideoFragment newInstance() {
        return new RecoveredVideoFragment();
    }

    /**
     * Stateless supplier shared through INSTANCE; each fragment's lazy calls it to create its own
     * adapter.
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
     * Sorts File objects by lastModified, descending. Elements that are not Files make compare
     * throw ClassCastException.
     */
    public static final class NewestFirstComparator<T> implements Comparator {
        @Override // java.util.Comparator
        public final int compare(Object first, Object second) {
            // Comparing second to first reverses the order: first at 500 and second at 900 give
            // compareValues(900, 500) > 0, so the newer second file comes first.
            return ComparisonsKt.compareValues(Long.valueOf(((File) second).lastModified()), Long.valueOf(((File) first).lastModified()));
        }
    }
}
