/*
 * Receives the single result of a resource fetch for a view and passes it, together with this
 * subscriber, to a ResourceRunnable through TextUtils2.runOnMainThread; a failed fetch is only
 * logged.
 */
package app.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import runnables.ResourceRunnable;
import app.lifecycle.TextUtils2;

public final class ResourceIconSubscriber extends io.reactivex.observers.DisposableSingleObserver<Object> {
  public final ResourceIconView owner;

  public ResourceIconSubscriber(ResourceIconView owner) {
    this.owner = owner;
  }

  @Override
  public final void onSuccess(Object resourceObj) {
    Resource resource = (Resource) resourceObj;
    TextUtils2.runOnMainThread(new ResourceRunnable(1, this, resource));
  }

  @Override
  public final void onError(Throwable error) {
    Log.e("NZ.NZResourceIcon", String.valueOf(error.getMessage()));
    error.printStackTrace();
  }
}
