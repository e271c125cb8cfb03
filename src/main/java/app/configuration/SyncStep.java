/*
 * Acts as the flatMap step for server sync responses, and applies each response only when its
 * checksum differs from the one stored locally. Configuration sync replaces the Conf values, saves
 * the Conf atomically and fires reloadSignal. Resource sync merges the item list into the
 * ResourceManager index: it updates, adds or removes resources, saves the index, and then posts
 * update and removal events. On any failure the old checksum is restored, so the next sync runs
 * again.
 */
package app.configuration;

import android.util.AtomicFile;
import android.util.Log;

import app.support.JsonMaps;

import io.reactivex.Observable;

import com.lanrevan.LanrevanUtils.Configuration.model.Conf;
import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceUpdate;

import app.icon.ResourceManager;

import app.resources.ResourceLookupResult;
import app.resources.ResourceRemoval;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class serves several callbacks. In apply, kind 0 syncs configuration and any other kind
 * syncs resources.
 */
public final class SyncStep implements io.reactivex.functions.Function {

	public final int kind;
	public final Object source;

	public SyncStep(int kind, Object source) {
		this.kind = kind;
		this.source = source;
	}

	@Override
	public Object apply(Object o) throws Exception {
		switch (this.kind) {
			case 0:
				return syncConfiguration((JSONObject) o);
			default:
				return syncResources((JSONObject) o);
		}
	}

	private Observable<Object> syncConfiguration(final JSONObject root) {
		ConfigurationManager instance = (ConfigurationManager) this.source;
		Observable<Object> n;
		try {
			String checksum = root.getString("checksum");
			// conf.name holds the last applied checksum, so an unchanged checksum skips all work.
			if (!checksum.equals(instance.conf.name)) {
				// Sync has a new data --> Updating
				HashMap<String, String> values = JsonMaps.toMap(root.getJSONObject("values"));
				Conf conf = instance.conf;
				// The values are swapped under Conf's own lock, so readers never see a partial
				// map.
				conf.lock.writeLock().lock();
				conf.values = values;
				conf.lock.writeLock().unlock();
				String previousName = instance.conf.name;
				instance.conf.name = checksum;

				// write the configuration atomically to its file
				Conf saving = instance.conf;
				boolean saved = false;
				AtomicFile file = null;
				FileOutputStream stream = null;
				try {
					file = new AtomicFile(Conf.getFile());
					stream = file.startWrite();
					ObjectOutputStream out = new ObjectOutputStream(stream);
					out.writeObject(saving);
					out.close();
					file.finishWrite(stream);
					saving.dirty = true;
					saved = true;
				} catch (Exception e) {
					if (file != null && stream != null) {
						file.failWrite(stream);
					}
				}

				if (saved) {
					// reloadSignal restarts both timers, so the new interval and dump settings
					// take effect. The empty Observable lets the fetch complete.
					instance.reloadSignal.onNext(true);
					n = Observable.empty();
				} else {
					// Only the name is rolled back; the new values stay in memory. Because the old
					// checksum no longer matches the response, the next fetch retries the save.
					instance.conf.name = previousName;
					n = Observable.error(new Exception("sync failed!"));
				}

			} else {
				Log.i("NZ.Configurations", "no need to sync");
				n = Observable.empty();
			}
		} catch (Exception e) {
			n = Observable.error(e);
		}

		return n;
	}

	private ResourceLookupResult syncResources(final JSONObject root) throws Exception {
		ResourceManager instance = (ResourceManager) this.source;
		ResourceLookupResult n;

		// Holding the index monitor keeps the merge, the removals and the save atomic for others
		// that lock the index. Events are posted after the block is released.
		synchronized (instance.index) {
			n = new ResourceLookupResult();

			String checksum = root.getString("checksum");
			if (!checksum.equals(instance.index.name)) {
				Set<Integer> ids = new HashSet<>();
				JSONArray items = root.getJSONArray("items");
				for (int i = 0; i < items.length(); ++i) {
					JSONObject item = (JSONObject) items.get(i);
					ids.add(item.getInt("id"));
					long itemId = item.getInt("id");
					Resource resource;
					try {
						resource = instance.index.findById(itemId, false);
					} catch (ResourceTypeCheckingException e) {
						resource = null;
					}

					if (resource != null) {
						EnumSet<Resource.ResourceUpdateResult> updates = resource.update(item);
						// Only attribute, priority, name or order changes produce an update event.
						// ASSETDIRTY is tracked on its own, and one item can do both.
						if (updates.contains(Resource.ResourceUpdateResult.ATTRIBUTESUPDATED) || updates.contains(Resource.ResourceUpdateResult.PRIORITYCHANGED)
								|| updates.contains(Resource.ResourceUpdateResult.NAMECHANGED) || updates.contains(Resource.ResourceUpdateResult.ORDERCHANGED)) {
							ResourceUpdate update = new ResourceUpdate(resource, updates);
							n.updates.add(update);
							n.hasUpdates = true;
						}

						if (updates.contains(Resource.ResourceUpdateResult.ASSETDIRTY)) {
							n.dirtyResources.add(resource);
						}
					} else {
						// An id that is missing locally, or whose lookup fails the type check, is
						// added to the index as a new resource.
						resource = new Resource(item);
						instance.index.resources.add(resource);
						n.newResources.add(resource);
					}
				}

				ArrayList<Resource> toRemove = null;
				for (int i = 0; i < instance.index.resources.size(); ++i) {
					Resource resource = instance.index.resources.get(i);
					// Any resource whose id is absent from this response is scheduled for removal.
					if (!ids.contains(resource.resourceId)) {
						if (toRemove == null) {
							toRemove = new ArrayList<>();
						}
						toRemove.add(resource);
					}
				}

				if (toRemove != null) {
					Log.i("NZ.Resources.Index", "Attempting to remove " + toRemove.size() + " items");
					for (Resource r : toRemove) {
						Log.i("NZ.Resources.Index", "Removing resource: " + r.toString());
						boolean d;
						synchronized (r) {
							d = r.getCacheFile().delete();
						}

						// A resource leaves the index only if its cache file was deleted.
						// Otherwise it stays, and no removal event is posted.
						if (d && instance.index.resources.remove(r)) {
							ResourceRemoval removal = new ResourceRemoval(r.resourceId, r.name);
							n.removals.add(removal);
							n.hasRemovals = true;
						}
					}
				}

				String previousIndexName = instance.index.name;
				instance.index.name = checksum;
				// The in-memory resources are already changed when this throws; the name is put
				// back so that the next sync saves them again.
				if (!instance.index.save()) {
					instance.index.name = previousIndexName;
					throw new Exception("could not sync index to file");
				}
			} else {
				// With the same checksum, resources are still checked: a null computedHash marks
				// one as new, and a hash mismatch marks it as dirty.
				for (Resource r : instance.index.resources) {
					if (r.computedHash == null) {
						n.newResources.add(r);
					} else if (!r.computedHash.equals(r.hash)) {
						n.dirtyResources.add(r);
					}
				}
			}
		}

		if (n.hasUpdates) {
			for (ResourceUpdate update : n.updates) {
				instance.postEvent(new Event(update));
			}
		}

		if (n.hasRemovals) {
			for (ResourceRemoval removal : n.removals) {
				instance.postEvent(new Event(removal));
			}
		}

		return n;
	}
}
