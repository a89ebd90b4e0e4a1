/*
 * Sends or stores one event message of a given type. send passes it to the shared event sender and
 * logs its event, app and widget ids. save writes it under the unsent directory through a temp
 * file that is renamed once written. The message is kept after either call, so the same task can
 * still be saved after being sent.
 */
package com.letv.tracker.msg.task;

import com.letv.agnes.constants.MessageType;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.msg.sender.EventMessage;
import com.letv.tracker.msg.device.Events.EventData;
import com.letv.tracker.msg.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Event Task
 */
public final class EventTask extends Task {

	private int type;
	private EventData message;

	public EventTask(int type, EventData message) {
		super();
		this.type = type;
		this.message = message;
	}
	
	public void prepare(){
		
	}
	
	@Override
	public boolean send(int taskId) {

		prepare();
			
		if(message != null) {
			EventMessage.getInstance().setMessage((byte)type, message);
			Logger2.info("AgnesTracker_sEvt","",
				"event:" +  message.getEventId() + ",app:" + message.getAppId()
				+ ",widget:" + message.getWidgetId() + "," + "Send success.");
			return true;
		}
		
		return false;
	}

	@Override
	public synchronized void save(int taskId) {
		if (message == null)
			return;
		
		// For example, taskId 5, type 1 and timestamp 2000 give <unsent>/<Event>_5_1_2000,
		// followed by the suffix _0 or the next free number.
		String saveToFile = StoragePaths.getUnsentDir() + "/" +  MessageType.Event + "_"
					+ taskId + "_" + type + "_" + message.getTimestamp();		
		saveToFile = StoragePaths.uniqueFileName(saveToFile, 0);

		Logger2.info("AgnesTracker_sEvt","", "saveToLocal:" + saveToFile);

		
		// Writing to a separate _temp name keeps a half-written file from carrying the final name.
		String saveToTmpFile = saveToFile + "_temp";

		FileOutputStream newfos = null;
		File filetmp = null;
		try{
			newfos = new FileOutputStream(saveToTmpFile);
			message.writeTo(newfos);
			
			
			filetmp = new File(saveToTmpFile);
			filetmp.renameTo(new File(saveToFile));
			
		}catch(Exception e){
			Logger2.error("AgnesTracker_sEvt","", "saveToLocal:" + saveToFile + " failed", e);
		}finally{
			try{
				if (newfos != null)
					newfos.close();
			}catch(Exception ex){
				Logger2.error("AgnesTracker_sEvt","", "close file outputstream error", ex);
			}
		}

	}
}
