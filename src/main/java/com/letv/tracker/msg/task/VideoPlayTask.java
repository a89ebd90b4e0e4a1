/*
 * Wraps one VideoPlayData record with its type so it can be sent now through the VideoPlayMessage
 * singleton, or written to the unsent directory for later. send returns false only for null data
 * and otherwise either throws from setMessage or returns true. save writes the protobuf to a
 * temporary file and renames it to the final name.
 */
package com.letv.tracker.msg.task;

import com.letv.agnes.constants.MessageType;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.msg.device.VideoPlays.VideoPlayData;
import com.letv.tracker.msg.sender.VideoPlayMessage;
import com.letv.tracker.msg.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

public final class VideoPlayTask extends Task {

	private VideoPlayData data;
	private int type;

	public VideoPlayTask(int type, VideoPlayData data) {
		this.type = type;
		this.data = data;
	}

	public void prepare() {
	    
	}

	@Override
	public boolean send(int reason) {
		prepare();
		boolean isSend = false;
		if (this.data != null) {
			// Network and status failures propagate as exceptions from here, skipping the success
			// log and the true result.
			VideoPlayMessage.getInstance().setMessage((byte)this.type, this.data);
			Logger2.info("AgnesTracker_sVP", "", "videoplay:"+data.getId()+",@"+Integer.toHexString(this.hashCode())+",Send success.");
			isSend = true;
		}
		return isSend;
	}

	@Override
	public void save(int reason) {
		if (this.data != null) {
			String filePath = StoragePaths.uniqueFileName(StoragePaths.getUnsentDir()
					+ '/' + MessageType.VideoPlay + "_" + reason + "_" + type +"_"+data.getTimestamp(), 0);
			String tempPath = filePath + "_temp";
			Logger2.info("AgnesTracker_sVP", "", "saveToLocal:"+filePath);
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(tempPath);
				this.data.writeTo(outputStream);
				File tmpFile = new File(tempPath);
				File curFile = new File(filePath);
				tmpFile.renameTo(curFile);
			} catch (Exception e) {
				// Errors are logged only, so the caller cannot tell from save whether the file was
				// written.
				Logger2.error("AgnesTracker_sVP", "",  "saveToLocal:"+filePath+" failed",e);
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e2) {
						Logger2.error("AgnesTracker_sVP", "", "close file outputstream error", e2);
					}
				}
			}
		}
	}
}
