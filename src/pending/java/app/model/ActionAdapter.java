/*
 * Bundles five unrelated callbacks on one object holding a single value, extra, which each
 * callback casts to its own type, so only the method matching what was passed to the constructor
 * can run. The download callback reads a binary weights file into named Tensors, renames them
 * through RuleSet.ALIASES, builds a RuleSet and then fetches or reuses one rule file per task in
 * the list. The other callbacks update a view model's cart count, reset dropped-event metrics in
 * an SQLite database, flush a worker queue, and copy a value out of a scope.
 */
package app.model;

import android.database.sqlite.SQLiteDatabase;

import com.facebook.appevents.ml.ModelManager;
import com.lanrevan.LanrevanUtils.Resources.model.Event;

import app.fensatix.FensaTix;

import download.Downloader;

import functions.ValueConsumer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import monitoring.ScopeReader;

import org.json.JSONArray;
import org.json.JSONObject;

import app.related.RelatedProductsViewModel;

import store.EventStore;

import sync.Synchronizer;

import text.TextEncoding;

import uploader.Worker;

public final class ActionAdapter implements Downloader.Callback, Synchronizer.Block, ValueConsumer, EventStore.DbFunction, ScopeReader {
    public final Object extra;

    public ActionAdapter(Object obj) {
        this.extra = obj;
    }

    @Override
    public void onDownloaded(File file) {
        List list = (List) this.extra;
        HashMap aliases = RuleSet.ALIASES;
        ModelFiles modelFiles = ModelFiles.INSTANCE;
        HashMap<String, Tensor> weights = null;
        if (!FensaTix.isObjectCrashing(ModelFiles.class)) {
            try {
                // Layout: 4-byte little-endian header length, a JSON header mapping names to shapes, then the float data.
                InputStream inputStream = new FileInputStream(file);
                // available() is taken as the whole file length, and the entire file is read into
                // memory before parsing.
                int available = inputStream.available();
                DataInputStream dataInputStream = new DataInputStream(inputStream);
                byte[] bytes = new byte[available];
                dataInputStream.readFully(bytes);
                dataInputStream.close();
                // A file under 4 bytes, a header longer than the file, or any parse failure leaves
                // weights null, so no RuleSet is built.
                if (available >= 4) {
                    ByteBuffer header = ByteBuffer.wrap(bytes, 0, 4);
                    header.order(ByteOrder.LITTLE_ENDIAN);
                    int headerLength = header.getInt();
                    // Data starts right after the header; with headerLength 20, the first tensor
                    // begins at byte 24.
                    int offset = headerLength + 4;
                    if (available >= offset) {
                        JSONObject info = new JSONObject(new String(bytes, 4, headerLength, TextEncoding.DEFAULT));
                        JSONArray names = info.names();
                        int length = names.length();
                        String[] keys = new String[length];
                        for (int i = 0; i < length; i++) {
                            keys[i] = names.getString(i);
                        }
                        // Tensor blocks are laid out in sorted key order, so header names "b" then
                        // "a" still read a's data first.
                        if (length > 1) {
                            Arrays.sort(keys);
                        }
                        HashMap<String, Tensor> parsed = new HashMap<>();
                        boolean complete = true;
                        for (String key : keys) {
                            if (key == null) {
                                continue;
                            }
                            JSONArray shapeArray = info.getJSONArray(key);
                            int[] shape = new int[shapeArray.length()];
                            // count is the product of the dimensions: shape [2, 3] gives 6 floats,
                            // or 24 bytes, and an empty shape gives one float.
                            int count = 1;
                            for (int i = 0; i < shape.length; i++) {
                                shape[i] = shapeArray.getInt(i);
                                count *= shape[i];
                            }
                            int size = count * 4;
                            int end = offset + size;
                            // One tensor overrunning the file discards every tensor parsed so far.
                            if (end > available) {
                                complete = false;
                                break;
                            }
                            ByteBuffer buffer = ByteBuffer.wrap(bytes, offset, size);
                            buffer.order(ByteOrder.LITTLE_ENDIAN);
                            Tensor tensor = new Tensor(shape);
                            // Copies count little-endian floats from the current block into the
                            // tensor; offset then advances to the next block.
                            buffer.asFloatBuffer().get(tensor.data, 0, count);
                            parsed.put(key, tensor);
                            offset = end;
                        }
                        if (complete) {
                            weights = parsed;
                        }
                    }
                }
            } catch (Exception unused) {
            } catch (Throwable th) {
                FensaTix.handleCrash(ModelFiles.class, th);
            }
        }
        Map rules = null;
        if (weights != null) {
            HashMap renamedWeights = new HashMap();
            Map map = null;
            if (!FensaTix.isObjectCrashing(RuleSet.class)) {
                try {
                    map = RuleSet.ALIASES;
                } catch (Throwable th) {
                    FensaTix.handleCrash(RuleSet.class, th);
                }
            }
            for (Map.Entry<String, Tensor> entry : weights.entrySet()) {
                String name = entry.getKey();
                // Names found in the alias map are replaced by their mapped name and others keep
                // their own; a key mapped to null discards the whole map.
                if (map.containsKey(entry.getKey())) {
                    name = (String) map.get(entry.getKey());
                    if (name == null) {
                        renamedWeights = null;
                        break;
                    }
                }
                renamedWeights.put(name, entry.getValue());
            }
            rules = renamedWeights;
        }
        RuleSet ruleSet = null;
        if (rules != null) {
            try {
                // If the RuleSet constructor throws, ruleSet stays null and no rule files are
                // handled.
                ruleSet = new RuleSet(rules);
            } catch (Exception unused) {
            }
        }
        if (ruleSet != null) {
            for (ModelManager.a_2 task : (List<ModelManager.a_2>) list) {
                // The rule file name joins the task's a and d fields with an underscore and
                // appends "_rule", inside the ModelFiles directory.
                String ruleFileName = task.a + "_" + task.d + "_rule";
                String ruleUrl = task.c;
                DownloadAdapter downloadAdapter = new DownloadAdapter(task, ruleSet);
                File ruleFile = new File(ModelFiles.getDirectory(), ruleFileName);
                // A download starts only when c is set and the file is not already on disk;
                // otherwise the file goes to downloadAdapter directly, even if it does not exist.
                if (ruleUrl != null && !ruleFile.exists()) {
                    new Downloader(ruleUrl, ruleFile, downloadAdapter).execute(new String[0]);
                    continue;
                }
                downloadAdapter.onDownloaded(ruleFile);
            }
        }
    }

    @Override
    public void accept(Object obj) {
        RelatedProductsViewModel relatedProductsViewModel = (RelatedProductsViewModel) this.extra;
        Integer num = (Integer) obj;
        relatedProductsViewModel.cartCount.setValue(num);
    }

    @Override
    public Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.extra;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // Dropped-event rows are cleared before the upload time is stamped with the store's clock,
        // and the function returns null.
        database.compileStatement("DELETE FROM log_event_dropped").execute();
        database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.now()).execute();
        return null;
    }

	/**
	 * Flushes the worker's queue; the block has no result, so it returns null.
	 */
	@Override
	public Object execute() {
		((Worker) this.extra).queue.flush();
		return null;
	}

	/**
	 * Stores the scope's d field in the shared AtomicReference, replacing any earlier value.
	 */
	@Override
	public void onScope(io.sentry.f_2 scope) {
		((AtomicReference) this.extra).set(scope.d);
	}
}
