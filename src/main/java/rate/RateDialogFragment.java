/*
 * DialogFragment built from the rate layout with two buttons: "rate now" opens the store and then
 * closes, "later" only closes. Closing by a button and cancelling by back or an outside tap both
 * go through notifyClosed. notifyClosed calls the host activity's onRatePopupClosed only when that
 * activity implements the listener, and otherwise does nothing.
 */
package rate;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.elrelin.filerecovery.R;

/**
 * Asks the user to rate the app. "Rate now" opens the store page; every way of closing the dialog
 * is reported to the host activity when it implements RateDialogContract.Listener.
 */
public final class RateDialogFragment extends DialogFragment {

    public static RateDialogFragment newInstance() {
        return new RateDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rate, container, false);
        view.findViewById(R.id.rate_now).setOnClickListener(v -> {
            openStore();
            close();
        });
        view.findViewById(R.id.rate_later).setOnClickListener(v -> close());
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel does not pass through close, so the host is told here. A button dismiss does
        // not trigger onCancel, so each way of closing reports once.
        notifyClosed();
    }

    private void close() {
        notifyClosed();
        // The listener usually dismisses already; a second dismiss does nothing.
        if (isAdded()) {
            // Allowing state loss keeps the dismiss from throwing when the activity's state has
            // already been saved.
            dismissAllowingStateLoss();
        }
    }

    private void notifyClosed() {
        if (getActivity() instanceof RateDialogContract.Listener) {
            ((RateDialogContract.Listener) getActivity()).onRatePopupClosed();
        }
    }

    private void openStore() {
        String packageName = requireContext().getPackageName();
        try {
            // The market scheme opens the store app; with no app to handle it,
            // ActivityNotFoundException is thrown.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Falls back to the store's web page; if nothing handles that either, this call throws
            // and is not caught.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
