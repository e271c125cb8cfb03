package app.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Live data for one-off events: every value set marks the data as pending, and observers are
 * wrapped in [SingleEventObserver].
 */
class SingleEventLiveData<T> : MutableLiveData<T>() {

    @JvmField
    val pending = AtomicBoolean()

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, SingleEventObserver(this, observer))
    }

    override fun setValue(value: T?) {
        // Set before the value is passed on, so it is already true when super.setValue runs.
        pending.set(true)
        super.setValue(value)
    }
}
