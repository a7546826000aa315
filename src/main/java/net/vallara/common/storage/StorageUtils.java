/*
 * Static file helpers that give the app's private files directory and read a whole stream into one
 * string.
 */
package net.vallara.common.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class StorageUtils {
    /** The app-private files folder. */
    public static File getStorageDir(Context context) {
        return context.getFilesDir();
    }

    /** Reads the stream to its end as UTF-8 text and closes it. */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the stream in 4 KB chunks until read returns -1 at its end; with a non-empty
            // buffer, read never returns 0.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Being in finally, the close also runs when reading or decoding throws.
            in.close();
        }
    }
}
