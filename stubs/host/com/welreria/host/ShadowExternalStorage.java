// Stand-in for the device's external storage (a Robolectric shadow). See README.md.
package com.welreria.host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Stand-in for the device's external storage: one folder, target/sdcard, for the whole run, as a
 * device keeps one. Robolectric would give every test a new one, while the FileProvider keeps the
 * root it found first for the rest of the JVM, so a file shared in a later test would fall outside it.
 */
@Implements(Environment.class)
public class ShadowExternalStorage extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStorageDirectory() {
        File storage = new File(System.getProperty("user.dir"), "target" + File.separator + "sdcard");
        storage.mkdirs();
        return storage;
    }
}
