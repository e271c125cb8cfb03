package rx

import io.reactivex.disposables.CompositeDisposable

/** Holds a view's subscriptions; the owner clears the composite and drops it when the view goes. */
class DisposableBag {
    var compositeDisposable: CompositeDisposable? = CompositeDisposable()
}
