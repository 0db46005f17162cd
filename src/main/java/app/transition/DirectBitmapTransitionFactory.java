package app.transition;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.transition.TransitionFactory;

/**
 * Adapts a {@link Drawable} {@link TransitionFactory} to allow {@link android.graphics.Bitmap}s to
 * directly be converted into {@link Drawable}s.
 */
public class DirectBitmapTransitionFactory extends BitmapDrawableTransitionFactory<Bitmap> {
    /**
     * Constructor for DirectBitmapTransitionFactory.
     *
     * @param factory The {@link TransitionFactory} to delegate to.
     */
    public DirectBitmapTransitionFactory(
            @NonNull TransitionFactory<Drawable> factory) {
        super(factory);
    }

    @Override
    @NonNull
    public Bitmap toBitmap(@NonNull Bitmap data) {
        // Returns the same Bitmap without copying, so the BitmapDrawable wraps the caller's bitmap
        // directly.
        return data;
    }
}
