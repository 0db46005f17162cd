package app.transition;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.request.transition.Transition;

/**
 * Starts the animation that its factory builds on the target view. The resource itself is set by
 * the target, so this always returns false.
 */
public class AnimationTransition<R> implements Transition<R> {
    public final Factory factory;

    public interface Factory {
        Animation createAnimation(Context context);
    }

    public AnimationTransition(Factory factory) {
        this.factory = factory;
    }

    @Override
    public boolean transition(R current, ViewAdapter adapter) {
        View view = adapter.getView();
        view.clearAnimation();
        view.startAnimation(factory.createAnimation(view.getContext()));
        return false;
    }
}
