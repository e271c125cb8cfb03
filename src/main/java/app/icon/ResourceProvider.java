/*
 * A lazily created singleton that resolves icon resources through ResourceManager's index and
 * returns them as RxJava Singles. fetchResource answers at once for a resource already marked
 * ready and asks the manager to fetch one that is indexed but not ready. For an unknown name it
 * posts an event, syncs the index and retries the lookup in FetchFallbackFunction. Creating the
 * instance subscribes a ResourceProviderLogger to the manager's events.
 */
package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class ResourceProvider {
  public static volatile ResourceProvider instance;

  public ResourceProvider() {
    // log every event of the resource manager
    ResourceManager.getInstance().events.subscribeOn(Schedulers.single()).subscribe(new ResourceProviderLogger());
  }

  public Resource getResource(String resourceName, Resource.Type type)
      throws ResourceTypeCheckingException {
    return ResourceManager.getInstance().index.findByName(resourceName, type, true);
  }

  public Single<Resource> fetchResource(String resourceName, Resource.Type type) {
    ResourceManager manager = ResourceManager.getInstance();
    Single<Resource> resourceSingle;

    if (resourceName == null) {
      resourceSingle = Single.error(new Exception("called _fetch with both params = null."));
    } else {
      Index index = manager.index;
      Resource resource = null;
      try {
        resource = index.findByName(resourceName, Resource.Type.Any, false);
      } catch (ResourceTypeCheckingException e) {
        // treated as not found in the index
      }

      if (resource != null) {
        boolean loaded;
        synchronized (manager.index) {
          // ready is read while holding the lock of manager.index.
          loaded = resource.ready;
        }
        resourceSingle = loaded ? Single.just(resource) : (Single<Resource>) manager.fetchResource(type, resource);
      } else {
        manager.postEvent(
            new Event(
                "fetch single: "
                    + resourceName
                    + " .. was not found on the index. trying to fetch again...."));
        Single<Object> timeout = manager.syncIndex();
        FetchFallbackFunction fallback = new FetchFallbackFunction(manager, resourceName, type);
        // The lookup is retried only after the syncIndex Single succeeds; if the sync fails, the
        // returned Single fails with that error.
        resourceSingle = new SingleFlatMap(timeout, fallback);
      }
    }

    return resourceSingle;
  }

  public static ResourceProvider getInstance() {
    // Double-checked locking: the volatile field makes a fully built instance visible to threads
    // that skip the lock, and the lock taken is on ResourceManager.class.
    if (instance == null) {
      synchronized (ResourceManager.class) {
        if (instance == null) {
          instance = new ResourceProvider();
        }
      }
    }

    return instance;
  }
}
