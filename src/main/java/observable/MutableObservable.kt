package observable

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject

/**
 * An observable value: subscribers get the last posted value, then each new one.
 */
class MutableObservable<T : Any> : Observable<T>() {
    private val subject = BehaviorSubject.create<T>()

    fun post(value: T) = subject.onNext(value)

    /** The last posted value, null before the first. */
    val value: T? get() = subject.value

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
}
