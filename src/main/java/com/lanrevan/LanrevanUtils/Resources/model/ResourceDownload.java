/*
 * Groups one open HTTP connection and its stream with the ids and sizes of the resources it
 * carries and their priority. The constructor sums sizes into totalSize, so sizes 100 and 250 give
 * 350; both lists are kept by reference.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ResourceDownload {
    public HttpURLConnection connection;
    public InputStream stream;
    public Long totalSize = 0L;
    public List<Long> ids;
    public List<Long> sizes;
    public Resource.Priority priority;

    public ResourceDownload(HttpURLConnection conn, InputStream is, ArrayList<Long> ids, ArrayList<Long> sizes, Resource.Priority prio){
        this.connection = conn;
        this.stream = is;
        this.ids = ids;
        this.sizes = sizes;

        Iterator<Long> itr = sizes.iterator();
        while(itr.hasNext()) {
            Long s = itr.next();
            this.totalSize += s;
        }

        this.priority = prio;
    }
}
