/*
 * Wraps one WidgetData record with its type so it can be sent now through the WidgetMessage
 * singleton, or stored in the unsent directory for later. send returns false only when data is
 * null; otherwise setMessage either throws or the method returns true. save writes the protobuf to
 * a temporary file and renames it to the final name.
 */
package com.letv.tracker.msg.task;

import com.letv.agnes.constants.MessageType;
import com.letv.agnes.log.Logger2;
import com.letv.tracker.msg.device.Widgets.WidgetData;
import com.letv.tracker.msg.sender.WidgetMessage;
import com.letv.tracker.msg.util.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;

public final class WidgetTask extends Task {

	private WidgetData data;
	private int type;

	public WidgetTask(int type, WidgetData data) {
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
			// A failed connection or non-zero reply throws here, so the log line and the true
			// result follow only a confirmed send.
			WidgetMessage.getInstance().setMessage((byte)this.type, this.data);
			Logger2.info("AgnesTracker_sWdgt", "", "widget:"+data.getWidgetId()+"app:"+data.getAppId()+",Send success."); 
			isSend = true;
		}
		return isSend;
	}

	@Override
	public void save(int reason) {
		if (this.data != null) {
			String filePath = StoragePaths.uniqueFileName(StoragePaths.getUnsentDir()
					+ '/' + MessageType.Widget + "_" + reason + "_" + type+"_"+data.getTimestamp(), 0);
			String tempPath = filePath + "_temp";
			Logger2.info("AgnesTracker_sWdgt", "", "saveToLocal:"+filePath); 
			FileOutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(tempPath);
				this.data.writeTo(outputStream);
				File tmpFile = new File(tempPath);
				File curFile = new File(filePath);
				tmpFile.renameTo(curFile);
			} catch (Exception e) {
				// Exceptions while writing are logged and swallowed, so save never throws for a
				// write failure.
				Logger2.error("AgnesTracker_sWdgt", "", "saveToLocal:"+filePath+" failed",e); 
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (Exception e2) {
						Logger2.error("AgnesTracker_sWdgt", "", "close file outputstream error", e2);
					}
				}
			}
		}
	}
}
