/*
 * Measures a message by writing it, with its whole object graph, through Java serialization into
 * an in-memory buffer and counting the bytes. getMaxSize gives a shared limit to compare that size
 * against.
 */
package com.letv.agnes.app;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Message whose size is measured by serializing it
 */
public abstract class SizedMessage implements Serializable {
    /** default max message size */
    protected static int maxSize = 10 * 1024;

    /**
     * message max size
     */
    public static int getMaxSize() {
        return maxSize;
    }

    /**
     * Returns 0 when serialization throws, for example when a field holds an object that is not
     * Serializable, so 0 means "not measured" rather than "empty".
     */
    public int measureSize() {
        int result = 0;

        ByteArrayOutputStream bos = null;
        ObjectOutputStream out = null;
        
        try {
            bos = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bos);
            out.writeObject(this);
            out.flush();
            
            // Read after flush so that data still buffered inside ObjectOutputStream is counted.
            result = bos.size();
        } catch (Exception e) {
            Log.e("AgnesTracker_RptMsg", "can't get app size", e);
        } finally {
            try {
                if (bos != null)
                    bos.close();
                if (out != null)
                    out.close();
            } catch (Exception e) {
                Log.e("AgnesTracker_RptMsg", "close output stream err", e);
            }
        }
        
        return result;
    }

}
