package app.transition;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Wraps a {@link Drawable} {@link TransitionFactory} so that each resource is first converted to a
 * {@link Bitmap} and shown as a {@link BitmapDrawable} by the wrapped transition.
 *
 * @param <R> The type of resource that will be converted to a {@link Bitmap}.
 */
public abstract class BitmapDrawableTransitionFactory<R> implements TransitionFactory<R> {
    /**
     * The Drawable factory that chooses the actual animation; this class only adapts the resource
     * type to it.
     */
    public final TransitionFactory<Drawable> transitionFactory;

    public BitmapDrawableTransitionFactory(
            TransitionFactory<Drawable> transitionFactory) {
        this.transitionFactory = transitionFactory;
    }

    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        // The wrapped factory decides from the data source and first-resource flag, and its result
        // is wrapped unchanged.
        Transition<Drawable> transition = transitionFactory.build(dataSource, isFirstResource);
        return new BitmapDrawableTransition(transition);
    }

    /**
     * Returns a {@link Bitmap} for the given resource-type.
     *
     * @param data the data for the given resource.
     */
    public abstract Bitmap toBitmap(R data);


    public final class BitmapDrawableTransition implements Transition<R> {

        public final Transition<Drawable> transition;

        public BitmapDrawableTransition(Transition<Drawable> transition) {
            this.transition = transition;
        }

        @Override
        public boolean transition(R current, ViewAdapter adapter) {
            Resources resources = adapter.getView().getResources();
            // A new BitmapDrawable is built on every call. It uses the view's Resources so the
            // drawable's density matches the screen it is shown on.
            BitmapDrawable drawable = new BitmapDrawable(resources, toBitmap(current));

            return this.transition.transition(drawable, adapter);
        }
    }
}
