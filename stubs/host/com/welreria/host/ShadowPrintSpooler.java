// Stand-in for the device's print system and printer (a Robolectric shadow). See README.md.
package com.welreria.host;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the host's print system and printer, which Robolectric leaves out: a shadow of
 * PrintManager.print that drives the adapter as the print spooler does (onStart, onLayout, onWrite,
 * onFinish) and "prints" the written document to target/&lt;job name&gt;.pdf.
 */
@Implements(PrintManager.class)
public class ShadowPrintSpooler {
    private static final String TAG = "PrintSpooler";

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter adapter, PrintAttributes attributes) throws IOException {
        final File printed = new File(System.getProperty("user.dir"), "target" + File.separator + printJobName + ".pdf");
        final PrintDocumentInfo[] laidOut = new PrintDocumentInfo[1];
        // The adapter runs from onStart to onFinish on the calling thread before print returns,
        // whereas Android's PrintManager.print hands it to the separate print spooler and returns
        // at once.
        adapter.onStart();
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                laidOut[0] = info;
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                Log.d(TAG, printJobName + ": layout failed: " + error);
            }
        }, new Bundle());
        if (laidOut[0] != null) {
            printed.getParentFile().mkdirs();
            ParcelFileDescriptor destination = ParcelFileDescriptor.open(printed,
                    ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            Log.d(TAG, printJobName + ": printed " + laidOut[0].getName() + " to " + printed);
                        }

                        @Override
                        public void onWriteFailed(CharSequence error) {
                            Log.d(TAG, printJobName + ": write failed: " + error);
                        }
                    });
            destination.close();
        }
        adapter.onFinish();
        return null;
    }
}
