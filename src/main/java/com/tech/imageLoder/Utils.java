package com.tech.imageLoder;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies the stream to the end; a read or write failure ends the copy quietly.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        final int bufferSize = 1024;
        try {
            byte[] bytes = new byte[bufferSize];
            int count;
            while ((count = is.read(bytes, 0, bufferSize)) != -1) {
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
