package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * An animation that may be applied to an existing {@link android.view.View} when a new resource
 * is displayed in it.
 *
 * @param <R> the type of resource that will be transitioned.
 */
public interface Transition<R> {
    boolean transition(R current, ViewAdapter adapter);

    /**
     * Lets a transition read the target view and its current drawable and swap in a new one,
     * without depending on a concrete view type.
     */
    interface ViewAdapter {
        /**
         * Returns the view being animated.
         */
        View getView();

        /**
         * Returns the current Drawable being displayed or null if nothing is being displayed.
         */
        @Nullable
        Drawable getCurrentDrawable();

        /**
         * Sets a new drawable to be displayed.
         */
        void setDrawable(Drawable drawable);
    }
}
