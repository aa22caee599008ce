package com.tech.imageLoder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class Utils {

    /**
     * Copies the stream to the end; a read or write failure is thrown.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException {
        final int bufferSize = 1024;
        byte[] bytes = new byte[bufferSize];
        int count;
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
        }
    }

    /**
     * Writes the connection's answer into the file. Both streams and the connection are closed
     * whether or not the copy succeeds; a copy cut off midway deletes the file and is thrown.
     */
    public static void CopyToFile(HttpURLConnection conn, File file) throws IOException {
        try {
            InputStream is = conn.getInputStream();
            try {
                OutputStream os = new FileOutputStream(file);
                try {
                    CopyStream(is, os);
                } catch (IOException e) {
                    os.close();
                    file.delete();
                    throw e;
                } finally {
                    os.close();
                }
            } finally {
                is.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    /** Closes what is given, if anything; a failure to close is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
