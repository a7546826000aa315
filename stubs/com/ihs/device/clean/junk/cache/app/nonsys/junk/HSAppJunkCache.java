// A small stand-in for the outside SDK's app-junk record: the junk one package left on external storage.
package com.ihs.device.clean.junk.cache.app.nonsys.junk;

import java.io.File;
import java.util.List;

public class HSAppJunkCache {
    private final String packageName;
    private final long size;
    private final List<File> paths;

    public HSAppJunkCache(String packageName, long size, List<File> paths) {
        this.packageName = packageName;
        this.size = size;
        this.paths = paths;
    }

    /**
     * The package the junk belongs to.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * The junk size in bytes.
     */
    public long getSize() {
        return size;
    }

    /**
     * The folders holding the junk.
     */
    public List<File> getPaths() {
        return paths;
    }
}
