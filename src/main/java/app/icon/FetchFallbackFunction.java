/*
 * Runs as the step after a resource index sync: it looks the resource up in the manager's index
 * again and turns the result into the Single that fetches its content. The upstream value is cast
 * but not otherwise used. A lookup that throws ResourceTypeCheckingException counts as not found.
 * A resource that is still not found gives a Single that fails with an Exception naming the
 * resource.
 */
package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import app.resources.ResourceLookupResult;

public final class FetchFallbackFunction implements io.reactivex.functions.Function {

  public final ResourceManager provider;
  public final Long id;
  public final String name;
  public final Resource.Type type;

  public FetchFallbackFunction(ResourceManager provider, String name, Resource.Type type) {
    this.provider = provider;
    this.id = null;
    this.name = name;
    this.type = type;
  }

  @Override
  public final Object apply(Object o) {
    Resource resource;

    ResourceManager provider = this.provider;
    Long id = this.id;
    String name = this.name;
    Resource.Type type = this.type;

    ResourceLookupResult lookupResult = (ResourceLookupResult) o;

    Index index;
    if (id != null) {
      index = provider.index;
      long resourceLocalId = id;

      try {
        resource = index.findById(resourceLocalId, false);
      } catch (ResourceTypeCheckingException e) {
        resource = null;
      }

    } else {
      index = provider.index;

      try {
        // Any resource type matches here; the requested type is used only when the content is
        // fetched.
        resource = index.findByName(name, Resource.Type.Any, false);
      } catch (ResourceTypeCheckingException e) {
        resource = null;
      }

    }

    return resource != null
        ? provider.fetchResource(type, resource)
        : io.reactivex.Single.error(
            new Exception(
                "fetch single: "
                    + (id != null ? id : name)
                    + " even after new fetch was not found! ERROR!"));
  }
}
