/*
 * Tests printTitle end to end: the activity writes a PDF under PdfUtils.ADDRESS, named after the
 * second slash-separated field of the format string, and the tests read its text back with iText's
 * extractor before checking the viewer, dialog and toast it leaves behind. Other tests call the
 * table builders directly with the activity's Chinese font and count columns and rows, or reach
 * the private infoText through reflection. In a format string, semicolons separate the questions
 * and vertical bars separate groups.
 */
package com.welreria.mathematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.welreria.maths2.yyh.R;
import com.welreria.start.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

/** printTitle: the questions PDF, its layouts, the viewer and closing it. */
@RunWith(RobolectricTestRunner.class)
public class PrintTitleTest {
    private UnityPlayerActivity activity;
    /**
     * Built in launch from the activity, for the builder methods that are called directly.
     */
    private Font font;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        font = activity.setChineseFont(12);
    }

    /** Prints the questions as the game does and reads the PDF's text back, page after page. */
    private String print(String formatInfo) throws Exception {
        Host.run(() -> activity.printTitle(formatInfo));
        // The file is named after the title field, so 4/口算/Cal/... is read from 口算.pdf.
        PdfReader reader = new PdfReader(new File(PdfUtils.ADDRESS, formatInfo.split("/")[1] + ".pdf").getPath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        // Runs of trailing spaces and newlines collapse into single newlines, so the expected
        // texts can be written compactly.
        return text.toString().replaceAll("( *\n)+", "\n");
    }

    @Test
    public void printTitleWritesThePdfAndShowsEveryPage() throws Exception {
        String text = print("4/口算/Cal/12+7=;30-8=;6×7=");
        // The header line from the page event comes first, then two questions per row, then the
        // footer's page number 1.
        assertTrue(text, text.startsWith("口算 共 3 题\n12+7= 30-8=\n6×7=\n1"));
        RecyclerView pages = activity.findViewById(R.id.rv_handout);
        assertEquals(1, pages.getAdapter().getItemCount());
        // The adapter and the laid-out children must both count the single page.
        assertEquals(1, pages.getChildCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("加载成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closingTheViewerDeletesTheFileAndEmptiesTheOverlay() throws Exception {
        print("4/口算/Cal/1+1=");
        View close = activity.findViewById(R.id.title_close);
        ViewGroup overlay = (ViewGroup) close.getParent().getParent();
        close.performClick();
        assertFalse(new File(PdfUtils.ADDRESS, "口算.pdf").exists());
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void aFailedExportStillTakesTheProgressDialogAway() throws Exception {
        // A folder with the PDF's name makes writing the file fail.
        new File(PdfUtils.ADDRESS, "占用.pdf").mkdirs();
        Host.run(() -> activity.printTitle("4/占用/Cal/1+1="));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failure, the viewer was never added.
        assertNull(activity.findViewById(R.id.rv_handout));
    }

    @Test
    public void otherStagesAndTypesTakeThreeAndTwoColumns() throws Exception {
        // Four questions in three columns leave one question on a second row; the third kind keeps
        // two columns, so three questions also take two rows.
        assertTrue(print("3/口算/Cal/1+1=;2+2=;3+3=;4+4=").contains("1+1= 2+2= 3+3=\n4+4=\n"));
        assertTrue(print("5/填空/Write/1+1=;2+2=;3+3=;4+4=").contains("1+1= 2+2= 3+3=\n4+4=\n"));
        assertTrue(print("5/其他/Other/1+1=;2+2=;3+3=").contains("1+1= 2+2=\n3+3=\n"));
    }

    @Test
    public void stageSixTakesItsColumnsFromTheFirstTypeCodeAndFillsTheLastRow() {
        // The type code is the last underscore field. When the first item's code is 0 the table
        // has three columns, and four items fill two rows.
        PdfPTable threeColumns = activity.SixCalculationMode(new String[]{"1_2_+_3_0", "3_4_-_1_0", "5_6_×_2_0", "7_8_+_1_0"}, font);
        assertEquals(3, threeColumns.getNumberOfColumns());
        assertEquals(2, threeColumns.size());
        // With 5 as the first item's code the table has two columns, and three items take two
        // rows.
        PdfPTable twoColumns = activity.SixCalculationMode(new String[]{"1_2_+_3_4_×_5_6_5", "1_2_+_3_0", "2_3_8"}, font);
        assertEquals(2, twoColumns.getNumberOfColumns());
        assertEquals(2, twoColumns.size());
        // SixWriteMode gives two rows for three items whatever their codes are.
        assertEquals(2, activity.SixWriteMode(new String[]{"5_9", "6_9", "7_9"}, font).size());
        assertEquals(2, activity.SixWriteMode(new String[]{"1_2_+_3_0", "1_2_+_3_0", "1_2_+_3_0"}, font).size());
    }

    @Test
    public void infoTextStacksFractionsByTypeCode() {
        // Each case pairs an input with its expected text. Fractions stack as numerator, a dash
        // line, then denominator, and the last field picks the layout: 1_2_+_3_0 gives 1, the
        // dash, then 2_+_3_=.
        String[][] cases = {
                {"1_2_+_3_0", "1\n—\n2_+_3_="},
                {"1_2_+_3_4_1", "1\n—\n2_+_3\n—\n4_="},
                {"1_+_2_3_2", "1_+_2\n—\n3_="},
                {"1_2_×_3_4_+_5_3", "1\n—\n2_×(_3\n—\n4_+_5_)="},
                {"1_2_+_3_4_×_5_4", "(_1\n—\n2_+_3\n—\n4_)×_5_="},
                {"1_2_+_3_4_×_5_6_5", "1\n—\n2_+_3\n—\n4_×_5\n—\n6_="},
                {"1_2_+_3_4_+_5_6_+_7_8_6", "1\n—\n2_+_3\n—\n4_+_5\n—\n6_+_7\n—\n8_="},
                {"3_4_7", "3\n—\n4_=_    _%"},
                {"12_8", "12_="},
                {"12_9", "12_="},
                {"1_+_2_3_×_4_5_10", "1_+_2\n—\n3_×_4\n—\n5_="},
                {"1_2_×_3_4_+_5_6_11", "1\n—\n2_×(_3\n—\n4_+_5\n—\n6_)="},
        };
        for (String[] c : cases) {
            // The input serves as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], ReflectionHelpers.callInstanceMethod(activity, "infoText", ClassParameter.from(String.class, c[0])));
        }
    }

    @Test
    public void groupsStartWithTheirHeadingAndKeepTheirLastRowFull() throws Exception {
        // Each group's heading prints on its own line ahead of that group's questions, and a
        // group's rows never take questions from the next group.
        String twoColumns = print("4/单元/Cal/一、口算;1+1=;2+2=;|二、笔算;3+3=;4+4=;5+5=");
        assertTrue(twoColumns, twoColumns.startsWith("单元 共 5 题\n一、口算\n1+1= 2+2=\n二、笔算\n3+3= 4+4=\n5+5=\n1"));
        String threeColumns = print("5/单元/Cal/甲;a1;a2;a3;a4;a5|乙;b1;b2;b3|丙;c1;c2;c3;c4");
        assertTrue(threeColumns, threeColumns.contains("甲\na1 a2 a3\na4 a5\n乙\nb1 b2 b3\n丙\nc1 c2 c3\nc4\n1"));
        PdfPTable stageSix = activity.SixCalculationMode_DanYuan("甲;3_8;4_8|乙;1_2_+_3_0;1_2_+_3_0;1_2_+_3_0", font, 5);
        // The table counts five rows for the two headings and their questions.
        assertEquals(5, stageSix.size());
    }

    @Test
    public void billingKindsPrintTheirStemsPicturesAndErrors() throws Exception {
        // Items are separated by semicolons and their parts by ampersands. The part after the stem
        // picks the kind, and an unknown kind must print the error text without stopping the
        // export.
        String text = print("4/应用题/Billing/小明有5个苹果&usually;哪个数最大？&choose&A.1_B.2;3+3=6&judgment&对_错;"
                + "书店&QR1&12_8_5;比较&BC2&说明三;未知&XYZ");
        assertTrue(text, text.contains("1、小明有5个苹果\n2、哪个数最大？\nA.1 B.2\n3、3+3=6\n对 错\n4、书店\n卖出的本数：语文：12;数学：8;英语：5"));
        assertTrue(text, text.contains("5、比较") && text.contains("说明三") && text.contains("打印出错！"));
        PdfReader reader = new PdfReader(new File(PdfUtils.ADDRESS, "应用题.pdf").getPath());
        int pictures = 0;
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            // Images are counted from each page's XObject resources; a page without any images
            // gives null.
            PdfDictionary images = reader.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            for (PdfName name : images == null ? new HashSet<PdfName>() : images.getKeys()) {
                // Each picture comes with its alpha channel, a second image that it names as its SMask.
                pictures += images.getAsStream(name).contains(PdfName.SMASK) ? 1 : 0;
            }
        }
        assertEquals(3, pictures);
        // The viewer shows one row for each page of the PDF.
        assertEquals(reader.getNumberOfPages(), ((RecyclerView) activity.findViewById(R.id.rv_handout)).getAdapter().getItemCount());
    }

    @Test
    public void scoreRowsArePaddedToFortyOrEightyCells() throws IOException {
        PdfPTable oneRow = activity.FourBillingScoreMode("得分_—_12", font);
        assertEquals(2, oneRow.size());
        assertEquals(1, inner(oneRow, 1).size());
        // A 40-digit part and a 5-digit part give three rows: each score part gets an inner table
        // of one row, and the second part's row is padded to 40 cells.
        PdfPTable twoRows = activity.FourBillingScoreMode("1234567890123456789012345678901234567890_12345", font);
        assertEquals(3, twoRows.size());
        assertEquals(1, inner(twoRows, 1).size());
        assertEquals(1, inner(twoRows, 2).size());
        assertEquals(40, inner(twoRows, 2).getRow(0).getCells().length);
    }

    private static PdfPTable inner(PdfPTable table, int row) {
        // The inner table is the first element of that row's first cell.
        return (PdfPTable) table.getRow(row).getCells()[0].getCompositeElements().get(0);
    }
}
