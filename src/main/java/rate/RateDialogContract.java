package rate;

/**
 * What the rate dialog tells the screen that shows it.
 */
public interface RateDialogContract {

    interface Listener {
        /**
         * Called when the dialog closes, whether by rating, by "later" or by cancelling it.
         */
        void onRatePopupClosed();
    }
}
