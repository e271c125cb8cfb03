/*
 * Lists known resources, looks them up by id or name, reports whether all required ones are ready,
 * and saves itself as a serialized object in LanrevanUtils/Resources/resources.index. Lookups are
 * synchronized on the index. Saving goes through AtomicFile, so a failed write keeps the previous
 * file.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import android.util.AtomicFile;

import app.util.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class Index implements Serializable {
    public ArrayList<Resource> resources = new ArrayList<Resource>();
    public transient boolean dirty;
    public String name;

    /**
     * Returns the first resource with this id; if ifThisIsReady is set and that resource is not
     * ready, returns null instead of searching further.
     */
    public final synchronized Resource findById(long id, boolean ifThisIsReady) {
        for (Resource resource : resources) {

            if(resource.resourceId == id){
                if(ifThisIsReady){
                    return resource.ready? resource : null;
                }
                return resource;
            }

        }

        return null;
    }

    /**
     * Matches the first resource with this name; Type.Any skips the type check, and any other type
     * that differs throws.
     */
    public final synchronized Resource findByName(String name, Resource.Type type, boolean ifThisIsReady) throws ResourceTypeCheckingException {
        for (Resource resource : resources) {

            if(resource.name.equals(name)) {
                if (type != Resource.Type.Any && resource.type != type) {
                    throw new ResourceTypeCheckingException("findByName: typechecking failed for: " + name + " requested type: " + type.toString() + " actual type: " + resource.type.toString());
                }

                if (ifThisIsReady) {
                    return resource.ready ? resource : null;
                }
                return resource;
            }

        }

        return null;
    }

    /**
     * Levels up to 2 count, so IMMEDIATE, ESSENTIAL and NONE must be ready while PREFERRED is
     * ignored too; an empty list gives true. For example, one ready IMMEDIATE and one unready
     * PREFERRED give true.
     */
    public final boolean allReady(){
        for (Resource resource : resources) {
            // ONDEMAND will  not be included in the ready set calculation
            if(resource.priority.level<=2) {
                if(!resource.ready){
                    return false;
                }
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
            File pathDirectory = new File(fileDirectory, "LanrevanUtils/Resources");

            if (!pathDirectory.exists())
                pathDirectory.mkdirs();

            File file = new File(pathDirectory, "resources.index");

            f = new AtomicFile(file);

            s = f.startWrite();
            ObjectOutputStream oos = new ObjectOutputStream(s);
            // Resource.ready is transient, so saved resources come back not ready.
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
