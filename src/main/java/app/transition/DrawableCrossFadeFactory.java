/*
 * Gives Glide a cross-fade for drawables that do not come from the memory cache, using a duration
 * and cross-fade flag set through the Builder or the constructor. The Builder only collects these
 * two values; build on the factory then returns either NoTransition or one
 * DrawableCrossFadeTransition created on first use and reused afterwards.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition;
import com.bumptech.glide.request.transition.NoTransition;

/**
 * A factory class that produces {@link DrawableCrossFadeTransition}s, or no transition for
 * resources that come from the memory cache.
 */
public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
  public final boolean isCrossFadeEnabled;
  public final int duration;
  public DrawableCrossFadeTransition drawableCrossFadeTransition;

  /**
   * Build {@link DrawableCrossFadeFactory}s.
   */
  public static class Builder {
    public final int duration;
    /**
     * False unless setCrossFadeEnabled is called before build.
     */
    public boolean isCrossFadeEnabled;

    /**
     * Milliseconds; the no-argument Builder uses this value.
     */
    public static final int DEFAULT_DURATION = 300;

    public Builder() {
      this(DEFAULT_DURATION);
    }

    public Builder(int duration) {
      this.duration = duration;
    }

    public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
      this.isCrossFadeEnabled = isCrossFadeEnabled;
      return this;
    }

    public DrawableCrossFadeFactory build() {
      return new DrawableCrossFadeFactory(duration, isCrossFadeEnabled);
    }
  }

  public DrawableCrossFadeFactory(int duration, boolean isCrossFadeEnabled) {
    this.duration = duration;
    this.isCrossFadeEnabled = isCrossFadeEnabled;
  }

  @Override
  public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
    // A memory-cache hit is shown immediately; every other source gets the cross-fade, whether or
    // not it is the first resource.
    return dataSource == DataSource.MEMORY_CACHE
        ? NoTransition.get()
        : getCrossFadeTransition();
  }

  public final Transition<Drawable> getCrossFadeTransition() {
    // Created once with this factory's duration and flag; later calls return the same instance.
    if (drawableCrossFadeTransition == null) {
      drawableCrossFadeTransition =
          new DrawableCrossFadeTransition(duration, isCrossFadeEnabled);
    }
    return drawableCrossFadeTransition;
  }
}
