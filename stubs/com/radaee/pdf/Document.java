/*
 * Stand-in for the commercial PDF renderer's document (the renderer can't be had here). It hands
 * on to PDFBox to open a PDF, count its pages and read their sizes. Only the members the app calls.
 */
package com.radaee.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

/**
 * An opened PDF file.
 */
public class Document {
    PDDocument document;
    PDFRenderer renderer;

    /**
     * Returns 0 when opened, -1 when a password is needed, -3 for a damaged file and -10 when the
     * file can't be read.
     */
    public int Open(String path, String password) {
        Close();
        File file = new File(path);
        if (!file.canRead()) {
            return -10;
        }
        try {
            document = Loader.loadPDF(file, password);
        } catch (InvalidPasswordException e) {
            return -1;
        } catch (IOException e) {
            return -3;
        }
        renderer = new PDFRenderer(document);
        return 0;
    }

    public boolean IsOpened() {
        return document != null;
    }

    public void Close() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        document = null;
        renderer = null;
    }

    public int GetPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    public float GetPageWidth(int index) {
        return document.getPage(index).getCropBox().getWidth();
    }

    public float GetPageHeight(int index) {
        return document.getPage(index).getCropBox().getHeight();
    }

    public Page GetPage(int index) {
        return document == null || index < 0 || index >= GetPageCount() ? null : new Page(this, index);
    }
}
