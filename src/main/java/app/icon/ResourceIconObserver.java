/*
 * Receives resource events for a ResourceIconView that it holds only through a weak reference, so
 * the subscription does not keep the view alive. Each event is turned into work passed to
 * TextUtils2.runOnMainThread, chosen by the ordinal of the event's type. Once the view has been
 * collected, the next event disposes the subscription.
 */
package app.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.Resources.model.EventRecord;

import java.lang.ref.WeakReference;

import actions.ResourceAction;
import callbacks.ResourceCallbackA;
import app.lifecycle.TextUtils2;

public final class ResourceIconObserver extends io.reactivex.observers.DisposableObserver<Object> {

  public final WeakReference ownerRef;

  public ResourceIconObserver(WeakReference ownerRef) {
    this.ownerRef = ownerRef;
  }

  @Override
  public final void onComplete() {
  }

  @Override
  public final void onError(Throwable error) {
    // Errors are only logged; after onError the stream delivers no further events.
    Log.e("NZ.NZResourceIcon", String.valueOf(error.getMessage()));
    error.printStackTrace();
  }

  @Override
  public final void onNext(Object eventObj) {

    EventRecord event = (EventRecord) eventObj;
    ResourceIconView view = (ResourceIconView) this.ownerRef.get();

    if (view == null) {
      // the view is gone, stop listening
      if (!this.isDisposed()) {
        dispose();
      }
    } else {
      // Ordinals other than 1, 2 and 3 are ignored.
      switch (event.type.ordinal()) {
        case 1:
          TextUtils2.runOnMainThread(new ResourceAction(1, view, event));
          break;
        case 2:
          TextUtils2.runOnMainThread(new ResourceCallbackA(1, view, event));
          break;
        case 3:
          // show the placeholder icon again
          TextUtils2.runOnMainThread(
              () -> {
                view.resetIcon();
              });
          break;
      }
    }
  }
}
