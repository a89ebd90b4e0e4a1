/*
 * Turns the tracker's model objects into outgoing protocol messages and stamps shared identity,
 * device and region props onto messages that are already built. buildEnvironment maps one
 * DeviceEnvironment into a full DeviceInfo, made of typed fields plus ordered name/value props,
 * and uses buildVersion and buildSimCard for the nested parts. buildEnvironmentUpdate instead
 * sends only a key/value update map. addRegionFields and the four add*Fields methods copy a built
 * message with toBuilder and append props read from the AgnesTracker default instance, with
 * collectIdentifiers supplying the encoded identifier and both uuids. The static startId is shared
 * by every DeviceInfo built here. The environment builders and the field adders log any failure
 * and return null or the unchanged input rather than throwing.
 */
package com.letv.tracker.msg;

import com.letv.agnes.app.AgnesTracker;
import com.letv.agnes.app.DeviceEnvironment;
import com.letv.agnes.constants.Operator;
import com.letv.agnes.constants.Region;
import com.letv.agnes.log.Logger2;
import com.letv.b.tracking.event.AppVersion;
import com.letv.b.tracking.event.TrackingEvent;
import com.letv.tracker.exception.TrackerException;
import com.letv.tracker.model.AppInfo2;
import com.letv.tracker.model.BootRecord;
import com.letv.tracker.model.Environment2;
import com.letv.tracker.model.Extra;
import com.letv.tracker.model.Item;
import com.letv.tracker.model.NetworkInfo2;
import com.letv.tracker.model.Param;
import com.letv.tracker.model.Payload;
import com.letv.tracker.model.Section;
import com.letv.tracker.model.SystemProfile;
import com.letv.tracker.msg.device.Apps;
import com.letv.tracker.msg.device.DeviceInfoOuterClass;
import com.letv.tracker.msg.device.Events;
import com.letv.tracker.msg.device.Fields;
import com.letv.tracker.msg.device.MusicPlays;
import com.letv.tracker.msg.device.VideoPlays;
import com.letv.tracker.msg.device.Widgets;
import com.letv.tracker.util.Hashing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Every member is static, so startId is shared by all callers within one class loader and the
 * class holds no per-instance state.
 */
public class RequestBuilder {

	/**
	 * Copied into every DeviceInfo built by buildEnvironment and buildEnvironmentUpdate. It stays
	 * the empty string until setStartId is called, so messages built earlier carry an empty start
	 * id.
	 */
	private static String startId = "";
	private static boolean enabled = true;


	/**
	 * Copies one TrackingEvent into an Event message. Timestamp and action are always set, des is
	 * set only when non-null, and each props entry becomes one Field in the map's iteration order.
	 * A null props map yields an event with no props. Nothing here catches exceptions, so any
	 * failure reaches the caller.
	 */
	public static Fields.FieldSet.Event buildTrackingEvent(TrackingEvent event) {
		Fields.FieldSet.Event.Builder builder = Fields.FieldSet.Event.newBuilder();
		builder.setTimestamp(event.getTimestamp());
		builder.setAction(event.getAction());
		if (event.getDes() != null) {
			builder.setDes(event.getDes());
		}

		Map<String, String> props = event.getProps();
		if (props != null) {
			for (Map.Entry<String, String> it : props.entrySet()) {
				Fields.FieldSet.Field.Builder p = Fields.FieldSet.Field.newBuilder();
				p.setName(it.getKey());
				p.setValue(it.getValue());

				builder.addProps(p);
			}
		}
		return builder.build();
	}

	/**
	 * Builds a SimCard from an Item. Label, sku and url are skipped when null or empty, but
	 * imageUrl is skipped only when null, so an empty imageUrl is still sent. Any failure is
	 * wrapped in the unchecked TrackerException. When this runs inside buildEnvironment, that
	 * exception is caught there and turns the whole DeviceInfo into null.
	 */
	public static Fields.FieldSet.SimCard buildSimCard(Item item) {
		try {
			Fields.FieldSet.SimCard.Builder builder = Fields.FieldSet.SimCard.newBuilder();
			if (item.getLabel() != null && !item.getLabel().equals("")) {
				builder.setLabel(item.getLabel());
			}

			if (item.getSku() != null && !item.getSku().equals("")) {
				builder.setSku(item.getSku());
			}

			if (item.getUrl() != null && !item.getUrl().equals("")) {
				builder.setUrl(item.getUrl());
			}

			if (item.getImageUrl() != null) {
				builder.setImageUrl(item.getImageUrl());
			}

			return builder.build();
		} catch (Exception e) {
			throw new TrackerException("Fail to build simcard", e);
		}
	}

	/**
	 * A non-null version string takes precedence, and the numeric parts are then not set at all.
	 * Otherwise major, minor and patch are always copied, and build only when non-null. For
	 * example, a version of "5.1" yields just that string, while a null version with 5, 1, 0 and
	 * build "A12" yields the four separate parts. Callers check isValid before calling, and
	 * failures surface as TrackerException.
	 */
	public static Fields.FieldSet.VersionInfo buildVersion(AppVersion vinfo) {
		Fields.FieldSet.VersionInfo.Builder builder;

		try {
			builder = Fields.FieldSet.VersionInfo.newBuilder();
			if (vinfo.getVersion() != null) {
				builder.setVersion(vinfo.getVersion());
			} else {
				builder.setMajor(vinfo.getMajor());
				builder.setMinor(vinfo.getMinor());
				builder.setPatch(vinfo.getPatch());
				if (vinfo.getBuild() != null) {
					builder.setBuild(vinfo.getBuild());
				}
			}
			return builder.build();
		} catch (Exception e) {
			throw new TrackerException("Fail to build version", e);
		}
	}

	/**
	 * Builds the full device report from one DeviceEnvironment: typed fields first, then
	 * name/value props in a fixed order ending with networktype, agnes_region and agnes_sendcond.
	 * The hardware, OS and network parts are dereferenced without null checks. A missing part, or
	 * any exception from buildSimCard or buildVersion, is therefore logged and produces null
	 * instead of a partial message, so callers must handle a null result.
	 */
	public static DeviceInfoOuterClass.DeviceInfo buildEnvironment(DeviceEnvironment env) {
		DeviceInfoOuterClass.DeviceInfo result;
		DeviceInfoOuterClass.DeviceInfo.Builder builder;

		BootRecord boot = env.getBootup();
		Payload payload = env.getHardware();
		SystemProfile os = env.getOs();
		NetworkInfo2 network = env.getNetwork();
		Section section =env.getPhone();
		String appInfo = env.getAppIdentity();

		try {
			builder = DeviceInfoOuterClass.DeviceInfo.newBuilder();
			// The hardware type comes from the shared tracker instance, not from env, so it
			// reflects the device type that instance holds at the moment of the call.
			String type = AgnesTracker.getDefaultInstance().getDeviceTypeName();
			// currentTime is read when the message is built, not when env was collected. startId
			// is whatever setStartId last stored.
			builder.setCurrentTime(System.currentTimeMillis())
					.setStartId(startId)
					.setHardwareType(type);

			// -1 marks an unknown boot time. A null boot record or a value of -1 leaves startTime
			// unset.
			if (boot != null && boot.getBootTime() != -1) {
				builder.setStartTime(boot.getBootTime());
			}

			// The account name fills productVendor and the user id fills productModel. Each is
			// left unset when null.
			if (payload.getAccount().getAccountName() != null) {
				builder.setProductVendor(payload.getAccount().getAccountName());
			}

			// Nested versions are built only when isValid is true, so an invalid version object
			// leaves the whole field out rather than sending an empty one.
			if (payload.getAccount().getProfile().isValid()){
				builder.setBuildVersion(buildVersion(payload.getAccount().getProfile()));
			}
			if (payload.getUserId() != null) {
				builder. setProductModel(payload.getUserId());
			}

			if (payload.getBoot().isValid()){
				builder.setHardwareVersion(buildVersion(payload.getBoot()));
			}

			// network
			if (network.getCarrier() != null){
				// The carrier value is what fills the macAddress field.
				builder.setMacAddress(network.getCarrier());
			}

			// system profile
			if (os.getOsName() != null){
				builder.setOsType(os.getOsName());
			}
			
			// isRoot is set unconditionally, unlike the neighbouring fields, so a false value is
			// still written to the builder.
			builder.setIsRoot(os.isRooted());

			if (os.getBuildInfo().isValid()){
				builder.setOsVersion(buildVersion(os.getBuildInfo()));
			}
			
			// The device id goes into cpVersion, and the CPU and memory info versions below fill
			// kernelVersion and uiVersion. Those two also tolerate a null object, while
			// getBuildInfo above must return one.
			if (os.getDeviceId() != null){
				builder.setCpVersion(os.getDeviceId());
			}

			if (os.getCpuInfo() != null && os.getCpuInfo().isValid()){
				builder.setKernelVersion(buildVersion(os.getCpuInfo()));
			}

			if (os.getMemInfo() != null && os.getMemInfo().isValid()){
				builder.setUiVersion(buildVersion(os.getMemInfo()));
			}

			// From here on, extra data is appended as name/value props. The message keeps them in
			// the order of the addProps calls.
			if (os.getAppVersion() != null){
				builder.addProps(Fields.FieldSet.Field.newBuilder()
						.setName("letv_release_branch")
						.setValue(os.getAppVersion()));
			}

			if (network.getBssid() != null){
				builder.addProps(Fields.FieldSet.Field.newBuilder()
										.setName("wifi_ssid")
										.setValue(network.getBssid()));
			}

			if (network.getNetworkTypeName() != null) {
				builder.setNetworkType(network.getNetworkTypeName());
			}

			if (network.getIpAddress() != null) {
				builder.setIpAddress(network.getIpAddress());
			}


			
			// The phone section is optional for these fields. Its subtitle and footer are written
			// only when non-null.
			if (section != null){
				if (section.getTitle() != null) {
					builder.setLocation(section.getTitle());
				}
				// Each item becomes one SimCard. getItems is iterated directly, so a null list
				// throws, and like a failing buildSimCard it makes the method return null.
				for (Item it : section.getItems()) {
					builder.addCards(buildSimCard(it));
				}

				if (section.getUrl() != null){
					builder.addProps(Fields.FieldSet.Field.newBuilder()
							.setName("letv_uid")
							.setValue(section.getUrl()));

				}
				if (section.getSubtitle() != null) {
					builder.addProps(Fields.FieldSet.Field.newBuilder()
							.setName("agnes_fuuid")
							.setValue(section.getSubtitle()));
				}

				if (section.getFooter() != null) {
					builder.addProps(Fields.FieldSet.Field.newBuilder()
							.setName("agnes_uuid")
							.setValue(section.getFooter()));
				}
			}
						
			if (payload.getEvent().getName() != null){	
				builder.addProps(Fields.FieldSet.Field.newBuilder()
										.setName("cpu_version")
										.setValue(payload.getEvent().getName()));
			}

			// Only a positive count is sent. For example, 8 gives cpu_cores=8, while 0 leaves the
			// prop out.
			if (payload.getEvent().getCount() > 0){	
				builder.addProps(Fields.FieldSet.Field.newBuilder()
										.setName("cpu_cores")
										.setValue(String.valueOf(payload.getEvent().getCount())));
			}


			// The label gets a unit suffix, so a label of 1800000 is sent as 1800000KHz.
			if (payload.getEvent().getLabel() != null){	
				builder.addProps(Fields.FieldSet.Field.newBuilder()
										.setName("cpu_maxFrequency")
										.setValue(payload.getEvent().getLabel() + "KHz"));
			}


			// Each extra adds up to two props named by its list index. For example, the second
			// extra yields screen_1_widthPixel from its key and screen_1_heightPixel from its
			// value. A null key or value skips only that prop, and the index still advances, so
			// the numbers always match list position.
			List<Extra> exlist = payload.getExtras();			
			int exListSize = exlist.size();
			for (int i=0; i< exListSize; i++){
				Extra extra = exlist.get(i);

				if (extra.getKey() !=null){
					builder.addProps(Fields.FieldSet.Field.newBuilder()
						.setName("screen_" + i + "_widthPixel")
						.setValue(extra.getKey()));
				}

				if (extra.getValue() !=null){
					builder.addProps(Fields.FieldSet.Field.newBuilder()
						.setName("screen_" + i + "_heightPixel")
						.setValue(extra.getValue()));
				}
										
			}
			
			// The device id, and the attribute key and value below, are sent with a KB suffix. For
			// example, 2097152 becomes 2097152KB.
			Environment2 erl = payload.getEnvironment();
			if (erl.getDeviceIdentity().getDeviceId() != null){
				builder.addProps(Fields.FieldSet.Field.newBuilder()
						.setName("memory_capacity")
						.setValue(erl.getDeviceIdentity().getDeviceId() + "KB"));
			}
			
			

			if (erl.getAttributes().getKey() != null){
				builder.addProps(Fields.FieldSet.Field.newBuilder()
						.setName("innerStorage_capacity")
						.setValue(erl.getAttributes().getKey()+"KB"));
			}

			if (erl.getAttributes().getValue() != null){
				builder.addProps(Fields.FieldSet.Field.newBuilder()
						.setName("innerStorage_totalUsed")
						.setValue(erl.getAttributes().getValue()+"KB"));
			}

			// Entries are numbered the same way as the extras. Entry 0 yields
			// externalStorage_0_capacity from its app key and externalStorage_0_totalUsed from its
			// app version, each with a KB suffix.
			List<AppInfo2> eelist = erl.getEntries();
			int listSize = eelist.size();
			for (int i = 0; i < listSize; i++) {
				AppInfo2 cia = eelist.get(i);
				if (cia.getAppKey() != null) {
					builder.addProps(Fields.FieldSet.Field.newBuilder()
							.setName("externalStorage_" + i + "_capacity")
							.setValue(cia.getAppKey()+"KB"));
				}
				if (cia.getAppVersion() != null) {
					builder.addProps(Fields.FieldSet.Field.newBuilder()
							.setName("externalStorage_" + i + "_totalUsed")
							.setValue(cia.getAppVersion()+"KB"));
				}
			}

			// Params follow the same indexing, and the value gets a WPixel suffix. A value of 1300
			// at index 1 becomes camera_1_Pixel=1300WPixel.
			List<Param> plist = payload.getParams();
			int listSize1= plist.size();
			for (int i=0; i< listSize1; i++){
				Param param = plist.get(i);

				if (param.getName() != null) {
					builder.addProps(Fields.FieldSet.Field.newBuilder()
							.setName("camera_" + i + "_Loc")
							.setValue(param.getName()));
				}
				if (param.getValue() != null) {
					builder.addProps(Fields.FieldSet.Field.newBuilder()
							.setName("camera_" + i + "_Pixel")
							.setValue(param.getValue()+"WPixel"));
				}
			}
			
			// The battery level kept in the session.
			builder.setBatteryStatus(payload.getSession().getStatus());
			// The session id is sent as battery_temperature. The active flag below is always sent
			// as battery_charging, with the string true or false.
			if (payload.getSession().getSessionId() != null){
				builder.addProps(Fields.FieldSet.Field.newBuilder()
						.setName("battery_temperature")
						.setValue(payload.getSession().getSessionId()));
			}

			builder.addProps(Fields.FieldSet.Field.newBuilder()
					.setName("battery_charging")
					.setValue(String.valueOf(payload.getSession().isActive())));

			// app_info is added on every successful build, and the same value is then written to
			// the info log.
			builder.addProps(Fields.FieldSet.Field.newBuilder()
					.setName("app_info")
					.setValue(appInfo));

			String logAppInfo = appInfo;
			Logger2.info("AgnesTracker_RequestBuilder", "", "environment request build,appInfo:" + logAppInfo);

			// The SDK version is prefixed with agnes_tracker_, so a version 2.3 is sent as
			// agnes_tracker_2.3.
			String strVersion = "agnes_tracker_" + AgnesTracker.getDefaultInstance().getStorage().getSdkVersion();
			builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_version").setValue(strVersion));
			// This is the short standard-time display name of the default zone; the false argument
			// ignores daylight saving. A zone at UTC+8 may give something like CST or GMT+08:00.
			String strTimezone = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
			if (strTimezone!=null){
				builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_timezone").setValue(strTimezone));
			}//end of timezone


			// The first item of the phone section overrides the label for mobile networks. With no
			// phone section, or an empty item list, MOBILE is sent. NONE is sent when the
			// network type is unknown.
			if(network.getNetworkTypeName() !=null){
				if(network.isMobile()){
					// The ternary guards against both a null section and an empty item list, so
					// this branch cannot fail for missing items.
					Item it = (section != null && !section.getItems().isEmpty()) ? section.getItems().get(0) : null;
					if(it != null && it.getImageUrl() !=null){
						builder.addProps(Fields.FieldSet.Field.newBuilder().setName("networktype").setValue(it.getImageUrl()));
					}else {
						builder.addProps(Fields.FieldSet.Field.newBuilder().setName("networktype").setValue("MOBILE"));
					}
				}else {
					builder.addProps(Fields.FieldSet.Field.newBuilder().setName("networktype").setValue(network.getNetworkTypeName()));
				}
			}else {
				builder.addProps(Fields.FieldSet.Field.newBuilder().setName("networktype").setValue("NONE"));
			}//end of networktype

            // The channel id is sent under the agnes_region key. The separate agnes_area key comes
            // only from addRegionFields and the add*Fields methods.
            String strRegionID = AgnesTracker.getDefaultInstance().getChannelId();
			builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_region").setValue(strRegionID));

			// send condition
			int sendCond = env.getSendCond();
			builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_sendcond").setValue(String.valueOf(sendCond)));

			result = builder.build();		
		} catch (Exception e) {
			// The partly filled builder is discarded, so the caller gets null, never a message
			// missing its later props.
			Logger2.error("AgnesTracker_RequestBuilder", "", "Failed to build environment request", e);
			result = null;
		}

		return result;
	}

	/**
	 * Copies a built DeviceInfo and appends send_time, which is the current milliseconds as a
	 * decimal string, then area, domain and operator props from the shared tracker. Each call adds
	 * new entries, so calling it twice yields duplicate send_time props. On any exception the
	 * error is logged and the original devInfo is returned unchanged.
	 */
	public static DeviceInfoOuterClass.DeviceInfo addRegionFields(DeviceInfoOuterClass.DeviceInfo devInfo){
		DeviceInfoOuterClass.DeviceInfo.Builder builder;
		try {
			builder = devInfo.toBuilder();
			builder.addProps(Fields.FieldSet.Field.newBuilder()
					.setName("send_time")
					.setValue(Long.toString(System.currentTimeMillis())));

			Region area = AgnesTracker.getDefaultInstance().getArea();
			if(null != area)
			{
				String areaid = area.getAreaId();
				builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_area").setValue(areaid));
				// agnes_domain is 0 only for Region.NONE and 1 for every other region. With a null
				// region, neither agnes_area nor agnes_domain is sent.
				if(area== Region.NONE) {
					builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_domain").setValue("0"));
				} else {
					builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_domain").setValue("1"));
				}
			}

			// A null operator simply omits agnes_cropr.
			Operator opr = AgnesTracker.getDefaultInstance().getOperator();
			if(null != opr) {
				String oprid = opr.getOprId();
				builder.addProps(Fields.FieldSet.Field.newBuilder().setName("agnes_cropr").setValue(oprid));
			}
			devInfo = builder.build();
		} catch (Exception e) {
			Logger2.error("AgnesTracker_RequestBuilder", "", "apprq addAgnesFields error:" + e);
		}

		return devInfo;
	}

	public static String getStartId() {
		return startId;
	}

	/**
	 * Affects only DeviceInfo messages built after this call. Messages already built keep the
	 * start id they were created with.
	 */
	public static void setStartId(String startId) {
		RequestBuilder.startId = startId;
	}

	/**
	 * Builds a lighter DeviceInfo with only currentTime, startId, send_time and one prop per entry
	 * of env's update map; there is no hardware type or device detail. currentTime and send_time
	 * come from two separate clock reads and may differ by a millisecond. A null map leaves
	 * send_time as the only prop, and any exception is logged and produces null.
	 */
	public static DeviceInfoOuterClass.DeviceInfo buildEnvironmentUpdate(DeviceEnvironment env) {
		DeviceInfoOuterClass.DeviceInfo result;
		DeviceInfoOuterClass.DeviceInfo.Builder builder;
		
		try {
			builder = DeviceInfoOuterClass.DeviceInfo.newBuilder();
			builder.setCurrentTime(System.currentTimeMillis())
					.setStartId(startId);

			builder.addProps(Fields.FieldSet.Field.newBuilder()
					.setName("send_time").setValue(Long.toString(System.currentTimeMillis())));

			Map<String, String> map = env.getUpdateInfo();
			if (map!=null){
				for(Map.Entry<String, String> item: map.entrySet()) {
					builder.addProps(Fields.FieldSet.Field.newBuilder()
						.setName(item.getKey()).setValue(item.getValue()));
				}				
			}
			
	
			result = builder.build();
		} catch (Exception e) {
			Logger2.error("AgnesTracker_RequestBuilder", "", "Failed to build environment update request", e);
			result = null;
		}

		return result;
	}

	/**
	 * @return the label of the phone section's first item (the IMEI, or the hashed TV MAC), or
	 *         "" when there is none
	 */
	public static String getDeviceIdentity() {
		// A missing link anywhere in the chain, such as no phone section or an empty item list,
		// throws, and the catch maps it to the empty string.
		try {
			String label = AgnesTracker.getDefaultInstance().getNetwork().getPhone().getItems().get(0).getLabel();
			return label != null ? label : "";
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 
	 * @return map with the keys "imei" (encoded), "fuuid" and "uuid"; a value is empty when it is not available
	 */
	public static Map<String, String> collectIdentifiers() {
		String imei = "";
		String uuid = "";
		String fuuid = "";

		try {
			// fuuid and uuid are read before the first item. If the item list is empty, get(0)
			// throws after they are set, and the map then holds both uuids with an empty imei.
			Section sec = AgnesTracker.getDefaultInstance().getNetwork().getPhone();
			if (sec != null) {
				fuuid = sec.getSubtitle() != null ? sec.getSubtitle() : "";
				uuid = sec.getFooter() != null ? sec.getFooter() : "";
				Item it = sec.getItems().get(0);
				imei = it.getLabel();
			} else {
				imei = "";
				uuid = "";
				fuuid = "";
			}
		} catch (Exception se) {
			Logger2.error("AgnesTracker_RequestBuilder", "", "getIMEI err:" + se);
		}

		String jnfj_ios = "";
		// Only a non-empty label is encoded. Its UTF-8 bytes are combined with the bytes of a
		// fixed key string by Hashing.mix, and the result is turned into a string by Hashing.hash.
		// If any step fails, the imei entry stays empty.
		if (imei != null && !imei.equals("")) {
			try {
				String dec = "ENCODING_KEY";
				byte[] ibuf = dec.getBytes("UTF-8");
				byte[] vbuf = imei.getBytes("UTF-8");
				byte[] result = Hashing.mix(vbuf, ibuf);
				String base64str = Hashing.hash(result);
				jnfj_ios = base64str;
			} catch (Exception e1) {
				Logger2.error("AgnesTracker_RequestBuilder", "", "encode imei error:" + e1);
			}
		}
		
		// A fresh map is built on each call, so the identifiers are re-read from the tracker every
		// time.
		Map<String, String> result = new HashMap<String, String>();
		result.put("imei", jnfj_ios);
		result.put("fuuid", fuuid);
		result.put("uuid", uuid);
		return result;
	}
	/**
	 * Copies a built MusicPlayData and appends props. With isAfterTime false it adds the full set
	 * of agnes_* identity, device, network and region props; with isAfterTime true it adds only a
	 * send_time stamp. When the full set succeeds, every key except letv_uid, agnes_timezone,
	 * agnes_area, agnes_domain and agnes_cropr is present, falling back to the empty string for
	 * missing values. On any exception the builder is discarded and the original message is
	 * returned.
	 */
	public static MusicPlays.MusicPlayData addMusicFields(MusicPlays.MusicPlayData musicData, boolean isAfterTime){
		MusicPlays.MusicPlayData.Builder builder;
		Fields.FieldSet.Field.Builder item;
		try {
			builder = musicData.toBuilder();
			if (isAfterTime == false) {
				String strimei = "";
				String strfuuid = "";
				String struuid = "";
				// The identifiers are gathered once per call. agnes_jnfj carries the encoded form
				// produced by collectIdentifiers, not the raw item label.
				Map<String, String> map = RequestBuilder.collectIdentifiers();
				strimei = map.get("imei");
				strfuuid = map.get("fuuid");
				struuid = map.get("uuid");

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_jnfj").setValue(strimei);
				builder.addProps(item);

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_fuuid").setValue(strfuuid);
				builder.addProps(item);

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_uuid").setValue(struuid);
				builder.addProps(item);

				String strRegionID = AgnesTracker.getDefaultInstance().getChannelId();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_region").setValue(strRegionID);
				builder.addProps(item);

				String strVersion = "agnes_tracker_" + AgnesTracker.getDefaultInstance().getStorage().getSdkVersion();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_version").setValue(strVersion);
				builder.addProps(item);

				String strSub = null;
				// The phone section is read without a null check here. If it is missing, the call
				// throws, and the catch returns musicData without any of the new props.
				strSub = AgnesTracker.getDefaultInstance().getNetwork().getPhone().getUrl();
				if (strSub != null) {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("letv_uid").setValue(strSub);
					builder.addProps(item);
				}

				String strTimezone = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
				if (strTimezone!=null){
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_timezone").setValue(strTimezone);
					builder.addProps(item);
				}

				DeviceEnvironment env = AgnesTracker.getDefaultInstance().getNetwork();
				NetworkInfo2 network = env.getNetwork();
				if (network.getNetworkTypeName() !=null){
					item = Fields.FieldSet.Field.newBuilder();
					if (network.isMobile()){
						// On mobile networks only the first phone item is consulted. An empty item
						// list throws and ends in the same catch.
						Item it = env.getPhone().getItems().get(0);
						if (it.getImageUrl() != null){
							item.setName("agnes_networktype").setValue(it.getImageUrl());
						}else {
							item.setName("agnes_networktype").setValue("MOBILE");
						}
					}else {
						item.setName("agnes_networktype").setValue(network.getNetworkTypeName());
					}
					builder.addProps(item);
				}else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_networktype").setValue("NONE");
					builder.addProps(item);
				}

				String strCarrier = network.getCarrier();
				if (strCarrier == null) {
					strCarrier = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_mac").setValue(strCarrier);
				builder.addProps(item);

				Payload payload = env.getHardware();
				// Unlike buildEnvironment, the build version is sent as the version object's
				// toString. An invalid version still yields the key with an empty value, so the
				// key set stays fixed.
				if (payload.getAccount().getProfile().isValid()) {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_build_version").setValue(payload.getAccount().getProfile().toString());
					builder.addProps(item);
				}
				else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_build_version").setValue("");
					builder.addProps(item);
				}

				String strVendor = payload.getAccount().getAccountName();
				if (strVendor == null) {
					strVendor = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_product_vendor").setValue(strVendor);
				builder.addProps(item);

				String strDeviceName = payload.getUserId();
				if (strDeviceName == null) {
					strDeviceName = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_product_model").setValue(strDeviceName);
				builder.addProps(item);

				// The OS name and, below, the OS build version follow the same rule: the value
				// when available, otherwise the empty string under the same key.
				SystemProfile os = env.getOs();
				String strOsName = os.getOsName();
				if (strOsName == null) {
					strOsName = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_os_type").setValue(strOsName);
				builder.addProps(item);

				if (os.getBuildInfo().isValid()) {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_os_version").setValue(os.getBuildInfo().toString());
					builder.addProps(item);
				}
				else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_os_version").setValue("");
					builder.addProps(item);
				}

				String strbssID = network.getBssid();
				if (strbssID == null) {
					strbssID = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_wifi_ssid").setValue(strbssID);
				builder.addProps(item);

				// The area, domain and operator rules match addRegionFields.
				Region area = AgnesTracker.getDefaultInstance().getArea();
				if(null != area)
				{
					String areaid = area.getAreaId();
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_area").setValue(areaid);
					builder.addProps(item);

					if(area== Region.NONE) {
						item = Fields.FieldSet.Field.newBuilder();
						item.setName("agnes_domain").setValue("0");
						builder.addProps(item);
					} else {
						item = Fields.FieldSet.Field.newBuilder();
						item.setName("agnes_domain").setValue("1");
						builder.addProps(item);
					}
				}

				Operator opr = AgnesTracker.getDefaultInstance().getOperator();
				if(null != opr) {
					String oprid = opr.getOprId();
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_cropr").setValue(oprid);
					builder.addProps(item);
				}

			}else {
				// The after-time path leaves out all identity props and stamps only the current
				// time in milliseconds as a decimal string.
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("send_time").setValue(Long.toString(System.currentTimeMillis()));
				builder.addProps(item);
			}

			// This line is reached only when every step succeeded. Otherwise musicData still
			// refers to the caller's message.
			musicData = builder.build();

		} catch (Exception e) {
			Logger2.error("AgnesTracker_RequestBuilder", "", "apprq add agnes field error:" + e);
		}

		return musicData;
	}

    /**
     * Applies the same field sequence, fallbacks and failure handling as addMusicFields to
     * VideoPlayData. Only the message type it copies and returns differs.
     */
    public static VideoPlays.VideoPlayData addVideoFields(VideoPlays.VideoPlayData videoData, boolean isAfterTime){
        VideoPlays.VideoPlayData.Builder builder;
        Fields.FieldSet.Field.Builder item;
        try {
            builder = videoData.toBuilder();
            if (isAfterTime == false) {
                String strimei = "";
                String strfuuid = "";
                String struuid = "";
                Map<String, String> map = RequestBuilder.collectIdentifiers();
                strimei = map.get("imei");
                strfuuid = map.get("fuuid");
                struuid = map.get("uuid");

                item = Fields.FieldSet.Field.newBuilder();
                // agnes_jnfj is the encoded identifier from collectIdentifiers. It is empty when
                // the first phone item has no usable label.
                item.setName("agnes_jnfj").setValue(strimei);
                builder.addProps(item);

                item = Fields.FieldSet.Field.newBuilder();
                item.setName("agnes_fuuid").setValue(strfuuid);
                builder.addProps(item);

                item = Fields.FieldSet.Field.newBuilder();
                item.setName("agnes_uuid").setValue(struuid);
                builder.addProps(item);

				String strRegionID = AgnesTracker.getDefaultInstance().getChannelId();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_region").setValue(strRegionID);
				builder.addProps(item);

				String strVersion = "agnes_tracker_" + AgnesTracker.getDefaultInstance().getStorage().getSdkVersion();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_version").setValue(strVersion);
				builder.addProps(item);

				String strSub = null;
                // A null url omits letv_uid. A null phone section throws instead, and the method
                // returns videoData as passed in.
                strSub = AgnesTracker.getDefaultInstance().getNetwork().getPhone().getUrl();
                if (strSub != null){
                    item = Fields.FieldSet.Field.newBuilder();
                    item.setName("letv_uid").setValue(strSub);
                    builder.addProps(item);
                }

				String strTimezone = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
				if (strTimezone!=null){
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_timezone").setValue(strTimezone);
					builder.addProps(item);
				}

                DeviceEnvironment env = AgnesTracker.getDefaultInstance().getNetwork();
                NetworkInfo2 network = env.getNetwork();
                if (network.getNetworkTypeName() !=null){
                    item = Fields.FieldSet.Field.newBuilder();
                    if (network.isMobile()){
                        Item it = env.getPhone().getItems().get(0);
                        if (it.getImageUrl() != null){
                            item.setName("agnes_networktype").setValue(it.getImageUrl());
                        }else {
                            item.setName("agnes_networktype").setValue("MOBILE");
                        }
                    }else {
                        item.setName("agnes_networktype").setValue(network.getNetworkTypeName());
                    }
                    builder.addProps(item);
                }else {
                    item = Fields.FieldSet.Field.newBuilder();
                    item.setName("agnes_networktype").setValue("NONE");
                    builder.addProps(item);
                }

                // The carrier value is sent under agnes_mac. The empty string replaces null, so
                // the key is never dropped.
                String strCarrier = network.getCarrier();
                if (strCarrier == null) {
                    strCarrier = "";
                }
                item = Fields.FieldSet.Field.newBuilder();
                item.setName("agnes_mac").setValue(strCarrier);
                builder.addProps(item);

                Payload payload = env.getHardware();
                if (payload.getAccount().getProfile().isValid()) {
                    item = Fields.FieldSet.Field.newBuilder();
                    item.setName("agnes_build_version").setValue(payload.getAccount().getProfile().toString());
                    builder.addProps(item);
                }
                else {
                    item = Fields.FieldSet.Field.newBuilder();
                    item.setName("agnes_build_version").setValue("");
                    builder.addProps(item);
                }

                String strVendor = payload.getAccount().getAccountName();
                if (strVendor == null) {
                    strVendor = "";
                }
                item = Fields.FieldSet.Field.newBuilder();
                item.setName("agnes_product_vendor").setValue(strVendor);
                builder.addProps(item);

                String strDeviceName = payload.getUserId();
                if (strDeviceName == null) {
                    strDeviceName = "";
                }
                item = Fields.FieldSet.Field.newBuilder();
                item.setName("agnes_product_model").setValue(strDeviceName);
                builder.addProps(item);

                SystemProfile os = env.getOs();
                String strOsName = os.getOsName();
                if (strOsName == null) {
                    strOsName = "";
                }
                item = Fields.FieldSet.Field.newBuilder();
                item.setName("agnes_os_type").setValue(strOsName);
                builder.addProps(item);

                // The OS build version, like the account profile above, is sent through toString
                // when valid and as the empty string otherwise.
                if (os.getBuildInfo().isValid()) {
                    item = Fields.FieldSet.Field.newBuilder();
                    item.setName("agnes_os_version").setValue(os.getBuildInfo().toString());
                    builder.addProps(item);
                }
		else {
			item = Fields.FieldSet.Field.newBuilder();
			item.setName("agnes_os_version").setValue("");
			builder.addProps(item);
		}

                String strbssID = network.getBssid();
                if (strbssID == null) {
                    strbssID = "";
                }
                item = Fields.FieldSet.Field.newBuilder();
                item.setName("agnes_wifi_ssid").setValue(strbssID);
                builder.addProps(item);

		Region area = AgnesTracker.getDefaultInstance().getArea();
		if(null != area)
		{
			String areaid = area.getAreaId();
			item = Fields.FieldSet.Field.newBuilder();
			item.setName("agnes_area").setValue(areaid);
			builder.addProps(item);

			if(area== Region.NONE) {
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_domain").setValue("0");
				builder.addProps(item);
			} else {
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_domain").setValue("1");
				builder.addProps(item);
			}
		}

		Operator opr = AgnesTracker.getDefaultInstance().getOperator();
		if(null != opr) {
			String oprid = opr.getOprId();
			item = Fields.FieldSet.Field.newBuilder();
			item.setName("agnes_cropr").setValue(oprid);
			builder.addProps(item);
		}

            }else {
                // With isAfterTime true, none of the identity props are added, only the send time.
                item = Fields.FieldSet.Field.newBuilder();
                item.setName("send_time").setValue(Long.toString(System.currentTimeMillis()));
                builder.addProps(item);
            }

            // On failure this assignment is skipped, so the caller gets back its own unchanged
            // videoData.
            videoData = builder.build();

        } catch (Exception e) {
            Logger2.error("AgnesTracker_RequestBuilder", "", "apprq add agnes field error:" + e);
        }

        return videoData;
    }

	/**
	 * Applies the same full and after-time field sets as addMusicFields to EventData. Its error
	 * log uses the evtrq prefix, while the music, video and app variants use apprq.
	 */
	public static Events.EventData addEventFields(Events.EventData eventData, boolean isAfterTime){
		Events.EventData.Builder builder;
		Fields.FieldSet.Field.Builder item;
		try {
			builder = eventData.toBuilder();
			if (isAfterTime == false) {
				String strimei = "";
				String strfuuid = "";
				String struuid = "";
				String strRegionID = "";
				String strVersion = "";
				Map<String, String> map = RequestBuilder.collectIdentifiers();
				strimei = map.get("imei");
				strfuuid = map.get("fuuid");
				struuid = map.get("uuid");

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_jnfj").setValue(strimei);
				builder.addProps(item);

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_fuuid").setValue(strfuuid);
				builder.addProps(item);

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_uuid").setValue(struuid);
				builder.addProps(item);

				// agnes_region carries the tracker's channel id, the same value buildEnvironment
				// sends under that key.
				strRegionID = AgnesTracker.getDefaultInstance().getChannelId();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_region").setValue(strRegionID);
				builder.addProps(item);

				strVersion = "agnes_tracker_" + AgnesTracker.getDefaultInstance().getStorage().getSdkVersion();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_version").setValue(strVersion);
				builder.addProps(item);

				String strSub = null;
				strSub = AgnesTracker.getDefaultInstance().getNetwork().getPhone().getUrl();
				if (strSub != null){
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("letv_uid").setValue(strSub);
					builder.addProps(item);
				}
				String strTimezone = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
				if (strTimezone!=null){
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_timezone").setValue(strTimezone);
					builder.addProps(item);
				}
				DeviceEnvironment env = AgnesTracker.getDefaultInstance().getNetwork();
				NetworkInfo2 network = env.getNetwork();
				if (network.getNetworkTypeName() !=null){
					item = Fields.FieldSet.Field.newBuilder();
					// As in the other adders, a mobile network takes its label from the first
					// phone item's image url and falls back to MOBILE. A non-mobile network sends
					// its type name, and a null type name sends NONE.
					if (network.isMobile()){
						Item it = env.getPhone().getItems().get(0);
						if (it.getImageUrl() != null){
							item.setName("agnes_networktype").setValue(it.getImageUrl());
						}else {
							item.setName("agnes_networktype").setValue("MOBILE");
						}
					}else {
						item.setName("agnes_networktype").setValue(network.getNetworkTypeName());
					}
					builder.addProps(item);
				}else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_networktype").setValue("NONE");
					builder.addProps(item);
				}

				String strCarrier = network.getCarrier();
				if (strCarrier == null) {
					strCarrier = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_mac").setValue(strCarrier);
				builder.addProps(item);

				Payload payload = env.getHardware();
				if (payload.getAccount().getProfile().isValid()) {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_build_version").setValue(payload.getAccount().getProfile().toString());
					builder.addProps(item);
				}
				else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_build_version").setValue("");
					builder.addProps(item);
				}

				String strVendor = payload.getAccount().getAccountName();
				if (strVendor == null) {
					strVendor = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_product_vendor").setValue(strVendor);
				builder.addProps(item);

				String strDeviceName = payload.getUserId();
				if (strDeviceName == null) {
					strDeviceName = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_product_model").setValue(strDeviceName);
				builder.addProps(item);

				SystemProfile os = env.getOs();
				String strOsName = os.getOsName();
				if (strOsName == null) {
					strOsName = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_os_type").setValue(strOsName);
				builder.addProps(item);

				if (os.getBuildInfo().isValid()) {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_os_version").setValue(os.getBuildInfo().toString());
					builder.addProps(item);
				}
				else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_os_version").setValue("");
					builder.addProps(item);
				}

				String strbssID = network.getBssid();
				if (strbssID == null) {
					strbssID = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_wifi_ssid").setValue(strbssID);
				builder.addProps(item);

				Region area = AgnesTracker.getDefaultInstance().getArea();
				if(null != area)
				{
					String areaid = area.getAreaId();
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_area").setValue(areaid);
					builder.addProps(item);

					// Only Region.NONE maps to domain 0. Every other non-null region maps to 1.
					if(area== Region.NONE) {
						item = Fields.FieldSet.Field.newBuilder();
						item.setName("agnes_domain").setValue("0");
						builder.addProps(item);
					} else {
						item = Fields.FieldSet.Field.newBuilder();
						item.setName("agnes_domain").setValue("1");
						builder.addProps(item);
					}
				}

				Operator opr = AgnesTracker.getDefaultInstance().getOperator();
				if(null != opr) {
					String oprid = opr.getOprId();
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_cropr").setValue(oprid);
					builder.addProps(item);
				}

			}else {
				item = Fields.FieldSet.Field.newBuilder();
				// Only the send time is appended here, as the current milliseconds in decimal.
				item.setName("send_time").setValue(Long.toString(System.currentTimeMillis()));
				builder.addProps(item);
			}

			eventData = builder.build();

		} catch (Exception e) {
			Logger2.error("AgnesTracker_RequestBuilder", "", "evtrq add agnes field error:" + e);
		}

		return eventData;
	}

	/**
	 * Applies the same full and after-time field sets as addMusicFields to AppData. Any exception
	 * is logged and leaves appData unchanged.
	 */
	public static Apps.AppData addAppFields(Apps.AppData appData, boolean isAfterTime){
		Apps.AppData.Builder builder;
		Fields.FieldSet.Field.Builder item;
		try {
			builder = appData.toBuilder();
			if (isAfterTime == false) {
				String strimei = "";
				String strfuuid = "";
				String struuid = "";
				String strRegionID = "";
				String strVersion = "";
				Map<String, String> map = RequestBuilder.collectIdentifiers();
				strimei = map.get("imei");
				strfuuid = map.get("fuuid");
				struuid = map.get("uuid");

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_jnfj").setValue(strimei);
				builder.addProps(item);

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_fuuid").setValue(strfuuid);
				builder.addProps(item);

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_uuid").setValue(struuid);
				builder.addProps(item);

				strRegionID = AgnesTracker.getDefaultInstance().getChannelId();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_region").setValue(strRegionID);
				builder.addProps(item);

				// The version prop has the form agnes_tracker_ followed by the storage's SDK
				// version, the same form buildEnvironment uses.
				strVersion = "agnes_tracker_" + AgnesTracker.getDefaultInstance().getStorage().getSdkVersion();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_version").setValue(strVersion);
				builder.addProps(item);

				String strSub = null;
				strSub = AgnesTracker.getDefaultInstance().getNetwork().getPhone().getUrl();
				if (strSub != null){
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("letv_uid").setValue(strSub);
					builder.addProps(item);
				}
				String strTimezone = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
				if (strTimezone!=null){
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_timezone").setValue(strTimezone);
					builder.addProps(item);
				}
				DeviceEnvironment env = AgnesTracker.getDefaultInstance().getNetwork();
				NetworkInfo2 network = env.getNetwork();
				if (network.getNetworkTypeName() !=null){
					item = Fields.FieldSet.Field.newBuilder();
					if (network.isMobile()){
						Item it = env.getPhone().getItems().get(0);
						if (it.getImageUrl() != null){
							item.setName("agnes_networktype").setValue(it.getImageUrl());
						}else {
							item.setName("agnes_networktype").setValue("MOBILE");
						}
					}else {
						item.setName("agnes_networktype").setValue(network.getNetworkTypeName());
					}
					builder.addProps(item);
				}else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_networktype").setValue("NONE");
					builder.addProps(item);
				}

				String strCarrier = network.getCarrier();
				if (strCarrier == null) {
					strCarrier = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_mac").setValue(strCarrier);
				builder.addProps(item);

				Payload payload = env.getHardware();
				// An invalid account profile still produces agnes_build_version, with an empty
				// value.
				if (payload.getAccount().getProfile().isValid()) {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_build_version").setValue(payload.getAccount().getProfile().toString());
					builder.addProps(item);
				}
				else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_build_version").setValue("");
					builder.addProps(item);
				}

				String strVendor = payload.getAccount().getAccountName();
				if (strVendor == null) {
					strVendor = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_product_vendor").setValue(strVendor);
				builder.addProps(item);

				String strDeviceName = payload.getUserId();
				if (strDeviceName == null) {
					strDeviceName = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_product_model").setValue(strDeviceName);
				builder.addProps(item);

				SystemProfile os = env.getOs();
				String strOsName = os.getOsName();
				if (strOsName == null) {
					strOsName = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_os_type").setValue(strOsName);
				builder.addProps(item);

				if (os.getBuildInfo().isValid()) {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_os_version").setValue(os.getBuildInfo().toString());
					builder.addProps(item);
				}
				else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_os_version").setValue("");
					builder.addProps(item);
				}

				String strbssID = network.getBssid();
				if (strbssID == null) {
					strbssID = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_wifi_ssid").setValue(strbssID);
				builder.addProps(item);

				Region area = AgnesTracker.getDefaultInstance().getArea();
				if(null != area)
				{
					String areaid = area.getAreaId();
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_area").setValue(areaid);
					builder.addProps(item);

					// agnes_domain is sent only together with agnes_area, that is, only when the
					// tracker has a non-null region.
					if(area== Region.NONE) {
						item = Fields.FieldSet.Field.newBuilder();
						item.setName("agnes_domain").setValue("0");
						builder.addProps(item);
					} else {
						item = Fields.FieldSet.Field.newBuilder();
						item.setName("agnes_domain").setValue("1");
						builder.addProps(item);
					}
				}

				Operator opr = AgnesTracker.getDefaultInstance().getOperator();
				if(null != opr) {
					String oprid = opr.getOprId();
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_cropr").setValue(oprid);
					builder.addProps(item);
				}

			}else {
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("send_time").setValue(Long.toString(System.currentTimeMillis()));
				builder.addProps(item);
			}

			// The rebuilt message replaces appData only after all props were added without an
			// exception.
			appData = builder.build();

		} catch (Exception e) {
			Logger2.error("AgnesTracker_RequestBuilder", "", "apprq add agnes field error:" + e);
		}

		return appData;
	}

	/**
	 * Applies the same full and after-time field sets as addMusicFields to WidgetData. Its error
	 * log uses the same evtrq text as addEventFields.
	 */
	public static Widgets.WidgetData addWidgetFields(Widgets.WidgetData widgetData, boolean isAfterTime){
		Widgets.WidgetData.Builder builder;
		Fields.FieldSet.Field.Builder item;
		try {
			builder = widgetData.toBuilder();
			if (isAfterTime == false) {
				String strimei = "";
				String strfuuid = "";
				String struuid = "";
				String strRegionID = "";
				String strVersion = "";
				Map<String, String> map = RequestBuilder.collectIdentifiers();
				strimei = map.get("imei");
				strfuuid = map.get("fuuid");
				struuid = map.get("uuid");

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_jnfj").setValue(strimei);
				builder.addProps(item);

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_fuuid").setValue(strfuuid);
				builder.addProps(item);

				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_uuid").setValue(struuid);
				builder.addProps(item);

				strRegionID = AgnesTracker.getDefaultInstance().getChannelId();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_region").setValue(strRegionID);
				builder.addProps(item);

				strVersion = "agnes_tracker_" + AgnesTracker.getDefaultInstance().getStorage().getSdkVersion();
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_version").setValue(strVersion);
				builder.addProps(item);

				String strSub = null;
				// A missing phone section ends the method here through the catch, and the widget
				// data is returned without identity props.
				strSub = AgnesTracker.getDefaultInstance().getNetwork().getPhone().getUrl();
				if (strSub != null){
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("letv_uid").setValue(strSub);
					builder.addProps(item);
				}
				String strTimezone = TimeZone.getDefault().getDisplayName(false,TimeZone.SHORT);
				if (strTimezone!=null){
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_timezone").setValue(strTimezone);
					builder.addProps(item);
				}
				DeviceEnvironment env = AgnesTracker.getDefaultInstance().getNetwork();
				NetworkInfo2 network = env.getNetwork();
				if (network.getNetworkTypeName() !=null){
					item = Fields.FieldSet.Field.newBuilder();
					if (network.isMobile()){
						Item it = env.getPhone().getItems().get(0);
						if (it.getImageUrl() != null){
							item.setName("agnes_networktype").setValue(it.getImageUrl());
						}else {
							item.setName("agnes_networktype").setValue("MOBILE");
						}
					}else {
						item.setName("agnes_networktype").setValue(network.getNetworkTypeName());
					}
					builder.addProps(item);
				}else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_networktype").setValue("NONE");
					builder.addProps(item);
				}

				String strCarrier = network.getCarrier();
				if (strCarrier == null) {
					strCarrier = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				// agnes_mac is always sent in the full set, as the empty string when the carrier
				// value is null.
				item.setName("agnes_mac").setValue(strCarrier);
				builder.addProps(item);

				Payload payload = env.getHardware();
				if (payload.getAccount().getProfile().isValid()) {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_build_version").setValue(payload.getAccount().getProfile().toString());
					builder.addProps(item);
				}
				else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_build_version").setValue("");
					builder.addProps(item);
				}

				String strVendor = payload.getAccount().getAccountName();
				if (strVendor == null) {
					strVendor = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_product_vendor").setValue(strVendor);
				builder.addProps(item);

				String strDeviceName = payload.getUserId();
				if (strDeviceName == null) {
					strDeviceName = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_product_model").setValue(strDeviceName);
				builder.addProps(item);

				SystemProfile os = env.getOs();
				String strOsName = os.getOsName();
				if (strOsName == null) {
					strOsName = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_os_type").setValue(strOsName);
				builder.addProps(item);

				if (os.getBuildInfo().isValid()) {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_os_version").setValue(os.getBuildInfo().toString());
					builder.addProps(item);
				}
				else {
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_os_version").setValue("");
					builder.addProps(item);
				}

				String strbssID = network.getBssid();
				if (strbssID == null) {
					strbssID = "";
				}
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("agnes_wifi_ssid").setValue(strbssID);
				builder.addProps(item);

				Region area = AgnesTracker.getDefaultInstance().getArea();
				if(null != area)
				{
					String areaid = area.getAreaId();
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_area").setValue(areaid);
					builder.addProps(item);

					// Region.NONE gives domain 0 and any other region gives 1, matching
					// addRegionFields.
					if(area== Region.NONE) {
						item = Fields.FieldSet.Field.newBuilder();
						item.setName("agnes_domain").setValue("0");
						builder.addProps(item);
					} else {
						item = Fields.FieldSet.Field.newBuilder();
						item.setName("agnes_domain").setValue("1");
						builder.addProps(item);
					}
				}

				Operator opr = AgnesTracker.getDefaultInstance().getOperator();
				if(null != opr) {
					String oprid = opr.getOprId();
					item = Fields.FieldSet.Field.newBuilder();
					item.setName("agnes_cropr").setValue(oprid);
					builder.addProps(item);
				}

			}else {
				item = Fields.FieldSet.Field.newBuilder();
				item.setName("send_time").setValue(Long.toString(System.currentTimeMillis()));
				builder.addProps(item);
			}

			// Reached only when no step threw, so a caller that sees no new props can tell from
			// the log that the build failed.
			widgetData = builder.build();

		} catch (Exception e) {
			Logger2.error("AgnesTracker_RequestBuilder", "", "evtrq add agnes field error:" + e);
		}

		return widgetData;
	}
}
