/*
 * Serves three callbacks from one holder of two untyped values. onDownloaded hands a downloaded
 * file and rule set to a task and runs the task's follow-up when one is set. execute records each
 * map entry as dropped events with an invalid-payload reason. apply loads a transport's stored
 * events from SQLite and attaches their metadata. A holder invoked through a callback it was not
 * built for throws ClassCastException at the first cast.
 */
package app.model;

import android.database.sqlite.SQLiteDatabase;

import app.support.ApiClient;


import com.facebook.appevents.ml.ModelManager;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceDownload;

import download.Downloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;


import runtime.EventData;
import runtime.Transport;

import store.EventRowConsumer;
import store.EventStore;
import store.PersistedEvent;
import store.StoredEvent;

import sync.Synchronizer;

import uploader.ReactiveConsumer;
import uploader.Worker;

/**
 * The SDK roles (Facebook model download, datatransport) that the first commit's DownloadAdapter
 * carried beside its resource-download role (a merged class), moved out unchanged so
 * DownloadAdapter builds; they wait here for the SDK names they use.
 *
 * extra and argument are cast differently by each callback, so the constructor arguments must
 * match the callback that will be invoked.
 */
public final class DownloadAdapterSdkRoles implements Downloader.Callback, Synchronizer.Block, EventStore.DbFunction {
    /**
     * A ModelManager.a_2 for onDownloaded, a Worker for execute, or an EventStore for apply.
     */
    public final Object extra;
    /**
     * A RuleSet for onDownloaded, a Map from String names to Integer counts for execute, or a
     * Transport for apply.
     */
    public final Object argument;

    public DownloadAdapterSdkRoles(Object obj, Object obj2) {
        this.extra = obj;
        this.argument = obj2;
    }

    @Override
    public void onDownloaded(File file) {
        ModelManager.a_2 task = (ModelManager.a_2) this.extra;
        RuleSet ruleSet = (RuleSet) this.argument;
        task.g = ruleSet;
        task.f = file;
        // The follow-up runs only when it is non-null; otherwise the file and rule set are just
        // stored.
        Runnable runnable = task.h;
        if (runnable != null) {
            runnable.run();
        }
    }

	@Override
	public Object execute() {
		Worker worker = (Worker) this.extra;
		Map map = (Map) this.argument;
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// Each entry's value is the count and its key the name, so an entry "a"=3 calls
			// record(3, INVALID_PAYLOD, "a").
			worker.queue.record(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
		}
		return null;
	}

	@Override
	public Object apply(Object obj) {
		EventStore eventStore = (EventStore) this.extra;
		Transport transport = (Transport) this.argument;
		SQLiteDatabase database = (SQLiteDatabase) obj;
		ArrayList events = new ArrayList();
		// A transport with no stored context id reads no event rows, so events stays empty.
		Long contextId = EventStore.findContextId(database, transport);
		if (contextId != null) {
			// At most config.getMaxEvents() rows of this context are read, and EventRowConsumer is
			// given the events list to fill.
			EventStore.consumeCursor(database.query("events", new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, (String) null, (String) null, (String) null, String.valueOf(eventStore.config.getMaxEvents())), new EventRowConsumer(eventStore, events, transport));
		}
		HashMap metadata = new HashMap();
		// Commas go only between ids, so ids 4 and 7 give event_id IN (4,7).
		StringBuilder selection = new StringBuilder("event_id IN (");
		for (int i = 0; i < events.size(); i++) {
			selection.append(((StoredEvent) events.get(i)).getId());
			if (i < events.size() - 1) {
				selection.append(',');
			}
		}
		selection.append(')');
		// The code after this reads metadata as a map from event id to a set of MetadataRow.
		EventStore.consumeCursor(database.query("event_metadata", new String[]{"event_id", "name", "value"}, selection.toString(), (String[]) null, (String) null, (String) null, (String) null), new ReactiveConsumer(1, metadata));
		ListIterator listIterator = events.listIterator();
		while (listIterator.hasNext()) {
			StoredEvent storedEvent = (StoredEvent) listIterator.next();
			if (metadata.containsKey(storedEvent.getId())) {
				EventData.Builder builder = storedEvent.getEvent().toBuilder();
				for (EventStore.MetadataRow metadataRow : (Set<EventStore.MetadataRow>) metadata.get(storedEvent.getId())) {
					builder.addMetadata(metadataRow.key, metadataRow.value);
				}
				// An event with metadata is replaced in place by a PersistedEvent with the same id
				// and transport plus those pairs; events without metadata stay as they were read.
				listIterator.set(new PersistedEvent(storedEvent.getId(), storedEvent.getTransport(), builder.build()));
			}
		}
		return events;
	}
}
