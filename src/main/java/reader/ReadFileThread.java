/*
 * Runs one whole-file read on a background thread the caller starts: run reads through readAll and
 * reports either the bytes or the IOException to the callback from this thread; a null callback
 * drops the result.
 */
package reader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole file on its own thread and hands the bytes, or the failure, to its callback on
 * that thread.
 */
public final class ReadFileThread extends Thread {

    /** Told once, from the reading thread, how the read ended. */
    public interface Callback {
        void onFileRead(String path, byte[] data);

        void onReadFailed(String path, IOException error);
    }

    private final Callback callback;
    private final String path;

    public ReadFileThread(Callback callback, String path) {
        super("ReadFileThread");
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void run() {
        byte[] data;
        try {
            data = readAll(new File(path));
        } catch (IOException e) {
            if (callback != null) {
                callback.onReadFailed(path, e);
            }
            return;
        }
        if (callback != null) {
            callback.onFileRead(path, data);
        }
    }

    private static byte[] readAll(File file) throws IOException {
        // File.length gives 0 for a missing file, so the array is empty and opening the stream
        // then throws FileNotFoundException, which reaches onReadFailed.
        long length = file.length();
        if (length > Integer.MAX_VALUE) {
            throw new IOException("file too large: " + file);
        }
        byte[] data = new byte[(int) length];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            // read may return fewer bytes than asked, so the loop goes on until the length
            // measured at the start is filled; bytes appended later are not read.
            while (offset < data.length) {
                int n = in.read(data, offset, data.length - offset);
                if (n < 0) {
                    throw new IOException("file shrank while reading: " + file);
                }
                offset += n;
            }
        }
        return data;
    }
}
