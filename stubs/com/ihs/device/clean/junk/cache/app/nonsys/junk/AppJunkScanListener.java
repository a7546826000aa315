// A small stand-in for the outside SDK's app-junk scan listener.
package com.ihs.device.clean.junk.cache.app.nonsys.junk;

import java.util.List;

public interface AppJunkScanListener {
    /**
     * The scan failed.
     */
    void onFailed(int errorCode, String message);

    /**
     * The junk found, one entry per package, and its total size in bytes.
     */
    void onSucceeded(List<HSAppJunkCache> caches, long totalSize);
}
