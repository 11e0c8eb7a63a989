package com.welreria.mathematics;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.IOException;

/**
 * Page event of the questions PDF: on every page the header and the question count sit on the
 * top edge of the writer's "art" box, and the page number below its bottom edge.
 */
public class HeaderFoot extends PdfPageEventHelper {
    private final Font font;
    private String header = "";
    private int topicNum;

    public HeaderFoot() throws DocumentException, IOException {
        // The same CJK font as the questions, so a Chinese header shows.
        font = new Font(BaseFont.createFont("STSong-Light", "UniGB-UCS2-H", BaseFont.NOT_EMBEDDED), 12, Font.NORMAL);
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        Rectangle art = writer.getBoxSize("art");
        PdfContentByte canvas = writer.getDirectContent();
        ColumnText.showTextAligned(canvas, Element.ALIGN_LEFT, new Phrase(header, font), art.getLeft(), art.getTop(), 0);
        ColumnText.showTextAligned(canvas, Element.ALIGN_RIGHT, new Phrase("共 " + topicNum + " 题", font), art.getRight(), art.getTop(), 0);
        ColumnText.showTextAligned(canvas, Element.ALIGN_CENTER, new Phrase(String.valueOf(writer.getPageNumber()), font),
                (art.getLeft() + art.getRight()) / 2, art.getBottom() - 18, 0);
    }
}
