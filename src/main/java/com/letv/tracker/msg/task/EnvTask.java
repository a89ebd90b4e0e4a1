/*
 * Sends or stores one device-environment message of a given type. Unlike the other tasks, both
 * send and save clear the message afterwards, so a task delivers or persists its message once. Any
 * later send returns false, and any later save returns right after logging.
 */
package com.letv.tracker.msg.task;

import com.letv.agnes.constants.MessageType;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.msg.sender.EnvironmentMessage;
import com.letv.tracker.msg.device.DeviceInfoOuterClass.DeviceInfo;
import com.letv.tracker.msg.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Environment Task
 *
 */
public class EnvTask extends Task {

	private int type;
	private DeviceInfo message;

	public EnvTask(int type, DeviceInfo message) {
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
			EnvironmentMessage.getInstance().setMessage((byte) type, message);
			// Clearing the message here means a save after a successful send writes nothing.
			message = null;
			Logger2.info("AgnesTracker_sEnv", "", "env:@"
					+ Integer.toHexString(this.hashCode()) + "," + "Send success.");
			return true;
		}

		return false;
	}

	@Override
	public synchronized void save(int taskId) {

		Logger2.info("AgnesTracker_sEnv", "", "saveToLocal:env");
		prepare();
		if (message == null)
			return;

		// The name uses the device info's current time rather than a timestamp field;
		// uniqueFileName then adds _0 or the next free number.
		String saveToFile = StoragePaths.getUnsentDir() + "/" +  MessageType.Environment + "_"
					+ taskId + "_" + type + "_" + message.getCurrentTime();
		saveToFile = StoragePaths.uniqueFileName(saveToFile, 0);
		
		
		String saveToTmpFile = saveToFile + "_temp";

		Logger2.info("AgnesTracker_sEnv", "", "saveToLocal:" + saveToFile);

		FileOutputStream newfos = null;
		File filetmp = null;
		try {
			newfos = new FileOutputStream(saveToTmpFile);
			message.writeTo(newfos);

			filetmp = new File(saveToTmpFile);
			filetmp.renameTo(new File(saveToFile));

		} catch (Exception e) {
			Logger2.error("AgnesTracker_sEnv", "", "saveToLocal:" + saveToFile + " failed", e);
		} finally {
			try {
				if (newfos != null)
					newfos.close();
			} catch (Exception ex) {
				Logger2.error("AgnesTracker_sEnv", "", "close file outputstream error", ex);
			}
		}

		// The message is cleared even when writing failed, so this task does not retry a failed
		// save.
		message = null;
	}
	

	
}
