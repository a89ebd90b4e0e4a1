/*
 * Immutable status snapshot of one upload, made Parcelable so it can travel in an Intent. The
 * status is written by its enum name and the other three fields as Serializable objects.
 * createFromParcel reads them back in the same fixed order. The exception and serverResponse are
 * null when a status doesn't carry them: IN_PROGRESS and CANCELLED have neither, ERROR has only
 * the exception and COMPLETED only the response.
 */
package com.lecloud.uploadservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A status of an upload, carried in the status intent's "broadcastData" extra.
 */
public class BroadcastData implements Parcelable {
    public enum Status {
        IN_PROGRESS, ERROR, COMPLETED, CANCELLED
    }

    private final Status status;
    private final UploadInfo uploadInfo;
    private final Exception exception;
    private final CdeServerResponse serverResponse;

    public BroadcastData(Status status, UploadInfo uploadInfo, Exception exception, CdeServerResponse serverResponse) {
        this.status = status;
        this.uploadInfo = uploadInfo;
        this.exception = exception;
        this.serverResponse = serverResponse;
    }

    public Status getStatus() {
        return status;
    }

    public UploadInfo getUploadInfo() {
        return uploadInfo;
    }

    public Exception getException() {
        return exception;
    }

    public CdeServerResponse getServerResponse() {
        return serverResponse;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // status must be non-null, because name() is called on it directly.
        dest.writeString(status.name());
        dest.writeSerializable(uploadInfo);
        dest.writeSerializable(exception);
        dest.writeSerializable(serverResponse);
    }

    public static final Creator<BroadcastData> CREATOR = new Creator<BroadcastData>() {
        @Override
        public BroadcastData createFromParcel(Parcel in) {
            // valueOf needs the exact name written in writeToParcel, and the reads must follow the
            // write order, or the casts fail.
            return new BroadcastData(Status.valueOf(in.readString()), (UploadInfo) in.readSerializable(),
                    (Exception) in.readSerializable(), (CdeServerResponse) in.readSerializable());
        }

        @Override
        public BroadcastData[] newArray(int size) {
            return new BroadcastData[size];
        }
    };
}
