/*
 * Holds a single PublishSubject of ProductStockState, reachable through two properties that
 * reference the same instance.
 */
package app.events

import app.checkout2.ProductStockState
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

class EventSubjects {
    val eventSubject: Subject<ProductStockState> = PublishSubject.create()
    val eventSubjectRef: Subject<ProductStockState> = eventSubject
}
