/*
 * Builds a confirmation dialog fluently: with() creates the helper, setOnExitClickListener stores
 * the callback, and show() builds and displays the dialog. Each show() call inflates a fresh
 * layout and creates a new AlertDialog.
 */
package dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.binding.DlgExitConfirmBinding;

/**
 * Asks before leaving the app. Cancel only closes the dialog; Exit closes it and calls the
 * listener.
 */
public final class ExitDialog {
    private final Activity activity;
    private View.OnClickListener onExitClickListener;

    private ExitDialog(Activity activity) {
        this.activity = activity;
    }

    public static ExitDialog with(Activity activity) {
        return new ExitDialog(activity);
    }

    public ExitDialog setOnExitClickListener(View.OnClickListener listener) {
        this.onExitClickListener = listener;
        return this;
    }

    public void show() {
        DlgExitConfirmBinding binding = DlgExitConfirmBinding.inflate(activity.getLayoutInflater());
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        // Cancel only dismisses the dialog and never reaches the listener.
        binding.btnCancel.setOnClickListener(view -> dialog.dismiss());
        binding.btnExit.setOnClickListener(view -> {
            dialog.dismiss();
            // With no listener set, Exit just dismisses the dialog. Otherwise the listener
            // receives the Exit button as its view.
            if (onExitClickListener != null) {
                onExitClickListener.onClick(view);
            }
        });
        dialog.show();
    }
}
