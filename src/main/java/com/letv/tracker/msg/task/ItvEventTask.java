/*
 * Appends one event to a batch file in the itv directory instead of sending it. The target file is
 * chosen by the time period that contains the send time and by a counter suffix, skipping files
 * that are too full for the event. The batch is read back, extended and rewritten through
 * BatchTask.saveToFile. save does nothing, so these events reach disk only through send.
 */
package com.letv.tracker.msg.task;

import android.os.SystemClock;

import com.letv.agnes.app.AgnesTracker;
import com.letv.agnes.app.EventBatch;
import com.letv.agnes.constants.MessageType;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Batches.BatchData;
import com.letv.tracker.msg.device.Batches.BatchData.Builder;
import com.letv.tracker.msg.device.Events.EventData;
import com.letv.tracker.msg.device.Fields.FieldSet.Field;
import com.letv.tracker.msg.util.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

/**
 * Itv Event Task
 */
public class ItvEventTask extends Task {

	private int type;
	private EventData message;
	private long timestamp;
	
	public ItvEventTask(int type, EventData message) {
		super();
		this.type = type;
		this.message = message;
		// Wall-clock time at creation; it becomes the batch timestamp only when a new batch file
		// is started.
		this.timestamp = System.currentTimeMillis();
	}
	

	@Override
	public synchronized boolean send(int taskId){
		if (message != null){
			long curTime = SystemClock.elapsedRealtime();
			
			
			int index = 0;
			
			
			String dir = StoragePaths.getItvDir();			
			
			AgnesTracker at = AgnesTracker.getDefaultInstance();
			long sysStart = at.getStartTimeMillis();
			
			long ses = AgnesTracker.getSessionStartMillis();
			// round the elapsed time down to a whole period and shift it onto the start time
			sysStart = (curTime - at.getStartElapsedMillis()) / ses * ses + sysStart;
			
			String file = dir + "/" + MessageType.Batch + "_" + taskId + "_" + type + "_" + sysStart;
			String filename = file + "_" + index;
			
			
			// first batch file that is missing or still has room for this event
			File f;
			while (true) {
				try {
					f = new File(filename);
					// With a maximum of 1000, a 950-byte file and a 60-byte event, 1010 is over
					// the limit, so the index moves on to _1.
					if (!f.exists() || f.length() + message.getSerializedSize() <= EventBatch.getMaxBatchSize()) {
						break;
					}
					index ++;
				} catch (Exception ex) {
					Logger2.error("AgnesTracker_sItvEvt", "", "failed to get filename");	
				}
				filename = file + "_" + index;
			}
			
			BatchData b = null;
			Builder builder = null;
			FileInputStream fos = null;
			try {
				// An existing file is parsed as BatchData and extended. A new batch gets the
				// creation timestamp, the device identity and three identifier props.
				if (f.exists()){
					fos = new FileInputStream(filename);
					b = BatchData.parseFrom(fos);
					fos.close();
					builder = b.toBuilder();
				}else{
					builder = BatchData.newBuilder();
					builder.setTimestamp(timestamp);
					builder.setDeviceIdentity(RequestBuilder.getDeviceIdentity());
					
					Map<String,String> ci = RequestBuilder.collectIdentifiers(); 
					
					builder.addProps(Field.newBuilder().setName("agnes_jnfj").setValue(ci.get("imei")));
					builder.addProps(Field.newBuilder().setName("agnes_fuuid").setValue(ci.get("fuuid")));
					builder.addProps(Field.newBuilder().setName("agnes_uuid").setValue(ci.get("uuid")));
				}
				
				builder.addEvents(message);	
				
				BatchTask bTask = new BatchTask(type, builder.build());
				bTask.saveToFile(filename);
			
			} catch(Exception e){
				Logger2.error("AgnesTracker_sItvEvt", "", "add event to batch err", e);
				return false;
			}finally{
				if (fos != null){
					try {
						fos.close();
					} catch (Exception e) {
						Logger2.info("AgnesTracker_sItvEvt", "", "close input file err");
					}
				}
			}
			return true;
		}
		return false;
	}
	
	
	@Override
	public synchronized void save(int taskId){
		
	}

}
