/*
 * Wraps an observer so it receives a value only when the owner's pending flag is set, clearing
 * that flag in the same atomic step.
 */
package app.ui;

import androidx.lifecycle.Observer;

public final class SingleEventObserver implements Observer {

    public final SingleEventLiveData owner;
    public final Observer observer;

    @Override
    public final void onChanged(Object value) {
        SingleEventLiveData liveData = this.owner;
        Observer observer = this.observer;
        // Wrappers sharing one owner compete for the flag, so only the first to run after it is
        // set forwards the value.
        if (liveData.pending.compareAndSet(true, false)) {
            observer.onChanged(value);
        }
    }

    public SingleEventObserver(SingleEventLiveData singleEventLiveData, Observer observer) {
        this.owner = singleEventLiveData;
        this.observer = observer;
    }

}
