/*
 * Tests the share, print and OrderPrice paths of UnityPlayerActivity under Robolectric. Before
 * each test a new activity prints a question string, which is expected to leave 口算.pdf in
 * PdfUtils.ADDRESS. The tests compare that file's bytes with what QQ receives and with what the
 * printer shadow writes. OrderPrice is driven with 0, 1 and 2 and checked by the activity it
 * starts, the toast it shows or the file it prints. MyPrintAdapter is called directly to check its
 * cancel and error callbacks.
 */
package com.welreria.mathematics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.welreria.maths2.yyh.R;
import com.welreria.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Sharing the PDF to QQ or WeChat, printing it, and the OrderPrice flow. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndPrintTest {
    private UnityPlayerActivity activity;
    private File pdf;

    /**
     * Runs before every test, so each one starts from a new activity and a freshly written PDF;
     * the expected name 口算.pdf repeats the second slash-separated field of the string passed to
     * printTitle.
     */
    @Before
    public void printQuestions() throws Exception {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        Host.run(() -> activity.printTitle("4/口算/Cal/12+7=;30-8=;6×7="));
        pdf = new File(PdfUtils.ADDRESS, "口算.pdf");
    }

    @Test
    public void theQqButtonSendsThePdfThroughTheFileProvider() throws Exception {
        Host.run(() -> activity.findViewById(R.id.share_qq).performClick());
        Intent sent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("application/pdf", sent.getType());
        // The stream is read back through the content resolver rather than from the file, so the
        // test fails unless the provider with this authority serves exactly the bytes of the PDF.
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.welreria.maths2.yyh.file_provider", stream.getAuthority());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(pdf.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void printingHandsThePdfToThePrinterByteForByte() throws Exception {
        // ShadowPrintSpooler writes each job to target/<job name>.pdf, so this path means the job
        // must be named math_pdf; deleting it first keeps a file left by an earlier run from
        // passing the comparison.
        File printed = new File("target", "math_pdf.pdf");
        printed.delete();
        Host.run(() -> activity.OrderPrice(2));
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(printed.toPath()));
        assertTrue("the ad follows the print", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutWeChatInstalledAToastSaysSo() throws Exception {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // no installed activity resolves, which is how a missing WeChat is imitated here.
        shadowOf(activity.getApplication()).checkActivities(true);
        Host.run(() -> activity.OrderPrice(1));
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The activity must stay open after the failed start.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaymentMessageWithoutANewOrderDoesNothing() throws Exception {
        Host.run(() -> activity.OrderPrice(0));
        // Taking the QQ intent off the queue here means the null check below only sees activities
        // started by message 6.
        assertEquals("com.tencent.mobileqq", shadowOf(activity.getApplication()).getNextStartedActivity().getPackage());
        Host.run(() -> activity.handler.sendEmptyMessage(6));
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theAdapterHonoursCancellationAndReportsAnUnreadableFile() throws Exception {
        // The adapter is pointed at a file that does not exist beside the PDF, so both layout and
        // write run against a missing source.
        MyPrintAdapter adapter = new MyPrintAdapter(activity, new File(pdf.getParent(), "missing.pdf").getPath());
        CancellationSignal cancelled = new CancellationSignal();
        // The signal is cancelled before onLayout is called, so the adapter has to report
        // onLayoutCancelled instead of laying out.
        cancelled.cancel();
        // A two-slot array lets the anonymous callbacks record which method ran: slot 0 for
        // layout, slot 1 for write.
        final String[] results = new String[2];
        adapter.onLayout(null, new PrintAttributes.Builder().build(), cancelled, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                results[0] = "finished";
            }

            @Override
            public void onLayoutCancelled() {
                results[0] = "cancelled";
            }
        }, null);
        File out = File.createTempFile("print", ".pdf");
        try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
            adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                    new PrintDocumentAdapter.WriteResultCallback() {
                        @Override
                        public void onWriteFinished(PageRange[] pages) {
                            results[1] = "finished";
                        }

                        @Override
                        public void onWriteFailed(CharSequence error) {
                            results[1] = "failed: " + error;
                        }
                    });
        }
        assertEquals("cancelled", results[0]);
        // The failure text must begin with the exception's class name, so the write has to hit the
        // missing file and pass that error to onWriteFailed rather than finish.
        assertTrue(results[1], results[1].startsWith("failed: java.io.FileNotFoundException"));
    }
}
