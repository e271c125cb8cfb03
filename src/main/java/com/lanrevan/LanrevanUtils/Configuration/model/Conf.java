/*
 * Holds a named map of string configuration values behind a read-write lock, and gives the fixed
 * file path under the app's files directory where such data is kept. Lookups take only the read
 * lock, so many can run at once, and an unknown id gives null.
 */
package com.lanrevan.LanrevanUtils.Configuration.model;

import android.content.Context;

import app.util.AppContext;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Conf implements Serializable {
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public String name;
    public HashMap<String,String> values = new HashMap<String,String>();
    public transient boolean dirty;

    public Conf() {
    }

    public final String getValue(String id) {
        lock.readLock().lock();
        String res = values.get(id);
        lock.readLock().unlock();
        return res;
    }

    /**
     * Creates the LanrevanUtils/Configuration directory if it is absent, but not conf.data itself.
     */
    public static File getFile(){
        Context c = AppContext.context;
        File fileDirectory = c.getFilesDir();
        File pathDirectory = new File(fileDirectory, "LanrevanUtils/Configuration");
        if (!pathDirectory.exists())
            pathDirectory.mkdirs();

        File file = new File(pathDirectory, "conf.data");
        return file;
    }
}
