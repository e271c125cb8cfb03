/*
 * Keeps the known locales by key, remembers which one is selected, and persists itself as a
 * serialized object in LanrevanUtils/Localizations/localization.index. select picks a locale from
 * the map and can save straight away, and save writes the whole index through AtomicFile.
 * currentLocale and dirty are transient, so after loading only currentKey survives. currentLocale
 * stays null until select runs again.
 */
package com.lanrevan.LanrevanUtils.Localization.model;

import android.content.Context;

import app.util.AppContext;

import app.lifecycle.TextUtils2;

import android.util.AtomicFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;

public class Index implements Serializable
{
    /**
     * A stored index written with a different serialVersionUID fails to deserialize.
     */
    private static final long serialVersionUID = 2L;

    public String currentKey;
    /**
     * Locale here is this package's model class, not java.util.Locale, and insertion order is
     * kept.
     */
    public LinkedHashMap<String,Locale> locales = new LinkedHashMap<String,Locale>();
    public transient boolean dirty;
    public transient Locale currentLocale;

    public static File getFile(){
        Context c = AppContext.context;
        File fileDirectory = c.getFilesDir();
        File pathDirectory = new File(fileDirectory, "LanrevanUtils/Localizations");
        if (!pathDirectory.exists())
            pathDirectory.mkdirs();

        File file = new File(pathDirectory, "localization.index");
        return file;
    }

    /**
     * Returns false for an empty key or one missing from locales; if saving fails, the new
     * selection still stays in memory.
     */
    public final Boolean select(String key,boolean alsoPersist){
        if (!TextUtils2.isNotEmpty(key)) {
            return false;
        }

        Locale l = locales.get(key);
        if (l == null) {
            return false;
        }

        final Index that = this;
        currentKey = key;
        currentLocale = l;

        if(currentKey==null)
            return false;

        if(alsoPersist){
            if(!that.save()){
                return false;
            }
        }

        return true;
    }

    public final boolean save(){
        AtomicFile f = null;
        FileOutputStream s = null;

        Index index = this;
        try {
            File fileDirectory = AppContext.context.getFilesDir();
            File pathDirectory = new File(fileDirectory, "LanrevanUtils/Localizations");

            if (!pathDirectory.exists())
                pathDirectory.mkdirs();

            File file = new File(pathDirectory, "localization.index");

            f = new AtomicFile(file);

            // AtomicFile writes to a separate file that finishWrite swaps in and failWrite drops,
            // so a failed save leaves the previous index intact.
            s = f.startWrite();
            ObjectOutputStream oos = new ObjectOutputStream(s);
            oos.writeObject(index);
            oos.close();
            f.finishWrite(s);

            index.dirty = true;
            return true;
        }
        catch (Exception ex) {
            if(f!=null && s!=null)
                f.failWrite(s);

            return false;
        }
    }
}
