/*
 * Lists document files from the recovery storage folder as a vertical list, newest first, and
 * falls back to an empty-state layout when nothing matches. The view is inflated in onCreateView.
 * onViewCreated sets location from FileUtils.getStoragePath("DataRecovery") and loads, and
 * onResume loads again, so a first display scans twice. Each loadFiles clears and refills files,
 * wraps it in a new FileAdapter, attaches that to recyclerDocument with a new layout manager, and
 * then calls updateEmptyState, which decides visibility from the adapter's item count. A binding
 * read before onCreateView throws.
 */
package fragment.recovery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.FileAdapter;
import app.binding.FragmentRecoveredDocumentBinding;
import app.util.FileUtil;
import app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.apache.commons.io.comparator.LastModifiedFileComparator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RecoveredDocumentFragment extends Fragment {

    /**
     * Assigned in onCreateView; it is read only through checks that throw
     * UninitializedPropertyAccessException while it is unset.
     */
    public FragmentRecoveredDocumentBinding binding;

    /**
     * A new FileAdapter per load. It is null until the first load, and also null after a load that
     * ran without a Context.
     */
    @Nullable
    public FileAdapter adapter;

    /**
     * While this is null, loadFiles returns at once without touching files or the views.
     */
    @Nullable
    public File location;

    /**
     * The same list object is cleared and refilled on every load.
     */
    @NotNull
    public List<File> files = new ArrayList();

    // Shows the list when there are recovered files, otherwise the empty-state layout
    public final void updateEmptyState() {
        Integer itemCount;
        FileAdapter fileAdapter = adapter;
        FragmentRecoveredDocumentBinding fragmentRecoveredDocumentBinding2 = null;
        if (fileAdapter != null) {
            itemCount = Integer.valueOf(fileAdapter.getItemCount());
        } else {
            itemCount = null;
        }
        // Needs an adapter built by loadFiles; with a null adapter this throws a
        // NullPointerException, which the catch in loadFiles prints.
        Intrinsics.checkNotNull(itemCount);
        // Any positive count shows the list; a count of zero shows the empty layout.
        if (itemCount.intValue() > 0) {
            FragmentRecoveredDocumentBinding fragmentRecoveredDocumentBinding = binding;
            if (fragmentRecoveredDocumentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                fragmentRecoveredDocumentBinding = null;
            }
            // Either the list or the empty layout shows, never both.
            fragmentRecoveredDocumentBinding.notFoundLayout.setVisibility(View.GONE);
            FragmentRecoveredDocumentBinding fragmentRecoveredDocumentBinding3 = binding;
            if (fragmentRecoveredDocumentBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                fragmentRecoveredDocumentBinding2 = fragmentRecoveredDocumentBinding3;
            }
            fragmentRecoveredDocumentBinding2.recyclerDocument.setVisibility(View.VISIBLE);
            return;
        }
        FragmentRecoveredDocumentBinding fragmentRecoveredDocumentBinding4 = binding;
        if (fragmentRecoveredDocumentBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredDocumentBinding4 = null;
        }
        fragmentRecoveredDocumentBinding4.recyclerDocument.setVisibility(View.GONE);
        FragmentRecoveredDocumentBinding fragmentRecoveredDocumentBinding5 = binding;
        if (fragmentRecoveredDocumentBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentRecoveredDocumentBinding2 = fragmentRecoveredDocumentBinding5;
        }
        fragmentRecoveredDocumentBinding2.notFoundLayout.setVisibility(View.VISIBLE);
    }

    // Collects the visible document files of the location, newest first, and shows them
    public final void loadFiles() {
        File location = this.location;
        if (location != null) {
            files.clear();
            // When the folder is missing or cannot be listed, files stays empty after the clear,
            // yet the adapter step still runs and the empty layout shows.
            if (location.exists() && location.listFiles() != null) {
                File[] fileArrListFiles = location.listFiles();
                if (fileArrListFiles != null) {
                    Intrinsics.checkNotNullExpressionValue(fileArrListFiles, "listFiles");
                    // Sorts by last modification time, newest first: entries modified at 300, 100
                    // and 200 are visited as 300, 200, 100.
                    Arrays.sort(fileArrListFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    int length = fileArrListFiles.length;
                    int i = 0;
                    while (i < length) {
                        File file = fileArrListFiles[i];
                        i++;
                        String name = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "file.name");
                        // Dot-prefixed names, entries already in files and directories are
                        // rejected before the path reaches the extension test.
                        if (!StringsKt.startsWith(name, ".", false) && !files.contains(file) && !file.isDirectory()) {
                            FileUtil fileUtil = FileUtil.INSTANCE;
                            String path = file.getPath();
                            Intrinsics.checkNotNullExpressionValue(path, "file.path");
                            // Only paths that FileUtil.hasDocumentExtension accepts are kept.
                            if (fileUtil.hasDocumentExtension(path)) {
                                Intrinsics.checkNotNullExpressionValue(file, "file");
                                files.add(file);
                            }
                        }
                    }
                }
            }
            // Any exception from here on, including the null-adapter failure in updateEmptyState,
            // is printed and ends the load.
            try {
                Context context = getContext();
                FileAdapter fileAdapter = null;
                // getContext is null while the fragment is detached; then no adapter is built and
                // recyclerDocument receives null.
                if (context != null) {
                    Intrinsics.checkNotNullExpressionValue(context, "it1");
                    fileAdapter = new FileAdapter(context, files);
                }
                adapter = fileAdapter;
                FragmentRecoveredDocumentBinding fragmentRecoveredDocumentBinding = binding;
                if (fragmentRecoveredDocumentBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentRecoveredDocumentBinding = null;
                }
                // false means not reversed. Layout manager and adapter are replaced on every load.
                fragmentRecoveredDocumentBinding.recyclerDocument.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                FragmentRecoveredDocumentBinding fragmentRecoveredDocumentBinding2 = binding;
                if (fragmentRecoveredDocumentBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentRecoveredDocumentBinding2 = null;
                }
                // Both the layout manager and the adapter replace the ones from the previous load.
                fragmentRecoveredDocumentBinding2.recyclerDocument.setAdapter(adapter);
                FileAdapter fileAdapter2 = adapter;
                if (fileAdapter2 != null) {
                    fileAdapter2.notifyDataSetChanged();
                }
                // Runs last, so visibility follows the adapter just attached.
                updateEmptyState();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // With false, the fragment framework attaches the returned root to the container itself.
        FragmentRecoveredDocumentBinding fragmentRecoveredDocumentBindingInflate = FragmentRecoveredDocumentBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(fragmentRecoveredDocumentBindingInflate, "inflate(inflater, container, false)");
        binding = fragmentRecoveredDocumentBindingInflate;
        if (fragmentRecoveredDocumentBindingInflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredDocumentBindingInflate = null;
        }
        return fragmentRecoveredDocumentBindingInflate.getRoot();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Runs on each return to the foreground and picks up files recovered since the last scan.
        loadFiles();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Replaces any earlier setLocation value. Together with onResume, this makes the first
        // display load twice.
        location = new File(FileUtils.getStoragePath("DataRecovery"));
        loadFiles();
    }

    /**
     * Null until onViewCreated runs, unless setLocation was called first.
     */
    @Nullable
    public final File getLocation() {
        return location;
    }

    /**
     * No reload happens here; the folder is read at the next loadFiles, and onViewCreated
     * overwrites this value.
     */
    public final void setLocation(@Nullable File location) {
        this.location = location;
    }

    @NotNull
    public final RecoveredDocumentFragment newInstance() {
        // A bare instance; no location is carried over, and it sets its own in onViewCreated.
        return new RecoveredDocumentFragment();
    }
}
