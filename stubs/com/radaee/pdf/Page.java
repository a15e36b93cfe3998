/*
 * Stand-in for the commercial PDF renderer's page (the renderer can't be had here). It hands on to
 * PDFBox to draw the page into the Bitmap through the given matrix. Only the members the app calls.
 */
package com.radaee.pdf;

import android.graphics.Bitmap;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * One page of an opened Document.
 */
public class Page {
    private Document document;
    private final int index;

    Page(Document document, int index) {
        this.document = document;
        this.index = index;
    }

    /**
     * Draws the page (white paper, then its content) over the bitmap's pixels; pixels outside the
     * page stay as they were. Returns false when the page can't be drawn.
     */
    public boolean RenderToBmp(Bitmap bitmap, Matrix matrix) {
        if (document == null || document.renderer == null || bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Graphics2D graphics = image.createGraphics();
        try {
            // PDFBox draws the crop box with y pointing down from its top edge; this transform
            // turns that into the matrix's mapping of page space.
            PDRectangle box = document.document.getPage(index).getCropBox();
            graphics.setTransform(new AffineTransform(matrix.sx, 0, 0, -matrix.sy,
                    matrix.sx * box.getLowerLeftX() + matrix.x0,
                    matrix.sy * (box.getHeight() + box.getLowerLeftY()) + matrix.y0));
            graphics.setBackground(Color.WHITE);
            document.renderer.renderPageToGraphics(index, graphics, 1f);
        } catch (IOException e) {
            return false;
        } finally {
            graphics.dispose();
        }
        image.getRGB(0, 0, width, height, pixels, 0, width);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return true;
    }

    public void Close() {
        document = null;
    }
}
