package com.welreria.mathematics;

import android.os.Environment;

import java.io.File;

public class PdfUtils {
    /**
     * The folder that turnToPdf writes the question PDFs to, under external storage.
     * res/xml/file_paths.xml gives the FileProvider the same folder, so ShareQQ and ShareWeChat can
     * hand the PDFs on.
     */
    public static final String ADDRESS = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "MathPdf";
}
