/*
 * Hands one app-data message of a given type to the shared app message sender, or writes it into
 * the unsent directory. Both send and save do nothing useful when the message is null. save writes
 * to a "_temp" file first and then renames it, so the final name appears only after writing ends.
 */
package com.letv.tracker.msg.task;

import com.letv.agnes.constants.MessageType;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.msg.sender.AppMessage;
import com.letv.tracker.msg.device.Apps.AppData;
import com.letv.tracker.msg.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * App Task
 *
 */
public final class AppTask  extends Task {

	private int type;
	private AppData message;

	public AppTask(int type, AppData message) {
		super();
		this.type = type;
		this.message = message;
	}
	
	public void prepare(){
		
	}

	@Override
	public boolean send(int taskId) {

		prepare();

		if (message != null) {
			// The type is narrowed to a byte, so values above 127 wrap to negative numbers.
			AppMessage.getInstance().setMessage((byte) type, message);
			Logger2.info("AgnesTracker_sApp", "", "app:" + message.getAppId() + ",@"
					+ Integer.toHexString(this.hashCode()) + "," + "Send success.");	
			return true;
		}

		return false;
	}

	@Override
	public synchronized void save(int taskId) {
		if (message == null)
			return;
		
		// For taskId 3, type 2 and timestamp 1000 this gives <unsent>/<App>_3_2_1000, and
		// uniqueFileName then adds _0 or the next free number.
		String file = StoragePaths.getUnsentDir() + "/" +  MessageType.App + "_"
					+ taskId + "_" + type + "_" + message.getTimestamp();
		file = StoragePaths.uniqueFileName(file, 0);
			
		String taskName = file + "_temp";
		Logger2.info("AgnesTracker_sApp","", "saveToLocal:" + file);
		FileOutputStream newfos = null;
		File filetmp = null;
		try {
			newfos = new FileOutputStream(taskName);
			message.writeTo(newfos);

			filetmp = new File(taskName);
			filetmp.renameTo(new File(file));

		} catch (Exception e) {
			Logger2.error("AgnesTracker_sApp", "", "saveToLocal:" + file + " failed", e);
		} finally {
			try {
				if (newfos != null)
					newfos.close();
			} catch (Exception ex) {
				Logger2.error("AgnesTracker_sApp", "", "close file outputstream error", ex);
			}
		}

	}
	

	
}
