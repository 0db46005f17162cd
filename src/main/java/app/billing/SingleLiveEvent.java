/*
 * LiveData that hands each set or posted value to an observer callback at most once, suited to
 * one-off events rather than state. setValue and postValue raise a shared pending flag before
 * dispatch. observe wraps every observer so that it consumes the flag, and only a callback that
 * finds the flag raised passes the value on. call and postCall send null as a bare signal.
 */
package app.billing;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final String TAG = "SingleLiveEvent";

    /**
     * Also blocks redelivery when an observer becomes active again: LiveData re-sends the current
     * value at that point, but the flag is already false.
     */
    @NotNull
    public final AtomicBoolean pending = new AtomicBoolean(false);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Goes through postValue, so it may be called from any thread. The null reaches observers
     * later on the main thread, and several posts before that dispatch collapse into one.
     */
    public final void call() {
        postValue(null);
    }

    /**
     * Goes through setValue, which dispatches at once and must run on the main thread.
     */
    @MainThread
    public final void postCall() {
        setValue(null);
    }

    @Override
    @MainThread
    public void observe(@NotNull LifecycleOwner owner, @NotNull final Observer<? super T> observer) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Intrinsics.checkNotNullParameter(observer, "observer");
        // This is only a warning: registration still goes ahead, and the shared flag means just
        // one of the observers gets each value.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.");
        }
        // Forwards a value to the observer only once per pending update
        final class Notifier extends Lambda implements Function1 {
            @Override
            public Object invoke(Object obj) {
                handle((T) obj);
                return Unit.INSTANCE;
            }

            Notifier() {
                super(1);
            }

            public final void handle(T t) {
                // Null values, as call() and postCall() send, are forwarded like any other.
                // Only the first delivery of a pending value gets through. Later observers and
                // repeat deliveries of the same value find the flag already cleared.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        }
        // Each call makes a new wrapper around a new Notifier that captures this particular
        // observer.
        super.observe(owner, new ObserverWrapper(new Notifier()));
    }

    @Override
    public void postValue(@Nullable T value) {
        // The flag is raised before the hand-off, so it is already set when the main thread later
        // dispatches the value.
        this.pending.set(true);
        super.postValue(value);
    }

    @Override
    @MainThread
    public void setValue(@Nullable T value) {
        // Must come before super.setValue, which notifies active observers synchronously; raising
        // it afterwards would let them see false and drop the value.
        this.pending.set(true);
        super.setValue(value);
    }
}
