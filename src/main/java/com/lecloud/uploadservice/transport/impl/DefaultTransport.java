/*
 * Streams the file to the URL in a single fixed-length POST. It tells the task of each chunk so
 * the task can report progress or cancel. It then reads the whole reply into a CdeServerResponse,
 * which holds the status code and the body decoded as UTF-8.
 */
package com.lecloud.uploadservice.transport.impl;

import com.lecloud.uploadservice.CdeServerResponse;
import com.lecloud.uploadservice.UploadService;
import com.lecloud.uploadservice.UploadTask;
import com.lecloud.uploadservice.exception.NetworkException;
import com.lecloud.uploadservice.transport.Transport;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the file as the request body over HttpURLConnection, in UploadService.bufferSize chunks.
 */
public class DefaultTransport implements Transport {

    @Override
    public CdeServerResponse upload(UploadTask task, String url, File file) throws Exception {
        HttpURLConnection connection;
        OutputStream out;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(UploadService.taskTimeoutMillis);
            connection.setReadTimeout(UploadService.taskTimeoutMillis);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/zip");
            connection.setDoOutput(true);
            // Fixed-length streaming sends the body as it is written instead of buffering the
            // whole file, and the bytes written must match this length.
            connection.setFixedLengthStreamingMode(file.length());
            out = connection.getOutputStream();
        } catch (IOException e) {
            // Only failures while opening the connection become NetworkException; IOExceptions
            // later in the upload propagate as they are.
            throw new NetworkException();
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[UploadService.bufferSize];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    // Called after each write, so a CancelException thrown here stops the upload
                    // between chunks and leaves through both finally blocks.
                    task.onBytesWritten(n);
                }
            } finally {
                in.close();
            }
            out.close();
            int code = connection.getResponseCode();
            // For a status of 400 or above the body is on the error stream, since getInputStream
            // would throw.
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // getErrorStream can return null, in which case the reply is empty.
            for (int n; body != null && (n = body.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            return new CdeServerResponse(code, reply.toString("UTF-8"));
        } finally {
            // Runs even when writing fails or the task is cancelled.
            connection.disconnect();
        }
    }
}
