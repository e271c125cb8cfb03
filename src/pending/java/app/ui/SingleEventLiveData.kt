package app.ui

import androidx.fragment.app.u0_2
import androidx.lifecycle.y
import androidx.lifecycle.z_2
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Live data for one-off events: every value set marks the data as pending, and observers are
 * wrapped in [SingleEventObserver].
 */
class SingleEventLiveData<T> : y<T>() {

    val pending = AtomicBoolean()

    override fun e(owner: u0_2, observer: z_2) {
        super.e(owner, SingleEventObserver(this, observer))
    }

    override fun j(value: T) {
        // Set before the value is passed on, so it is already true when super.j runs.
        pending.set(true)
        super.j(value)
    }
}
