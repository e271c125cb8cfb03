package app.events

import app.checkout2.ProductStockState
import reactive.Subject

class EventSubjects {
    val eventSubject = Subject<ProductStockState>()
    /**
     * Same instance as eventSubject under a second name, so both see identical events.
     */
    val eventSubjectRef: Subject<ProductStockState> = eventSubject
}
