// A small stand-in for the outside SDK's app-junk scan listener.
package com.ihs.device.clean.junk.cache.app.nonsys.junk.a_2;

import com.ihs.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.List;

public interface c_2 {
    /**
     * The scan failed.
     */
    void a(int errorCode, String message);

    /**
     * The junk found, one entry per package, and its total size in bytes.
     */
    void a(List<HSAppJunkCache> caches, long totalSize);
}
