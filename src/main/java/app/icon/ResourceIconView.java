/*
 * Shows an icon taken from the shared resource store by name, adding fill colors from the resource
 * and a stored placeholder to the NZIconView drawing. setIcon(String) picks one of two loading
 * paths by useResourceLoader. loadResourceByName applies an indexed resource at once or subscribes
 * to a one-shot fetch, while the loader path fetches and then keeps following manager events for
 * that name through a ResourceIconObserver. Each new request disposes the previous subscription,
 * and finalize disposes whatever is still live.
 */
package app.icon;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.Size;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import io.reactivex.Observable;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import callbacks.ErrorToEmpty;
import mappers.RxMapper;
import app.lifecycle.TextUtils2;

public final class ResourceIconView extends NZIconView {

  public static final int NO_STATE = 0;

  public boolean useResourceLoader = false;

  // --------------------------------------------------------------------------------

  public static Size getDefaultDrawableSize() {
    return NZIconView.getDefaultDrawableSize();
  }

  public static void setDefaultDrawableSize(Size defaultDrawableSize) {
    NZIconView.setDefaultDrawableSize(defaultDrawableSize);
  }

  // --------------------------------------------------------------------------------

  public String currentResourceName;
  public ResourceIconObserver iconObserver;
  public ResourceIconSubscriber resourceSubscriber;

  public ResourceIconView(Context context) {
    super(context);
    loadResourceByName(null);
  }

  /**
   * Reads the color attribute under the resource's lock and applies it as the default fill. A
   * leading '#' is dropped; eight hex digits then go to TextUtils2.parseHexColor and six go to
   * Color.parseColor, so "#ff0000" becomes "#FF0000", which is opaque red. Other lengths, empty
   * values and parse failures all end as black.
   */
  private void setDefaultFillColor(Resource resource) {
    String defaultFillColorString;

    synchronized (resource) {
      defaultFillColorString = (String) resource.attributes.get("color");
    }

    int defaultFillColor = Color.BLACK;
    boolean defaultFillColorOK = false;

    if (TextUtils2.isNotEmpty(defaultFillColorString)) {

      if (defaultFillColorString.charAt(0) == '#') {
        defaultFillColorString = defaultFillColorString.substring(1);
      }

      try {
        if (defaultFillColorString.length() == 8) {
          defaultFillColor = TextUtils2.parseHexColor(defaultFillColorString);
        } else if (defaultFillColorString.length() == 6) {
          defaultFillColor = Color.parseColor("#" + defaultFillColorString.toUpperCase());
        }

        defaultFillColorOK = true;
      } catch (Exception e) {
        Log.e(
            "NZResourceIcon",
            "Cannot parse value the default color on the NCS for this icon" + resource);
      }
    }

    if (!defaultFillColorOK) {
      defaultFillColor = Color.BLACK;
    }

    this.setDefaultFillColor(defaultFillColor);
  }

  /**
   * Prefers the stored placeholder icon resource; a missing placeholder or a type-check failure
   * falls back to the built-in bytes of NZIconView.
   */
  @Override
  public final byte[] defaultIconBytes() {
    try {
      ResourceProvider provider = ResourceProvider.getInstance();
      Resource placeholderResource =
          provider.getResource("NZIconPlaceholder", Resource.Type.Icon);

      if (placeholderResource != null) {
        return placeholderResource.readBytes();
      }
    } catch (ResourceTypeCheckingException e) {
      Log.e("NZResourceIcon",
              "could not find NZIconPlaceholder! falling back to the default hardcoded NZIcon's"
                  + " placeholder");
      e.printStackTrace();
    }

    return super.defaultIconBytes();
  }

  /**
   * The cast selects the byte[] overload, since a bare null would be ambiguous with
   * setIcon(String); null then makes NZIconView draw the placeholder.
   */
  public final void resetIcon() {
    super.setIcon((byte[]) null);
  }

  /**
   * Only the fill color is refreshed; the icon bytes stay as they are.
   */
  public final void updateFromResource(Resource resource) {
    this.setDefaultFillColor(resource);
  }

  /**
   * A null name while a fetch is still running disposes that fetch and forgets the current name.
   * Null, empty or unchanged names return without further work. Synchronized on the view together
   * with setIcon(String).
   */
  public final synchronized void loadResourceByName(String resourceName) {

    if (resourceName == null
        && (this.resourceSubscriber != null && !this.resourceSubscriber.isDisposed())) {
      this.resourceSubscriber.dispose();
      this.currentResourceName = null;
    }

    if (!TextUtils2.isNotEmpty(resourceName)) {
      return;
    }

    // already showing this resource
    if (this.currentResourceName != null && this.currentResourceName.equals(resourceName)) {
      return;
    }

    if (this.resourceSubscriber != null && !this.resourceSubscriber.isDisposed()) {
      // unsubscribe from the previous resource
      this.resourceSubscriber.dispose();
    }

    try {
      ResourceProvider provider = ResourceProvider.getInstance();
      Resource resource = provider.getResource(resourceName, Resource.Type.Icon);

      // A resource already in the index is applied on the calling thread.
      if (resource != null) {
        // apply the resource found in the index
        this.applyResource(resource);
      } else {
        io.reactivex.Single<Resource> resourceSingle =
            provider.fetchResource(resourceName, Resource.Type.Icon);
        // The subscriber holds a strong reference to this view until the fetch ends or is
        // disposed.
        ResourceIconSubscriber subscriber = new ResourceIconSubscriber(this);
        resourceSingle.subscribe(subscriber);
        this.resourceSubscriber = subscriber;
      }
    } catch (ResourceTypeCheckingException e) {
      Log.e("NZ.NZResourceIcon", e.getMessage());
      e.printStackTrace();
    }

    // Set after either path, so a later request for the same name returns early.
    this.currentResourceName = resourceName;
  }

  /**
   * Disposes both subscriptions when the view is collected; a throwable from Object.finalize is
   * rethrown unchanged through sneakyThrow.
   */
  @Override
  public final void finalize() {
    try {
      super.finalize();
      ResourceIconObserver observer = this.iconObserver;
      if (observer != null && !observer.isDisposed()) {
        this.iconObserver.dispose();
      }

      if (this.resourceSubscriber != null && !this.resourceSubscriber.isDisposed()) {
        this.resourceSubscriber.dispose();
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public final void applyResource(Resource resource) {
    // The bytes are read before the color is applied; setIcon then refits the path and schedules
    // the redraw.
    byte[] buffer = resource.readBytes();
    this.setDefaultFillColor(resource);
    this.setIcon(buffer);
  }

  public void setIcon(String resourceName) {
    // Both paths use currentResourceName, so a name already loaded by either path is skipped by
    // the other.
    if (this.useResourceLoader) {
      // fetch the resource, then keep following the resource manager's events for it
      synchronized (this) {
        // Null, empty or unchanged names leave the current subscription running.
        if (TextUtils2.isNotEmpty(resourceName)
            && (this.currentResourceName == null
            || !this.currentResourceName.equals(resourceName))) {

          if (this.iconObserver != null && !this.iconObserver.isDisposed()) {
            this.iconObserver.dispose();
          }

          WeakReference<ResourceIconView> iconViewRef = new WeakReference<>(this);

          ResourceProvider resourceProviderInst = ResourceProvider.getInstance();

          // The initial fetch passes through RxMapper and completes after its one item.
          Observable<Object> resourceObservable =
              new ObservableMap<>(
                  resourceProviderInst.fetchResource(resourceName, Resource.Type.Icon).toObservable(),
                  new RxMapper(1));

          Observable<Object> resourceEvents =
              (Observable) ResourceManager.getInstance().events.subscribeOn(Schedulers.single());

          // Manager events are filtered to this name, and ErrorToEmpty is applied to each of them
          // through flatMap.
          Observable<Object> resourceByNameObservable =
              new ObservableFilter<>(resourceEvents, new ResourceEventFilter(resourceName))
                  .flatMap((io.reactivex.functions.Function) new ErrorToEmpty())
                  .subscribeOn(Schedulers.computation());

          // The event stream is subscribed only after the fetch completes, and a failed fetch ends
          // the whole chain before it.
          Observable<Object> compositeObservable =
              resourceObservable.concatWith(resourceByNameObservable);

          // A weak reference lets the manager's event stream outlive the view without holding on
          // to it.
          ResourceIconObserver newIconObserver =
              new ResourceIconObserver(iconViewRef);
          compositeObservable.subscribe(newIconObserver);
          this.iconObserver = newIconObserver;
          this.currentResourceName = resourceName;
        }
      }
    } else {
      this.loadResourceByName(resourceName);
    }
  }

  // rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the original throwable propagates unchanged; the RuntimeException
    // return type only lets callers write throw.
    throw (T) thrown;
  }
  // -------------------------------------------------------

}
