/*
 * Groups queued Event objects into one BatchData message stamped with the batch's creation time
 * and the device identifiers. buildBatch returns null for an empty list or when any step throws.
 * On success it clears the list, so each event is sent in one batch.
 */
package com.letv.agnes.app;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.letv.agnes.log.Logger2;
import com.letv.tracker.msg.RequestBuilder;
import com.letv.tracker.msg.device.Batches.BatchData;
import com.letv.tracker.msg.device.Fields;

/**
 * 消息封装
 * <p/>
 * 定义了应用事件编程的整体消息需求
 *
 */
public final class EventBatch extends SizedMessage {


    private List<Event> evts = new ArrayList<Event>();

    private long timestamp;

    private int msglen=0;

    public EventBatch(){
        this.timestamp=System.currentTimeMillis();
    }

    /**
     * The size limit of a batch, 1 MiB (1 * 1024 * 1024 = 1048576 bytes); the shared maxSize of
     * single messages stays as it is.
     */
    public static int getMaxBatchSize(){
        return 1*1024*1024;
    }

    public BatchData buildBatch(){
         BatchData batch= null;
         try {
             if(!evts.isEmpty()) {
                 BatchData.Builder builder = BatchData.newBuilder();
                 builder.setTimestamp(this.timestamp);
                 builder.setDeviceIdentity(RequestBuilder.getDeviceIdentity());
                 // The identifiers found under the keys imei, fuuid and uuid are sent as the props
                 // agnes_jnfj, agnes_fuuid and agnes_uuid.
                 Map<String, String> deviceInfo = RequestBuilder.collectIdentifiers();
                 String jnfjFildset = deviceInfo.get("imei");
                 String fuuidFildset = deviceInfo.get("fuuid");
                 String uuidFildset = deviceInfo.get("uuid");
                 builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_jnfj").setValue(jnfjFildset));
                 builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_fuuid").setValue(fuuidFildset));
                 builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_uuid").setValue(uuidFildset));
                 // Each event builds its own request here, which also empties that event's
                 // properties.
                 for(Event entity : evts) {
                     builder.addEvents(entity.buildRequest());
                 }
                 batch = builder.build();
                 // The list is cleared only after build succeeds, so a failed build keeps the
                 // events for another try.
                 evts.clear();
             }
       }catch (Exception exception){
           Logger2.error("Agnes_TrackerBatch","","failed to build batch request");
       }
        return batch;
    }

}
