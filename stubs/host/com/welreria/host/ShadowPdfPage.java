// Stand-in for the device's PDF renderer, its pages (a Robolectric shadow over PDFBox). See README.md.
package com.welreria.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Stand-in for a page of the host's PDF renderer (see {@link ShadowPdfRenderer}): its size in
 * points, and render, which PDFBox draws into the Bitmap, the whole page scaled to fit.
 */
@Implements(PdfRenderer.Page.class)
public class ShadowPdfPage {
    private ShadowPdfRenderer document;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.document = Shadow.extract(renderer);
        this.index = index;
    }

    @Implementation
    protected int getWidth() {
        return (int) mediaBox().getWidth();
    }

    @Implementation
    protected int getHeight() {
        return (int) mediaBox().getHeight();
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
        int width = destination.getWidth();
        int height = destination.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setBackground(Color.WHITE);
        graphics.clearRect(0, 0, width, height);
        graphics.scale(width / mediaBox().getWidth(), height / mediaBox().getHeight());
        document.renderer.renderPageToGraphics(index, graphics);
        graphics.dispose();
        destination.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
    }

    @Implementation
    protected void close() {
    }

    private PDRectangle mediaBox() {
        return document.document.getPage(index).getMediaBox();
    }
}
