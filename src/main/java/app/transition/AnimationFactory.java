/*
 * Builds Glide transitions that play a view animation, supplied as a ready Animation instance, an
 * animation resource id, or any AnimationTransition.Factory. The first two constructors wrap their
 * argument in one of the nested factories and funnel into the third. build returns Glide's
 * NoTransition whenever the animation is skipped, and otherwise one AnimationTransition that is
 * created on first need and then reused for every later call.
 */
package app.transition;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.transition.TransitionFactory;
import com.bumptech.glide.request.transition.NoTransition;

/**
 * A {@link TransitionFactory} that animates only the first resource and only when it does not
 * come from the memory cache.
 *
 * @param <R> The type of resource that will be animated.
 */
public class AnimationFactory<R> implements TransitionFactory<R> {
    public final AnimationTransition.Factory animationFactory;
    /**
     * Created lazily in build and shared by every non-skipped load that uses this factory.
     */
    public Transition<R> animationTransition;

    public static class InstanceAnimationFactory implements AnimationTransition.Factory {
        public final Animation animation;

        public InstanceAnimationFactory(Animation animation) {
            this.animation = animation;
        }

        @Override
        public Animation createAnimation(Context context) {
            // Returns the same Animation object on every call, so all transitions share its state.
            return animation;
        }
    }

    public static class ResourceAnimationFactory implements AnimationTransition.Factory {
        public final int animationId;

        public ResourceAnimationFactory(int animationId) {
            this.animationId = animationId;
        }

        @Override
        public Animation createAnimation(Context context) {
            // Loads a new Animation from the resource on each call.
            return AnimationUtils.loadAnimation(context, animationId);
        }
    }

    public AnimationFactory(Animation animation) {
        this(new InstanceAnimationFactory(animation));
    }

    public AnimationFactory(int animationId) {
        this(new ResourceAnimationFactory(animationId));
    }

    public AnimationFactory(AnimationTransition.Factory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
        // A first resource fetched from disk or the network is animated; a memory-cache hit or any
        // later resource, such as a full image following a thumbnail, is not.
        boolean skipAnimation = dataSource == DataSource.MEMORY_CACHE || !isFirstResource;

        if (skipAnimation) {
            return NoTransition.get();
        } else {
            if (animationTransition == null) animationTransition = new AnimationTransition<>(animationFactory);
            return animationTransition;
        }
    }
}
