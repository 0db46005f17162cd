/*
 * Lists the audio files in the recovery storage folder as a vertical list, newest first, and shows
 * an empty-state layout when none qualify. onCreateView inflates the binding. onViewCreated points
 * location at FileUtils.getStoragePath("DataRecovery") and calls loadFiles, and onResume calls
 * loadFiles again, so the first display scans the folder twice. Each loadFiles refills files,
 * builds a fresh VoiceAdapter over it, installs it on recyclerAudio and ends with
 * updateEmptyState, which reads the adapter's item count to pick the visible view. Any binding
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

import app.adapter.VoiceAdapter;
import app.binding.FragmentRecoveredAudioBinding;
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

public final class RecoveredAudioFragment extends Fragment {

    /**
     * Set only in onCreateView; every read below goes through a check that throws
     * UninitializedPropertyAccessException while it is still null.
     */
    public FragmentRecoveredAudioBinding binding;

    /**
     * Replaced by a new VoiceAdapter on each loadFiles; it becomes null when the fragment has no
     * Context at load time.
     */
    @Nullable
    public VoiceAdapter adapter;

    /**
     * Folder scanned by loadFiles; while it is null, loadFiles does nothing and leaves files as it
     * was.
     */
    @Nullable
    public File location;

    /**
     * Reused across loads: cleared, then appended in sorted order each time.
     */
    @NotNull
    public List<File> files = new ArrayList();

    @Nullable
    public final File getLocation() {
        return location;
    }

    // Shows the list when there are recovered files, otherwise the empty-state layout
    public final void updateEmptyState() {
        Integer itemCount;
        VoiceAdapter voiceAdapter = adapter;
        FragmentRecoveredAudioBinding fragmentRecoveredAudioBinding2 = null;
        if (voiceAdapter != null) {
            itemCount = Integer.valueOf(voiceAdapter.getItemCount());
        } else {
            itemCount = null;
        }
        // Precondition: loadFiles must have built an adapter first. A null adapter fails here with
        // a NullPointerException, and when called from loadFiles that exception ends in its catch
        // block.
        Intrinsics.checkNotNull(itemCount);
        // Any count above zero shows the list. Zero shows the empty layout, for example when every
        // entry in the folder was filtered out.
        if (itemCount.intValue() > 0) {
            FragmentRecoveredAudioBinding fragmentRecoveredAudioBinding = binding;
            if (fragmentRecoveredAudioBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                fragmentRecoveredAudioBinding = null;
            }
            // In each branch exactly one of the list and the empty layout ends up visible.
            fragmentRecoveredAudioBinding.notFoundLayout.setVisibility(View.GONE);
            FragmentRecoveredAudioBinding fragmentRecoveredAudioBinding3 = binding;
            if (fragmentRecoveredAudioBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                fragmentRecoveredAudioBinding2 = fragmentRecoveredAudioBinding3;
            }
            fragmentRecoveredAudioBinding2.recyclerAudio.setVisibility(View.VISIBLE);
            return;
        }
        FragmentRecoveredAudioBinding fragmentRecoveredAudioBinding4 = binding;
        if (fragmentRecoveredAudioBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredAudioBinding4 = null;
        }
        fragmentRecoveredAudioBinding4.recyclerAudio.setVisibility(View.GONE);
        FragmentRecoveredAudioBinding fragmentRecoveredAudioBinding5 = binding;
        if (fragmentRecoveredAudioBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentRecoveredAudioBinding2 = fragmentRecoveredAudioBinding5;
        }
        fragmentRecoveredAudioBinding2.notFoundLayout.setVisibility(View.VISIBLE);
    }

    // Collects the visible audio files of the location, newest first, and shows them
    public final void loadFiles() {
        File location = this.location;
        if (location != null) {
            files.clear();
            // A missing folder, or one listFiles cannot read, leaves files empty after the clear
            // above, but the adapter step below still runs, so the empty layout appears.
            if (location.exists() && location.listFiles() != null) {
                File[] fileArrListFiles = location.listFiles();
                if (fileArrListFiles != null) {
                    Intrinsics.checkNotNullExpressionValue(fileArrListFiles, "listFiles");
                    // Newest modification time first: entries modified at 100, 300 and 200 are
                    // visited as 300, 200, 100, and matches keep that order in files.
                    Arrays.sort(fileArrListFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
                    int length = fileArrListFiles.length;
                    int i = 0;
                    while (i < length) {
                        File file = fileArrListFiles[i];
                        i++;
                        String name = file.getName();
                        Intrinsics.checkNotNullExpressionValue(name, "file.name");
                        // Rejects dot-prefixed names, entries already in files, directories and
                        // any path FileUtil.isAudio does not accept.
                        if (!StringsKt.startsWith(name, ".", false) && !files.contains(file) && !file.isDirectory() && FileUtil.INSTANCE.isAudio(file.getPath())) {
                            Intrinsics.checkNotNullExpressionValue(file, "file");
                            files.add(file);
                        }
                    }
                }
            }
            // Any exception from here on, including the null-adapter failure in updateEmptyState,
            // is printed and ends the load.
            try {
                Context context = getContext();
                VoiceAdapter voiceAdapter = null;
                // getContext returns null while the fragment is detached; then adapter stays null
                // and recyclerAudio is given no adapter.
                if (context != null) {
                    Intrinsics.checkNotNullExpressionValue(context, "it1");
                    voiceAdapter = new VoiceAdapter(context, files);
                }
                adapter = voiceAdapter;
                FragmentRecoveredAudioBinding fragmentRecoveredAudioBinding = binding;
                if (fragmentRecoveredAudioBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentRecoveredAudioBinding = null;
                }
                // false keeps normal item order. A new layout manager and adapter are
                // installed on every load.
                fragmentRecoveredAudioBinding.recyclerAudio.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                FragmentRecoveredAudioBinding fragmentRecoveredAudioBinding2 = binding;
                if (fragmentRecoveredAudioBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    fragmentRecoveredAudioBinding2 = null;
                }
                fragmentRecoveredAudioBinding2.recyclerAudio.setAdapter(adapter);
                VoiceAdapter voiceAdapter2 = adapter;
                if (voiceAdapter2 != null) {
                    // Asks the adapter to rebind every row from the list it was built with.
                    voiceAdapter2.notifyDataSetChanged();
                }
                // Runs last, so the visibility choice follows the adapter that was just attached.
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
        // Passing false leaves it to the fragment framework to add the returned root to the
        // container.
        FragmentRecoveredAudioBinding fragmentRecoveredAudioBindingInflate = FragmentRecoveredAudioBinding.inflate(inflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(fragmentRecoveredAudioBindingInflate, "inflate(inflater, container, false)");
        binding = fragmentRecoveredAudioBindingInflate;
        if (fragmentRecoveredAudioBindingInflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentRecoveredAudioBindingInflate = null;
        }
        return fragmentRecoveredAudioBindingInflate.getRoot();
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        // Rescans each time the fragment returns to the foreground, so files recovered since the
        // last scan appear.
        loadFiles();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Overwrites any folder passed to setLocation earlier, so only later setLocation calls
        // have an effect.
        location = new File(FileUtils.getStoragePath("DataRecovery"));
        loadFiles();
    }

    /**
     * Does not reload; the new folder is read at the next loadFiles, such as the next onResume.
     */
    public final void setLocation(@Nullable File location) {
        this.location = location;
    }

    @NotNull
    public final RecoveredAudioFragment newInstance() {
        // Returns a bare instance with no arguments or location; that instance picks its folder in
        // its own onViewCreated.
        return new RecoveredAudioFragment();
    }
}
