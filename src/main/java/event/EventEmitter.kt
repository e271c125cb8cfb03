package event

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.PublishSubject

/**
 * A stream of events: subscribers get each event emitted after they subscribed.
 */
class EventEmitter<T : Any> : Observable<T>() {
    private val subject = PublishSubject.create<T>()

    fun emit(event: T) = subject.onNext(event)

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
}
