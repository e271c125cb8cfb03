/*
 * Models one downloadable resource built from server JSON, with identity, type, hash, priority,
 * order and attributes, plus a transient ready flag. update compares fresh JSON against the stored
 * fields, applies the changes and reports them as ResourceUpdateResult flags, clearing ready when
 * the hash changes. The downloaded content lives in a cache file named by resourceId. verifyFile
 * checks that file, and copyTo, getTypeface and readBytes read it; copyTo and getTypeface act only
 * while ready.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import app.util.AppContext;

import app.support.JsonMaps;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.channels.FileChannel;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Resource implements Serializable {
    /**
     * Flags returned by update; UPTODATE is only ever returned alone, when no field changed.
     */
    public enum ResourceUpdateResult {
        ATTRIBUTESUPDATED,
        ASSETDIRTY,
        UPTODATE,
        PRIORITYCHANGED,
        NAMECHANGED,
        ORDERCHANGED
    }

    /**
     * level drives readiness and logging: Index.allReady requires levels up to 2, and verifyFile
     * picks its log message by level.
     */
    public enum Priority {
        IMMEDIATE (1),
        ESSENTIAL (2),
        PREFERRED (3),
        ONDEMAND (4),
        NONE (0);

        public final int level;

        Priority(int lvl) {
            level = lvl;
        }

        /**
         * Matching ignores case, so essential gives ESSENTIAL; any unknown string gives NONE, and
         * a null string throws NullPointerException.
         */
        public static Priority fromString(String s){
            s = s.toUpperCase();
            if(s.equals("IMMEDIATE"))
                return IMMEDIATE;
            else if(s.equals("ESSENTIAL"))
                return ESSENTIAL;
            else if(s.equals("PREFERRED"))
                return PREFERRED;
            else if(s.equals("ONDEMAND"))
                return ONDEMAND;
            else
                return NONE;
        }
    }

    public enum Type {
        Icon,
        Image,
        Font,
        Other,
        /**
         * Serves as the wildcard in Index.findByName and as the fallback for unknown type strings.
         */
        Any
    }

    /**
     * Reads id, name, type, hash, priority, order, attr and attr_hash in that order; on a
     * JSONException the error is printed and the fields not yet read stay null. For example, type
     * FONT becomes Font, while video becomes Any.
     */
    public Resource(JSONObject json){
        try {
            resourceId = json.getInt("id");
            name = json.getString("name");
            String ttype = json.getString("type").toLowerCase();
            type = ttype.equals("icon")? Type.Icon :
                       ttype.equals("image")? Type.Image :
                               ttype.equals("font")? Type.Font :
                                       ttype.equals("other")? Type.Other :
                                               Type.Any;
            hash = json.getString("hash");
            priority = Priority.fromString(json.getString("priority"));
            order = json.getInt("order");

            attributes = JsonMaps.toMap(json.getJSONObject("attr"));
            attributesHash = json.getString("attr_hash");

            ready = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Transient, so every deserialized resource starts not ready until setReady(true) is called.
     */
    public transient boolean ready;

    public Integer resourceId;
    public String name;
    /**
     * Read in this class only by verifyFile's log messages.
     */
    public String computedHash;
    public String hash;
    public Type type;
    public Long size;
    public Priority priority;
    public Integer order;

    public String attributesHash;
    public HashMap attributes;

    /**
     * Each changed field is overwritten and flagged, and a hash change also adds ASSETDIRTY and
     * clears ready. For example, JSON differing only in hash yields {ASSETDIRTY}, and identical
     * JSON yields {UPTODATE}. A JSONException midway keeps the changes already applied and returns
     * the flags gathered so far.
     */
    public final synchronized EnumSet<ResourceUpdateResult> update(JSONObject json){
        EnumSet<ResourceUpdateResult> result = EnumSet.noneOf(ResourceUpdateResult.class);
        try {
            boolean updateFile = false;

            if(!this.attributesHash.equals(json.getString("attr_hash"))){
                this.attributes = JsonMaps.toMap(json.getJSONObject("attr"));
                this.attributesHash = json.getString("attr_hash");

                result.add(ResourceUpdateResult.ATTRIBUTESUPDATED);
                updateFile = true;
            }

            if(!hash.equals(json.getString("hash"))) {
                result.add(ResourceUpdateResult.ASSETDIRTY);
                hash = json.getString("hash");

                this.setReady(false);

                updateFile = true;
            }

            // Priorities are compared by level, so only a real level change counts.
            if(priority.level != Priority.fromString(json.getString("priority")).level) {
                result.add(ResourceUpdateResult.PRIORITYCHANGED);
                priority = Priority.fromString(json.getString("priority"));

                updateFile = true;
            }

            if(order!=json.getInt("order")) {
                result.add(ResourceUpdateResult.ORDERCHANGED);
                order = json.getInt("order");

                updateFile = true;
            }

            if(!name.equals(json.getString("name"))) {
                result.add(ResourceUpdateResult.NAMECHANGED);
                name = json.getString("name");

                updateFile = true;
            }

            if(!updateFile)
                return EnumSet.of(ResourceUpdateResult.UPTODATE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true only when both computed values are non-null, the hash equals the stored hash
     * and the file length equals computedSize. Otherwise it logs by priority level and returns
     * false: as an error for ESSENTIAL and for levels outside 2 to 4, and as info for PREFERRED
     * and ONDEMAND.
     */
    public final boolean verifyFile(String computedFileHash, Long computedSize, File file){
        // verify the whole file
        if(            computedFileHash == null ||
                computedSize      == null ||
                !(computedFileHash.equals(this.hash) &&
                        file.length()   == computedSize))
        {
            if(this.priority.level == 2){
                Log.e("NZ.Resources.Resource","[ESSENTIAL] file mismatch! computedHash: " + this.computedHash + "\n" + this.toString() );
            }
            else
            if(this.priority.level == 3){
                Log.i("NZ.Resources.Resource","[PREFERRED] (possibly a download interruption) file mismatch! computedHash: " + this.computedHash + "\n" + this.toString());
            }
            else
            if(this.priority.level == 4){
                Log.i("NZ.Resources.Resource","[ONDEMAND] resource is ondemand name: " + this.name);
            }
            else{
                Log.e("NZ.Resources.Resource","[WHATTT!??] file mismatch! computedHash: " + this.computedHash + "\n" + this.toString());
            }

            return false;
        }

        return true;
    }

    /**
     * Does nothing while not ready. Otherwise it streams the cache file into destination through
     * file channels, replacing its contents, and closes the output before the input.
     */
    public final synchronized void copyTo(File destination) throws IOException {
        if(!this.ready)
            return;

        File file = getCacheFile();

        FileInputStream inputStream = new FileInputStream(file);
        try {
            FileOutputStream outputStream = new FileOutputStream(destination);
            try {
                FileChannel inChannel = inputStream.getChannel();
                FileChannel outChannel = outputStream.getChannel();
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outputStream.close();
            }
        } finally {
            inputStream.close();
        }
    }

    /**
     * Throws for non-font resources; for a font, returns null when not ready (logging it) or when
     * Typeface creation fails.
     */
    public final synchronized Typeface getTypeface() throws ResourceTypeCheckingException {
        Typeface t = null;

        if(this.type != Type.Font)
            throw new ResourceTypeCheckingException("requested Font from a non-font resource:" + this.toString());

        if(this.ready) {
            try {
                t = Typeface.createFromFile(getCacheFile());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else{
            Log.e("NZ.Resources.Resource", "Resource is not ready but getTypeface was called " + this.toString());
        }

        return t;
    }

    /**
     * Unlike copyTo, does not check ready; it sizes the buffer from the file length and returns
     * null on any exception, such as a missing cache file.
     */
    public final synchronized byte[] readBytes(){
        try {
            File f = getCacheFile();
            FileInputStream fin = new FileInputStream(f);
            try {
                byte[] bytes = new byte[(int)f.length()];
                fin.read(bytes, 0, (int)f.length());
                return bytes;
            } finally {
                fin.close();
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Does not check that the file exists or that the resource is ready.
     */
    public final File getCacheFile()
    {
        Context c = AppContext.context;
        File fileDirectory = c.getFilesDir();
        File pathDirectory = new File(fileDirectory, "LanrevanUtils/Resources");
        if (!pathDirectory.exists())
            pathDirectory.mkdirs();

        // The cache file is named by the decimal id, e.g. resourceId 42 gives
        // LanrevanUtils/Resources/42.
        File cacheFile = new File(pathDirectory, String.format(Locale.US,"%d", resourceId));
        return cacheFile;
    }

    @Override
    public String toString() {
        return "Resource{" +
                "id=" + resourceId +
                ", ready=" + (this.ready?"YES":"no") +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", hash='" + hash + '\'' +
                '}';
    }

    /**
     * Logs each transition by name before setting the flag; update calls it with false on a hash
     * change.
     */
    public final void setReady(boolean bReady){
        if(bReady){
            Log.i("NZ.Resources.Resource", this.name + " >> READY");
        }
        else{
            Log.i("NZ.Resources.Resource", this.name + " >> NOT READY!!!");
        }
        this.ready = bReady;
    }
}
