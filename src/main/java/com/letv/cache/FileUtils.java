/*
 * Reads a whole text file as UTF-8 and deletes a file by path. deleteFile records its flag and
 * target File in static fields that every call overwrites.
 */
package com.letv.cache;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {
    private static boolean deleted = false;
    private static File target = null;
    
    /**
     * readLine strips each line ending, and "\n" is appended after every line. Content therefore
     * ends with a newline, and "\r\n" becomes "\n". An empty file gives "", while a missing or
     * unreadable file prints a stack trace and returns null.
     */
    public static String readFile (File file) {

        BufferedReader reader = null;
        InputStreamReader isr = null;
        FileInputStream inputStream = null;
        String content = null;

        try {

            inputStream = new FileInputStream(file);
            isr = new InputStreamReader(inputStream, "UTF-8");
            reader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line = "";

            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }

            content = sb.toString();

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
            
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }
    
    /**
     * Returns true only when the path names an existing regular file, and then calls delete.
     * Directories and missing paths give false.
     */
    public static boolean deleteFile(String path) {
        deleted = false;
        target = new File(path);
        if (target.isFile() && target.exists()) {
            target.delete();
            deleted = true;
        }
        return deleted;
    }
}
