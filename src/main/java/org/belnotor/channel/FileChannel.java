/*
 * Size-limited file channel with numbered backups. Each write prints a line, flushes and adds to a
 * line count. When the count reaches maxSize, createLogChannel closes the stream, optionally
 * copies the file to path_N while dropping the oldest backup beyond backupNumber, and reopens the
 * main file empty. The constructor opens the file once with initialise set, so existing content is
 * truncated without a backup.
 */
package org.belnotor.channel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class FileChannel extends LogChannel {
    private static final String BACKUPSEP = "_";
    private boolean initialise;
    private String filePath;
    /**
     * The limit is measured in counted lines, not bytes; see lineCount.
     */
    private int maxSize;
    private int currentSize;
    private int backupNumber;
    /**
     * Backup suffix numbers, oldest first. Numbering keeps rising, so a suffix is never reused
     * within one channel.
     */
    private Vector backups;
    private PrintStream logStream = null;

    public FileChannel(String path, int size, int backup) throws Exception {
        super();
        filePath = path;
        maxSize = size;
        backupNumber = backup;
        backups = new Vector();
        initialise = true;
        try {
            createLogChannel();
        } catch (Exception e) {
            throw e;
        }
        initialise = false;
    }

    /**
     * Only changes the limits, which take effect at the next write check. The open file and
     * existing backups stay as they are.
     */
    public void resetChannel(int ms, int bn) throws Exception {
        maxSize = ms;
        backupNumber = bn;
    }

    protected void createLogChannel() throws Exception {
        currentSize = 0;
        if (logStream != null) {
            logStream.close();
            logStream = null;
        }
        if (!initialise) {
            if (backupNumber > 0) {
                // Example with backupNumber 2 and backups [1, 2]: path_1 is deleted, next becomes
                // 3 and the file is copied to path_3, leaving [2, 3].
                if (backups.size() >= backupNumber) {
                    int backup = ((Integer) backups.firstElement()).intValue();
                    String backupPath = filePath + BACKUPSEP + String.valueOf(backup);
                    File oldBackup = new File(backupPath);
                    oldBackup.delete();
                    backups.removeElementAt(0);
                }
                int next = 1;
                if (backups.size() > 0) {
                    next = ((Integer) backups.lastElement()).intValue();
                    next++;
                }
                String backupPath = filePath + BACKUPSEP + String.valueOf(next);
                backups.addElement(new Integer(next));

                try (FileWriter backupFile = new FileWriter(backupPath);
                        FileReader currentFile = new FileReader(filePath)) {
                    int val = currentFile.read();

                    while (val != -1) {
                        backupFile.write(val);
                        val = currentFile.read();
                    }
                }
            }
        }
        // Opening for output truncates the file, so rollover restarts it empty. With backupNumber
        // 0 the earlier lines are simply lost.
        OutputStream out = new FileOutputStream(filePath);
        logStream = new PrintStream(out);
    }

    /**
     * Adds one per newline in str, or one when there is none. A segment after the last newline is
     * not counted, so "a\nb" adds 1.
     */
    private void lineCount(String str) {
        int pos = 0;
        String temp = str;
        String newline = "\n";
        pos = temp.indexOf(newline);
        if (pos >= 0) {
            while (pos >= 0) {
                currentSize++;
                temp = temp.substring(pos, temp.length());
                if(temp.length()>0)
                    temp = temp.substring(1);
                if(temp.length()>0)
                    pos = temp.indexOf(newline);
                else
                    pos = -1;
            }
        } else {
            currentSize++;
        }
    }

    public void writeMessage(String aMessage) throws Exception {
        synchronized (this) {
            logStream.println(aMessage);
            logStream.flush();
            lineCount(aMessage);
            // The check runs after writing, so the line that reaches the limit ends up in the file
            // that is then rotated.
            if (currentSize >= maxSize)
                createLogChannel();
        }
    }

    public void writeError(String errorMessage) throws Exception {
        synchronized (this) {
            logStream.println(errorMessage);
            logStream.flush();
            lineCount(errorMessage);
            if (currentSize >= maxSize)
                createLogChannel();
        }
    }

    public void finalize() {
        if (logStream != null) {
            logStream.flush();
            logStream.close();
        }
    }
}
