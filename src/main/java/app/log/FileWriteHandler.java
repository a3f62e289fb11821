package app.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends each message's text to the first log file in the folder that is still under maxBytes
 * (logs_0.csv, logs_1.csv, ...), so a full file rolls over to the next one.
 */
final class FileWriteHandler extends Handler {
    private final String folder;
    private final int maxBytes;

    FileWriteHandler(Looper looper, String folder, int maxBytes) {
        super(looper);
        this.folder = folder;
        this.maxBytes = maxBytes;
    }

    @Override
    public void handleMessage(Message msg) {
        try (FileWriter writer = new FileWriter(getLogFile(), true)) {
            writer.append((String) msg.obj);
        } catch (IOException e) {
            // A line that can't be written is dropped: logging must not stop the app.
        }
    }

    private File getLogFile() {
        File dir = new File(folder);
        dir.mkdirs();
        int index = 0;
        File file = new File(dir, "logs_0.csv");
        while (file.length() >= maxBytes) {
            file = new File(dir, "logs_" + ++index + ".csv");
        }
        return file;
    }
}
