/*
 * Carries a batch either as a built BatchData message or as already-encoded bytes, and either
 * hands it to the shared batch sender or writes it to disk. The payload is checked first in send
 * and saveToFile, though each constructor sets only one of the two. save picks a name under the
 * unsent directory and delegates to saveToFile. ItvEventTask also calls saveToFile directly with
 * its own target path.
 */
package com.letv.tracker.msg.task;

import com.letv.agnes.app.AgnesTracker;
import com.letv.agnes.constants.MessageType;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.msg.sender.BatchMessage;
import com.letv.tracker.msg.device.Batches.BatchData;
import com.letv.tracker.msg.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Batch Task
 *
 */
public final class BatchTask extends Task {

	private int type;
	private BatchData message;
	/**
	 * Null unless the task was built from raw bytes; when set, it switches the file name prefix to
	 * CmpsBatch.
	 */
	private byte[] payload = null;

	public BatchTask(int type, BatchData message) {
		super();
		this.type = type;
		this.message = message;
	}
	
	public BatchTask(int type, byte[] payload){
		super();
		this.type = type;
		this.payload = payload;
	}
	
	/**
	 * Writes to outputFile + "_temp" and then renames it onto outputFile. Failures are logged, not
	 * thrown. If there is neither a payload nor a message, nothing is written.
	 */
	public synchronized void saveToFile(String outputFile){

		String taskName = outputFile + "_temp";
		
		FileOutputStream newfos = null;
		if (payload != null){
			try{
				newfos = new FileOutputStream(taskName);

				newfos.write(payload);
				newfos.close();

				File filetmp = new File(taskName);
				filetmp.renameTo(new File(outputFile));
				
				Logger2.info("AgnesTracker_sBatch", "", "saveToLocal:" + outputFile);
			}catch(Exception e){
				Logger2.error("AgnesTracker_sBatch", "", "saveToLocal:" + outputFile + " failed", e);
			}finally{
				try{
					if (newfos != null)
						newfos.close();
					
				}catch(Exception ex){
					Logger2.error("AgnesTracker_sBatch", "", "close file outputstream error", ex);
				}
			}
		}else if (message != null){
			try{
				newfos = new FileOutputStream(taskName);
				message.writeTo(newfos);
				newfos.close();

				File filetmp = new File(taskName);
				filetmp.renameTo(new File(outputFile));
				
				Logger2.info("AgnesTracker_sBatch", "", "saveToLocal:" + outputFile);
			}catch(Exception e){
				Logger2.error("AgnesTracker_sBatch", "", "saveToLocal:" + outputFile + " failed", e);
			}finally{
				try{
					if (newfos != null)
						newfos.close();
					
				}catch(Exception ex){
					Logger2.error("AgnesTracker_sBatch", "", "close file outputstream error", ex);
				}
			}
				
		}
	}

	@Override
	public boolean send(int taskId) {

		if (payload != null){
			// Raw bytes go through setPayload as they are, while the message branch below goes
			// through setMessage instead.
			BatchMessage.getInstance().setPayload((byte) type, payload);
			Logger2.info("AgnesTracker_sBatch", "", "CmpsBatch:@"
				+ Integer.toHexString(this.hashCode()) + "," + "Send success.");
			return true;
		}
		else if (message != null) {
			AgnesTracker.getDefaultInstance();
			
			BatchMessage.getInstance().setMessage((byte) type, message);
			Logger2.info("AgnesTracker_sBatch", "", "Batch:@"
					+ Integer.toHexString(this.hashCode()) + "," + "Send success.");
			return true;
		}

		return false;
	}
	
	
	
	public byte[] getPayload(){
		return payload;
	}

	@Override
	public synchronized void save(int taskId) {
		String outputFile;
		if (payload != null){
			// A task built with only a payload has no message, so the time of saving names it.
			outputFile = StoragePaths.getUnsentDir() + "/" + MessageType.CmpsBatch + "_" + taskId + "_" + type + "_" + System.currentTimeMillis();	
		}else{
			outputFile = StoragePaths.getUnsentDir() + "/" + MessageType.Batch + "_" + taskId + "_" + type + "_" + message.getTimestamp();
		}
		
		// uniqueFileName appends _0 or the next free number, so a repeated save that produces the
		// same base name gets a new suffix rather than overwriting the earlier file.
		outputFile = StoragePaths.uniqueFileName(outputFile, 0);
			
		saveToFile(outputFile);

	}
	

	
}
