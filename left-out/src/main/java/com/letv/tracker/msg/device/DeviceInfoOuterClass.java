/*
 * Defines the DeviceInfo message, with 29 numbered fields (strings, times, flags, floats, an int,
 * nested Version values and repeated Card, RouterDevice and FieldBuilder lists), plus a Builder
 * for it. The static block stores the file descriptor and the accessor table that the message and
 * its Builder both look up. Reading runs from PARSER into the stream constructor, which marks
 * present fields in bitField0_ and freezes its lists; a(f) writes and b() sizes the present fields
 * in field-number order. Builder.buildPartial copies the builder's values into a new DeviceInfo
 * and remaps the presence bits. build also requires startId, currentTime and valid nested entries.
 */
package com.letv.tracker.msg.device;

import com.b.b.aa;
import com.b.b.ac;
import com.b.b.ag;
import com.b.b.c_2;
import com.b.b.d;
import com.b.b.e;
import com.b.b.f;
import com.b.b.h;
import com.b.b.j;
import com.b.b.k;
import com.b.b.m;
import com.b.b.p;
import com.b.b.u;
import com.b.b.v;
import com.b.b.x;
import com.b.b.y;
import com.letv.tracker.msg.device.FieldSetOuterClass.FieldSet.Card;
import com.letv.tracker.msg.device.FieldSetOuterClass.FieldSet.CardOrBuilder;
import com.letv.tracker.msg.device.FieldSetOuterClass.FieldSet.FieldBuilder;
import com.letv.tracker.msg.device.FieldSetOuterClass.FieldSet.FieldBuilderOrBuilder;
import com.letv.tracker.msg.device.FieldSetOuterClass.FieldSet.RouterDevice;
import com.letv.tracker.msg.device.FieldSetOuterClass.FieldSet.RouterDeviceOrBuilder;
import com.letv.tracker.msg.device.FieldSetOuterClass.FieldSet.Version;
import com.letv.tracker.msg.device.FieldSetOuterClass.FieldSet.VersionOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the static state that DeviceInfo and its Builder share. descriptor, internalAccessorTable
 * and fileDescriptor stay null until the static block's callback assigns them, so nothing may read
 * them before this class has finished initializing.
 */
public final class DeviceInfoOuterClass {
    private static h.a_2 descriptor;
    private static m.f internalAccessorTable;
    private static h.g fileDescriptor;

    // Builds the file descriptor, then the DeviceInfo descriptor and its field accessor table.
    static {
        String[] descriptorData = new String[]{"",
                "",
                ""};
        // Callback that receives the finished root. Its three static assignments are its whole
        // effect; DeviceInfo and Builder later read the descriptor and table it sets.
        h.g.a_2 assigner = new h.g.a_2() {
            @Override
            public j a(h.g root) {
                // Stored first because the next line reads it back through getDescriptor();
                // swapping the two lines would dereference null.
                DeviceInfoOuterClass.fileDescriptor = root;
                // DeviceInfo's descriptor is entry 0 of the list that root.d() returns, cast to
                // h.a_2.
                DeviceInfoOuterClass.descriptor = (h.a_2) DeviceInfoOuterClass.getDescriptor().d().get(0);
                // The 29 names run in field-number order, from StartId for field 1 to Props for
                // field 29, matching the numbers that a(f) writes. BandWidth, 18th in the list,
                // pairs with field 18 and with read tag 149.
                DeviceInfoOuterClass.internalAccessorTable = new m.f(DeviceInfoOuterClass.descriptor, new String[]{"StartId", "CurrentTime", "StartTime", "HardwareType", "ProductVendor", "BuildVersion", "ProductModel", "HardwareVersion", "MacAddress", "OsType", "IsRoot", "CpVersion", "OsVersion", "KernelVersion", "UiVersion", "NetworkType", "IpAddress", "BandWidth", "Location", "BatteryStatus", "Cards", "RouterUserId", "RouterFirstActive", "RouterTotalDisk", "RouterUsedDisk", "RouterUserShare", "RouterDeviceList", "DeviceId", "Props"});
                // No j is handed back; the callback acts only through the assignments above.
                return null;
            }
        };
        // Calling FieldSetOuterClass.getDescriptor() here initializes that class before this one
        // finishes. It is the single dependency passed, and the nested types DeviceInfo uses
        // (Version, Card, RouterDevice, FieldBuilder) are declared inside FieldSetOuterClass.
        h.g.a(descriptorData, new h.g[]{FieldSetOuterClass.getDescriptor()}, assigner);
    }

    /**
     * Returns null if called before the static block's callback has run. Inside the callback it is
     * read right after being set.
     */
    public static h.g getDescriptor() {
        return fileDescriptor;
    }

    /**
     * Implemented by both DeviceInfo and its Builder, and declares no members beyond those of x.
     */
    public interface DeviceInfoOrBuilder extends x {
    }

    /**
     * An instance comes from one of three constructors: the stream reader, a Builder through
     * buildPartial, or the no-init one used for DEFAULT_INSTANCE. Singular fields record presence
     * as bits of bitField0_; the four repeated lists carry no bit and count as present when
     * non-empty. Once the stream constructor or buildPartial returns, no method shown here changes
     * the bits or the lists, which is what lets a() and b() cache their results.
     */
    public static final class DeviceInfo extends m implements DeviceInfoOrBuilder {
        /**
         * parsePartialFrom and the overridden b both end in the stream constructor. The static
         * parseFrom methods and Builder.mergeFrom reach that constructor through this object.
         */
        public static y<DeviceInfo> PARSER = new c_2() {
            public DeviceInfo parsePartialFrom(e input, k extensionRegistry) throws p {
                return new DeviceInfo(input, extensionRegistry);
            }

            @Override
            public Object b(e input, k extensionRegistry) throws p {
                return parsePartialFrom(input, extensionRegistry);
            }
        };
        /**
         * Made with the no-init constructor, so its string and list fields stay null until the
         * static block below runs initFields. Builder.mergeFrom compares against this object by
         * identity to skip merging.
         */
        private static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo(true);
        private static final long serialVersionUID = 0;
        /**
         * Presence bits in field order: 1 startId, 2 currentTime, 4 startTime, and so on up to
         * 524288 batteryStatus, then 1048576 routerUserId, 2097152 routerFirstActive, 4194304
         * routerTotalDisk, 8388608 routerUsedDisk and 16777216 deviceId. A value of 3 means that
         * startId and currentTime are the only singular fields present.
         */
        private int bitField0_;
        private float bandWidth_;
        private int batteryStatus_;
        /**
         * The lists hold either the shared Collections.emptyList() from initFields, an
         * unmodifiable wrapper made when reading finishes, or whatever list buildPartial hands
         * over.
         */
        private List<Card> cards_;
        private long currentTime_;
        /**
         * String-valued fields are typed Object. They hold whatever input.l() returned or a String
         * from a Builder setter, and the matching *Bytes getter swaps a String for its d form in
         * place.
         */
        private Object cpVersion_;
        private Object deviceId_;
        private Object hardwareType_;
        private Version hardwareVersion_;
        private Object ipAddress_;
        private boolean isRoot_;
        private Object location_;
        private Object macAddress_;
        private Object networkType_;
        private Object osType_;
        private Version osVersion_;
        private Version buildVersion_;
        private long startTime_;
        private Object startId_;
        private List<FieldBuilder> props_;
        private List<RouterDevice> routerDeviceList_;
        private boolean routerFirstActive_;
        private List<RouterDevice> routerUserShare_;
        private float routerTotalDisk_;
        private float routerUsedDisk_;
        private Object routerUserId_;
        private Object productModel_;
        private Object productVendor_;
        private Version kernelVersion_;
        private Version uiVersion_;
        /**
         * Assigned once in each constructor: from the read's ag.a_2 builder, from the Builder's
         * h(), or from ag.f() for the default instance. a(f) writes it after the known fields, and
         * b() adds its b() to the total.
         */
        private final ag unknownFields;
        /**
         * Cache for a(): -1 means not yet checked, 0 means the check failed and 1 means it passed.
         */
        private byte memoizedIsInitialized = (byte) -1;
        /**
         * Cache for b(): -1 marks it as not yet computed; once set, the value is returned without
         * recounting.
         */
        private int memoizedSerializedSize = -1;

        static {
            // Runs after the DEFAULT_INSTANCE initializer because it comes later in the class.
            // Without it the shared default would keep null strings and lists, and calls such as
            // getCardsCount() on it would throw NullPointerException.
            DEFAULT_INSTANCE.initFields();
        }

        // Reads fields by wire tag until the end of input or a tag the unknown-field reader stops at.
        private DeviceInfo(e input, k extensionRegistry) throws p {
            initFields();
            int mutableBitField0_ = 0;
            ag.a_2 unknownFieldsBuilder = ag.c();
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        // Tag 0 stops the loop without touching any field.
                        case 0:
                            done = true;
                            break;
                        // Tags are the field number times eight plus a small wire kind. For
                        // example, 10 is field 1 with kind 2, 16 is field 2 with kind 0, and 149
                        // is field 18 with kind 5. Each case sets the same bit that the matching
                        // has* method tests.
                        case 10:
                            this.bitField0_ |= 1;
                            // Stores the raw l() result; getStartIdBytes later returns it as a d
                            // or converts it to one.
                            this.startId_ = input.l();
                            break;
                        case 16:
                            this.bitField0_ |= 2;
                            this.currentTime_ = input.e();
                            break;
                        case 24:
                            this.bitField0_ |= 4;
                            this.startTime_ = input.e();
                            break;
                        case 34:
                            this.bitField0_ |= 8;
                            this.hardwareType_ = input.l();
                            break;
                        case 42:
                            this.bitField0_ |= 16;
                            this.productVendor_ = input.l();
                            break;
                        // A repeated field 6 is merged rather than replaced. If bit 32 is already
                        // set, the earlier Version becomes a builder, the newly read one is merged
                        // onto it and the combination is kept. On a first occurrence the bit is
                        // clear, subBuilder stays null and the parsed Version is stored as it is.
                        case 50: {
                            Version.Builder subBuilder = null;
                            if ((this.bitField0_ & 32) == 32) {
                                subBuilder = this.buildVersion_.toBuilder();
                            }
                            this.buildVersion_ = input.a(Version.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.buildVersion_);
                                this.buildVersion_ = subBuilder.buildPartial();
                            }
                            // The bit is set after the read, so on a first occurrence the test
                            // above still sees it clear.
                            this.bitField0_ |= 32;
                            break;
                        }
                        case 58:
                            this.bitField0_ |= 64;
                            this.productModel_ = input.l();
                            break;
                        // Field 8 repeats the merge-on-repeat handling of field 6, keyed on bit
                        // 128.
                        case 66: {
                            Version.Builder subBuilder = null;
                            if ((this.bitField0_ & 128) == 128) {
                                subBuilder = this.hardwareVersion_.toBuilder();
                            }
                            this.hardwareVersion_ = input.a(Version.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.hardwareVersion_);
                                this.hardwareVersion_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 128;
                            break;
                        }
                        case 74:
                            this.bitField0_ |= 256;
                            this.macAddress_ = input.l();
                            break;
                        case 82:
                            this.bitField0_ |= 512;
                            this.osType_ = input.l();
                            break;
                        // Setting bit 1024 lets hasIsRoot tell a stored false from an absent
                        // value, since getIsRoot returns false for both.
                        case 88:
                            this.bitField0_ |= 1024;
                            this.isRoot_ = input.j();
                            break;
                        case 98:
                            this.bitField0_ |= 2048;
                            this.cpVersion_ = input.l();
                            break;
                        // Field 13 merges a repeat the way field 6 does, keyed on bit 4096.
                        case 106: {
                            Version.Builder subBuilder = null;
                            if ((this.bitField0_ & 4096) == 4096) {
                                subBuilder = this.osVersion_.toBuilder();
                            }
                            this.osVersion_ = input.a(Version.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.osVersion_);
                                this.osVersion_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 4096;
                            break;
                        }
                        // Field 14 uses the same merge handling, keyed on bit 8192.
                        case 114: {
                            Version.Builder subBuilder = null;
                            if ((this.bitField0_ & 8192) == 8192) {
                                subBuilder = this.kernelVersion_.toBuilder();
                            }
                            this.kernelVersion_ = input.a(Version.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.kernelVersion_);
                                this.kernelVersion_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 8192;
                            break;
                        }
                        // Field 15 uses the same merge handling, keyed on bit 16384; it is the
                        // last nested Version field.
                        case 122: {
                            Version.Builder subBuilder = null;
                            if ((this.bitField0_ & 16384) == 16384) {
                                subBuilder = this.uiVersion_.toBuilder();
                            }
                            this.uiVersion_ = input.a(Version.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(this.uiVersion_);
                                this.uiVersion_ = subBuilder.buildPartial();
                            }
                            this.bitField0_ |= 16384;
                            break;
                        }
                        case 130:
                            this.bitField0_ |= 32768;
                            this.networkType_ = input.l();
                            break;
                        case 138:
                            this.bitField0_ |= 65536;
                            this.ipAddress_ = input.l();
                            break;
                        // Tag 149 has wire kind 5, as do tags 197 and 205 (24 times eight plus 5,
                        // and 25 times eight plus 5). All three fields are stored as floats taken
                        // from d().
                        case 149:
                            this.bitField0_ |= 131072;
                            this.bandWidth_ = input.d();
                            break;
                        case 154:
                            this.bitField0_ |= 262144;
                            this.location_ = input.l();
                            break;
                        // Field 20 is read with m(), written by a(f) with c and counted by b()
                        // with g; these three calls belong together.
                        case 160:
                            this.bitField0_ |= 524288;
                            this.batteryStatus_ = input.m();
                            break;
                        // On the first card the shared empty list from initFields cannot take
                        // additions, so a fresh ArrayList replaces it and bit 1048576 of
                        // mutableBitField0_ records the swap; later cards reuse that list. Cards
                        // get no presence bit in bitField0_.
                        case 170:
                            if ((mutableBitField0_ & 1048576) != 1048576) {
                                this.cards_ = new ArrayList<>();
                                mutableBitField0_ |= 1048576;
                            }
                            this.cards_.add(input.a(Card.PARSER, extensionRegistry));
                            break;
                        // routerUserId takes bitField0_ bit 1048576, the same value that
                        // mutableBitField0_ uses for cards; keeping the two ints apart stops them
                        // from clashing.
                        case 178:
                            this.bitField0_ |= 1048576;
                            this.routerUserId_ = input.l();
                            break;
                        case 184:
                            this.bitField0_ |= 2097152;
                            this.routerFirstActive_ = input.j();
                            break;
                        case 197:
                            this.bitField0_ |= 4194304;
                            this.routerTotalDisk_ = input.d();
                            break;
                        case 205:
                            this.bitField0_ |= 8388608;
                            this.routerUsedDisk_ = input.d();
                            break;
                        // Fields 26 and 27 both read RouterDevice entries, but they land in
                        // separate lists with their own flags, 33554432 and 67108864.
                        case 210:
                            if ((mutableBitField0_ & 33554432) != 33554432) {
                                this.routerUserShare_ = new ArrayList<>();
                                mutableBitField0_ |= 33554432;
                            }
                            this.routerUserShare_.add(input.a(RouterDevice.PARSER, extensionRegistry));
                            break;
                        case 218:
                            if ((mutableBitField0_ & 67108864) != 67108864) {
                                this.routerDeviceList_ = new ArrayList<>();
                                mutableBitField0_ |= 67108864;
                            }
                            this.routerDeviceList_.add(input.a(RouterDevice.PARSER, extensionRegistry));
                            break;
                        // deviceId is field 28 but sits at bit 16777216, right after
                        // routerUsedDisk, since the repeated fields between them take no presence
                        // bits.
                        case 226:
                            this.bitField0_ |= 16777216;
                            this.deviceId_ = input.l();
                            break;
                        // Props follow the cards pattern, with flag 268435456 in mutableBitField0_
                        // and entries read through FieldBuilder.PARSER.
                        case 234:
                            if ((mutableBitField0_ & 268435456) != 268435456) {
                                this.props_ = new ArrayList<>();
                                mutableBitField0_ |= 268435456;
                            }
                            this.props_.add(input.a(FieldBuilder.PARSER, extensionRegistry));
                            break;
                        // A false return from a(...) ends reading, and the fields read so far stay
                        // set.
                        default:
                            if (!a(input, unknownFieldsBuilder, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                    }
                }
            } catch (p e) {
                // The thrown value is e.a(this), which receives the partly filled message.
                // Builder.mergeFrom reads that message back with a() and merges it before
                // rethrowing.
                throw e.a(this);
            } catch (IOException e) {
                // An IOException is rewrapped as a p carrying the same message text, which is
                // needed because the constructor declares only p. It then receives this, like the
                // case above.
                throw new p(e.getMessage()).a(this);
            } finally {
                // This runs on success and on failure alike, so even a partial message ends with
                // read-only lists and an assigned unknownFields. Only lists replaced during this
                // read are wrapped; untouched lists are still the emptyList from initFields.
                if ((mutableBitField0_ & 1048576) == 1048576) {
                    this.cards_ = Collections.unmodifiableList(this.cards_);
                }
                if ((mutableBitField0_ & 33554432) == 33554432) {
                    this.routerUserShare_ = Collections.unmodifiableList(this.routerUserShare_);
                }
                if ((mutableBitField0_ & 67108864) == 67108864) {
                    this.routerDeviceList_ = Collections.unmodifiableList(this.routerDeviceList_);
                }
                if ((mutableBitField0_ & 268435456) == 268435456) {
                    this.props_ = Collections.unmodifiableList(this.props_);
                }
                this.unknownFields = unknownFieldsBuilder.b();
                M();
            }
        }

        /**
         * Leaves the fields at their Java defaults. Builder.buildPartial assigns every value, list
         * and bitField0_ right after calling this constructor.
         */
        private DeviceInfo(m.a_2<?> builder) {
            super(builder);
            this.unknownFields = builder.h();
        }

        /**
         * Used only for DEFAULT_INSTANCE. The flag is ignored and no field is set here, which is
         * why the static block calls initFields.
         */
        private DeviceInfo(boolean noInit) {
            this.unknownFields = ag.f();
        }

        public static DeviceInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Gives instance-side access to the shared default, which A() returns to satisfy u.
         */
        public DeviceInfo defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public u A() {
            return defaultInstance();
        }

        /**
         * Returns the unknown fields kept from reading or building; a(f) writes them after the
         * known ones.
         */
        @Override
        public final ag h() {
            return this.unknownFields;
        }

        @Override
        protected m.f a_() {
            // The table itself comes from the static block; this passes the DeviceInfo and Builder
            // classes to its a().
            return DeviceInfoOuterClass.internalAccessorTable.a(DeviceInfo.class, Builder.class);
        }

        @Override
        public y<DeviceInfo> j() {
            // Returns the same PARSER that the static parseFrom methods use.
            return PARSER;
        }

        /**
         * hasStartId and hasCurrentTime are the two presence checks that a() requires to pass.
         */
        public boolean hasStartId() {
            return (this.bitField0_ & 1) == 1;
        }

        /**
         * Returns startId as a d and converts it on first use. If the field still holds a String,
         * d.a is applied and the result replaces the String, so later calls and a(f) reuse that
         * object instead of converting again.
         */
        public d getStartIdBytes() {
            Object ref = this.startId_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.startId_ = b;
                return b;
            }
            return (d) ref;
        }

        public boolean hasCurrentTime() {
            return (this.bitField0_ & 2) == 2;
        }

        public long getCurrentTime() {
            return this.currentTime_;
        }

        public boolean hasStartTime() {
            return (this.bitField0_ & 4) == 4;
        }

        public long getStartTime() {
            return this.startTime_;
        }

        public boolean hasHardwareType() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Uses the same String-to-d caching as getStartIdBytes, applied to hardwareType_.
         */
        public d getHardwareTypeBytes() {
            Object ref = this.hardwareType_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.hardwareType_ = b;
                return b;
            }
            return (d) ref;
        }

        public boolean hasProductVendor() {
            return (this.bitField0_ & 16) == 16;
        }

        /**
         * Uses the same caching on productVendor_.
         */
        public d getProductVendorBytes() {
            Object ref = this.productVendor_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.productVendor_ = b;
                return b;
            }
            return (d) ref;
        }

        /**
         * Bit 32 separates an absent buildVersion from one set to the default Version, since
         * getBuildVersion returns Version.getDefaultInstance() when the field is unset.
         */
        public boolean hasBuildVersion() {
            return (this.bitField0_ & 32) == 32;
        }

        public Version getBuildVersion() {
            return this.buildVersion_;
        }

        public boolean hasProductModel() {
            return (this.bitField0_ & 64) == 64;
        }

        /**
         * Uses the same caching on productModel_.
         */
        public d getProductModelBytes() {
            Object ref = this.productModel_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.productModel_ = b;
                return b;
            }
            return (d) ref;
        }

        public boolean hasHardwareVersion() {
            return (this.bitField0_ & 128) == 128;
        }

        public Version getHardwareVersion() {
            return this.hardwareVersion_;
        }

        public boolean hasMacAddress() {
            return (this.bitField0_ & 256) == 256;
        }

        /**
         * Uses the same caching on macAddress_.
         */
        public d getMacAddressBytes() {
            Object ref = this.macAddress_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.macAddress_ = b;
                return b;
            }
            return (d) ref;
        }

        public boolean hasOsType() {
            return (this.bitField0_ & 512) == 512;
        }

        /**
         * Uses the same caching on osType_.
         */
        public d getOsTypeBytes() {
            Object ref = this.osType_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.osType_ = b;
                return b;
            }
            return (d) ref;
        }

        /**
         * getIsRoot returns false both when the field is unset and when false is stored; only this
         * bit separates the two cases.
         */
        public boolean hasIsRoot() {
            return (this.bitField0_ & 1024) == 1024;
        }

        public boolean getIsRoot() {
            return this.isRoot_;
        }

        public boolean hasCpVersion() {
            return (this.bitField0_ & 2048) == 2048;
        }

        /**
         * Uses the same caching on cpVersion_.
         */
        public d getCpVersionBytes() {
            Object ref = this.cpVersion_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.cpVersion_ = b;
                return b;
            }
            return (d) ref;
        }

        public boolean hasOsVersion() {
            return (this.bitField0_ & 4096) == 4096;
        }

        public Version getOsVersion() {
            return this.osVersion_;
        }

        public boolean hasKernelVersion() {
            return (this.bitField0_ & 8192) == 8192;
        }

        public Version getKernelVersion() {
            return this.kernelVersion_;
        }

        public boolean hasUiVersion() {
            return (this.bitField0_ & 16384) == 16384;
        }

        public Version getUiVersion() {
            return this.uiVersion_;
        }

        public boolean hasNetworkType() {
            return (this.bitField0_ & 32768) == 32768;
        }

        /**
         * Uses the same caching on networkType_.
         */
        public d getNetworkTypeBytes() {
            Object ref = this.networkType_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.networkType_ = b;
                return b;
            }
            return (d) ref;
        }

        public boolean hasIpAddress() {
            return (this.bitField0_ & 65536) == 65536;
        }

        /**
         * Uses the same caching on ipAddress_.
         */
        public d getIpAddressBytes() {
            Object ref = this.ipAddress_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.ipAddress_ = b;
                return b;
            }
            return (d) ref;
        }

        public boolean hasBandWidth() {
            return (this.bitField0_ & 131072) == 131072;
        }

        public float getBandWidth() {
            return this.bandWidth_;
        }

        public boolean hasLocation() {
            return (this.bitField0_ & 262144) == 262144;
        }

        /**
         * Uses the same caching on location_.
         */
        public d getLocationBytes() {
            Object ref = this.location_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.location_ = b;
                return b;
            }
            return (d) ref;
        }

        public boolean hasBatteryStatus() {
            return (this.bitField0_ & 524288) == 524288;
        }

        public int getBatteryStatus() {
            return this.batteryStatus_;
        }

        /**
         * Repeated fields have no presence bit; a count of 0 is the only sign that no card was
         * read or set.
         */
        public int getCardsCount() {
            return this.cards_.size();
        }

        public Card getCards(int index) {
            return this.cards_.get(index);
        }

        /**
         * Tests message bit 1048576, whereas the Builder keeps this field at 2097152.
         */
        public boolean hasRouterUserId() {
            return (this.bitField0_ & 1048576) == 1048576;
        }

        /**
         * Uses the same caching on routerUserId_.
         */
        public d getRouterUserIdBytes() {
            Object ref = this.routerUserId_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.routerUserId_ = b;
                return b;
            }
            return (d) ref;
        }

        public boolean hasRouterFirstActive() {
            return (this.bitField0_ & 2097152) == 2097152;
        }

        public boolean getRouterFirstActive() {
            return this.routerFirstActive_;
        }

        public boolean hasRouterTotalDisk() {
            return (this.bitField0_ & 4194304) == 4194304;
        }

        public float getRouterTotalDisk() {
            return this.routerTotalDisk_;
        }

        public boolean hasRouterUsedDisk() {
            return (this.bitField0_ & 8388608) == 8388608;
        }

        public float getRouterUsedDisk() {
            return this.routerUsedDisk_;
        }

        public int getRouterUserShareCount() {
            return this.routerUserShare_.size();
        }

        public RouterDevice getRouterUserShare(int index) {
            return this.routerUserShare_.get(index);
        }

        public int getRouterDeviceListCount() {
            return this.routerDeviceList_.size();
        }

        public RouterDevice getRouterDeviceList(int index) {
            return this.routerDeviceList_.get(index);
        }

        /**
         * Tests message bit 16777216; the Builder holds deviceId at 134217728, and buildPartial
         * maps one to the other.
         */
        public boolean hasDeviceId() {
            return (this.bitField0_ & 16777216) == 16777216;
        }

        /**
         * Uses the same caching on deviceId_.
         */
        public d getDeviceIdBytes() {
            Object ref = this.deviceId_;
            if (ref instanceof String) {
                d b = d.a((String) ref);
                this.deviceId_ = b;
                return b;
            }
            return (d) ref;
        }

        public int getPropsCount() {
            return this.props_.size();
        }

        public FieldBuilder getProps(int index) {
            return this.props_.get(index);
        }

        /**
         * Sets the defaults used before reading and for the shared default instance: empty
         * strings, zero numbers, false flags, Version.getDefaultInstance() for nested values and
         * Collections.emptyList() for lists. The empty lists are shared and cannot take additions,
         * which is why reading swaps in an ArrayList when a list gets its first entry.
         */
        private void initFields() {
            this.startId_ = "";
            this.currentTime_ = 0L;
            this.startTime_ = 0L;
            this.hardwareType_ = "";
            this.productVendor_ = "";
            this.buildVersion_ = Version.getDefaultInstance();
            this.productModel_ = "";
            this.hardwareVersion_ = Version.getDefaultInstance();
            this.macAddress_ = "";
            this.osType_ = "";
            this.isRoot_ = false;
            this.cpVersion_ = "";
            this.osVersion_ = Version.getDefaultInstance();
            this.kernelVersion_ = Version.getDefaultInstance();
            this.uiVersion_ = Version.getDefaultInstance();
            this.networkType_ = "";
            this.ipAddress_ = "";
            this.bandWidth_ = 0.0f;
            this.location_ = "";
            this.batteryStatus_ = 0;
            this.cards_ = Collections.emptyList();
            this.routerUserId_ = "";
            this.routerFirstActive_ = false;
            this.routerTotalDisk_ = 0.0f;
            this.routerUsedDisk_ = 0.0f;
            this.routerUserShare_ = Collections.emptyList();
            this.routerDeviceList_ = Collections.emptyList();
            this.deviceId_ = "";
            this.props_ = Collections.emptyList();
        }

        @Override
        public final boolean a() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasStartId()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCurrentTime()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            // The lists are checked in the order cards, routerUserShare, routerDeviceList, props;
            // the first entry that fails ends the check.
            for (int i = 0; i < getCardsCount(); i++) {
                if (!getCards(i).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getRouterUserShareCount(); i++) {
                if (!getRouterUserShare(i).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getRouterDeviceListCount(); i++) {
                if (!getRouterDeviceList(i).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            for (int i = 0; i < getPropsCount(); i++) {
                if (!getProps(i).a()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void a(f output) throws IOException {
            b();
            // String fields are written through their *Bytes getters, so writing also converts and
            // stores any String the message still holds.
            if ((this.bitField0_ & 1) == 1) {
                output.a(1, getStartIdBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                output.a(2, this.currentTime_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.a(3, this.startTime_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.a(4, getHardwareTypeBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                output.a(5, getProductVendorBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                // Nested Version fields and list elements use output.b; plain values use a, or c
                // for batteryStatus.
                output.b(6, this.buildVersion_);
            }
            if ((this.bitField0_ & 64) == 64) {
                output.a(7, getProductModelBytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                output.b(8, this.hardwareVersion_);
            }
            if ((this.bitField0_ & 256) == 256) {
                output.a(9, getMacAddressBytes());
            }
            if ((this.bitField0_ & 512) == 512) {
                output.a(10, getOsTypeBytes());
            }
            if ((this.bitField0_ & 1024) == 1024) {
                output.a(11, this.isRoot_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                output.a(12, getCpVersionBytes());
            }
            if ((this.bitField0_ & 4096) == 4096) {
                output.b(13, this.osVersion_);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                output.b(14, this.kernelVersion_);
            }
            if ((this.bitField0_ & 16384) == 16384) {
                output.b(15, this.uiVersion_);
            }
            if ((this.bitField0_ & 32768) == 32768) {
                output.a(16, getNetworkTypeBytes());
            }
            if ((this.bitField0_ & 65536) == 65536) {
                output.a(17, getIpAddressBytes());
            }
            if ((this.bitField0_ & 131072) == 131072) {
                output.a(18, this.bandWidth_);
            }
            if ((this.bitField0_ & 262144) == 262144) {
                output.a(19, getLocationBytes());
            }
            if ((this.bitField0_ & 524288) == 524288) {
                output.c(20, this.batteryStatus_);
            }
            // Cards are written right after field 20 even though they carry no bit; an empty list
            // writes nothing.
            for (int i = 0; i < this.cards_.size(); i++) {
                output.b(21, this.cards_.get(i));
            }
            if ((this.bitField0_ & 1048576) == 1048576) {
                output.a(22, getRouterUserIdBytes());
            }
            if ((this.bitField0_ & 2097152) == 2097152) {
                output.a(23, this.routerFirstActive_);
            }
            if ((this.bitField0_ & 4194304) == 4194304) {
                output.a(24, this.routerTotalDisk_);
            }
            if ((this.bitField0_ & 8388608) == 8388608) {
                output.a(25, this.routerUsedDisk_);
            }
            for (int i = 0; i < this.routerUserShare_.size(); i++) {
                output.b(26, this.routerUserShare_.get(i));
            }
            for (int i = 0; i < this.routerDeviceList_.size(); i++) {
                output.b(27, this.routerDeviceList_.get(i));
            }
            if ((this.bitField0_ & 16777216) == 16777216) {
                output.a(28, getDeviceIdBytes());
            }
            for (int i = 0; i < this.props_.size(); i++) {
                output.b(29, this.props_.get(i));
            }
            h().a(output);
        }

        @Override
        public int b() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                // f.c pairs with the string writes, f.d with the long writes, f.e with nested
                // messages, f.b with the boolean and float writes, and f.g with batteryStatus.
                size += f.c(1, getStartIdBytes());
            }
            if ((this.bitField0_ & 2) == 2) {
                size += f.d(2, this.currentTime_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += f.d(3, this.startTime_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += f.c(4, getHardwareTypeBytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                size += f.c(5, getProductVendorBytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                size += f.e(6, this.buildVersion_);
            }
            if ((this.bitField0_ & 64) == 64) {
                size += f.c(7, getProductModelBytes());
            }
            if ((this.bitField0_ & 128) == 128) {
                size += f.e(8, this.hardwareVersion_);
            }
            if ((this.bitField0_ & 256) == 256) {
                size += f.c(9, getMacAddressBytes());
            }
            if ((this.bitField0_ & 512) == 512) {
                size += f.c(10, getOsTypeBytes());
            }
            if ((this.bitField0_ & 1024) == 1024) {
                size += f.b(11, this.isRoot_);
            }
            if ((this.bitField0_ & 2048) == 2048) {
                size += f.c(12, getCpVersionBytes());
            }
            if ((this.bitField0_ & 4096) == 4096) {
                size += f.e(13, this.osVersion_);
            }
            if ((this.bitField0_ & 8192) == 8192) {
                size += f.e(14, this.kernelVersion_);
            }
            if ((this.bitField0_ & 16384) == 16384) {
                size += f.e(15, this.uiVersion_);
            }
            if ((this.bitField0_ & 32768) == 32768) {
                size += f.c(16, getNetworkTypeBytes());
            }
            if ((this.bitField0_ & 65536) == 65536) {
                size += f.c(17, getIpAddressBytes());
            }
            if ((this.bitField0_ & 131072) == 131072) {
                size += f.b(18, this.bandWidth_);
            }
            if ((this.bitField0_ & 262144) == 262144) {
                size += f.c(19, getLocationBytes());
            }
            if ((this.bitField0_ & 524288) == 524288) {
                size += f.g(20, this.batteryStatus_);
            }
            for (int i = 0; i < this.cards_.size(); i++) {
                size += f.e(21, this.cards_.get(i));
            }
            if ((this.bitField0_ & 1048576) == 1048576) {
                size += f.c(22, getRouterUserIdBytes());
            }
            if ((this.bitField0_ & 2097152) == 2097152) {
                size += f.b(23, this.routerFirstActive_);
            }
            if ((this.bitField0_ & 4194304) == 4194304) {
                size += f.b(24, this.routerTotalDisk_);
            }
            if ((this.bitField0_ & 8388608) == 8388608) {
                size += f.b(25, this.routerUsedDisk_);
            }
            for (int i = 0; i < this.routerUserShare_.size(); i++) {
                size += f.e(26, this.routerUserShare_.get(i));
            }
            for (int i = 0; i < this.routerDeviceList_.size(); i++) {
                size += f.e(27, this.routerDeviceList_.get(i));
            }
            if ((this.bitField0_ & 16777216) == 16777216) {
                size += f.c(28, getDeviceIdBytes());
            }
            for (int i = 0; i < this.props_.size(); i++) {
                size += f.e(29, this.props_.get(i));
            }
            // Unknown fields are counted last, just as a(f) writes them last.
            size += h().b();
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() {
            return super.writeReplace();
        }

        /**
         * Both parseFrom overloads defer to PARSER.b on the same parser whose reads end in the
         * stream constructor.
         */
        public static DeviceInfo parseFrom(InputStream input) throws p {
            return PARSER.b(input);
        }

        public static DeviceInfo parseFrom(byte[] data) throws p {
            return PARSER.b(data);
        }

        /**
         * A new Builder starts from the same empty values that initFields gives a message, set by
         * the Builder's field initializers.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Merging the prototype sets only its present fields and appends its lists; passing
         * DEFAULT_INSTANCE returns the fresh builder untouched.
         */
        public static Builder newBuilderFrom(DeviceInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Gives a Builder filled with this message's present values, ready to be changed and built
         * into a new message.
         */
        public Builder toBuilder() {
            return newBuilderFrom(this);
        }

        /**
         * x and z return a filled copy of this message's Builder, while y returns an empty one.
         */
        @Override
        public u.a_2 x() {
            return toBuilder();
        }

        @Override
        public u.a_2 y() {
            return newBuilderForType();
        }

        @Override
        public v.a_2 z() {
            return toBuilder();
        }

        /**
         * Creates a Builder attached to parent through the private Builder(m.b_2) constructor.
         */
        protected Builder newBuilderForType(m.b_2 parent) {
            return new Builder(parent);
        }

        @Override
        protected u.a_2 b(m.b_2 parent) {
            return newBuilderForType(parent);
        }

        /**
         * Accumulates values for one DeviceInfo. Up to 524288 its presence bits match the
         * message's. Above that, 1048576 marks cards as a private ArrayList, routerUserId moves to
         * 2097152, routerFirstActive to 4194304, routerTotalDisk to 8388608 and routerUsedDisk to
         * 16777216. 33554432 and 67108864 mark the two router lists as private, deviceId sits at
         * 134217728, and 268435456 marks props as private.
         */
        public static final class Builder extends m.a_2 implements DeviceInfoOrBuilder {
            /**
             * When a list's aa is non-null it owns the entries and the matching plain list field
             * is null; the count and get methods check which storage is in use.
             */
            private aa<Card, Card.Builder, CardOrBuilder> cardsBuilder_;
            private boolean routerFirstActive_;
            private float routerTotalDisk_;
            private float routerUsedDisk_;
            private aa<RouterDevice, RouterDevice.Builder, RouterDeviceOrBuilder> routerUserShareBuilder_;
            private aa<RouterDevice, RouterDevice.Builder, RouterDeviceOrBuilder> routerDeviceListBuilder_;
            private aa<FieldBuilder, FieldBuilder.Builder, FieldBuilderOrBuilder> propsBuilder_;
            private int bitField0_;
            private long currentTime_;
            private long startTime_;
            /**
             * The five Version fields use the same split: once an ac exists, the plain field is
             * null and buildPartial takes the value from ac.c().
             */
            private ac<Version, Version.Builder, VersionOrBuilder> buildVersionBuilder_;
            private ac<Version, Version.Builder, VersionOrBuilder> hardwareVersionBuilder_;
            private boolean isRoot_;
            private ac<Version, Version.Builder, VersionOrBuilder> osVersionBuilder_;
            private ac<Version, Version.Builder, VersionOrBuilder> kernelVersionBuilder_;
            private ac<Version, Version.Builder, VersionOrBuilder> uiVersionBuilder_;
            private float bandWidth_;
            private int batteryStatus_;
            /**
             * These initializers mirror initFields, so a new Builder starts with empty strings,
             * default Versions and shared empty lists.
             */
            private Object startId_ = "";
            private Version buildVersion_ = Version.getDefaultInstance();
            private Object hardwareType_ = "";
            private Object productVendor_ = "";
            private Object productModel_ = "";
            private Version hardwareVersion_ = Version.getDefaultInstance();
            private Object macAddress_ = "";
            private Object osType_ = "";
            private Version osVersion_ = Version.getDefaultInstance();
            private Object cpVersion_ = "";
            private Version kernelVersion_ = Version.getDefaultInstance();
            private Version uiVersion_ = Version.getDefaultInstance();
            private Object networkType_ = "";
            private Object ipAddress_ = "";
            private Object location_ = "";
            private List<Card> cards_ = Collections.emptyList();
            private Object routerUserId_ = "";
            private List<RouterDevice> routerUserShare_ = Collections.emptyList();
            private List<RouterDevice> routerDeviceList_ = Collections.emptyList();
            private Object deviceId_ = "";
            private List<FieldBuilder> props_ = Collections.emptyList();

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(m.b_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When m.b is true, all nine nested builders are created up front; this moves the
             * Version values and lists into them and nulls the plain fields. Otherwise the plain
             * fields are used.
             */
            private void maybeForceBuilderInitialization() {
                if (m.b) {
                    getBuildVersionFieldBuilder();
                    getHardwareVersionFieldBuilder();
                    getOsVersionFieldBuilder();
                    getKernelVersionFieldBuilder();
                    getUiVersionFieldBuilder();
                    getCardsFieldBuilder();
                    getRouterUserShareFieldBuilder();
                    getRouterDeviceListFieldBuilder();
                    getPropsFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Copies other's present singular fields over this builder's, merges its Version
             * fields into the existing ones and appends its lists. For example, 2 cards here and 3
             * in other give 5, after copying into a private ArrayList. With no cards here, other's
             * read-only list is adopted directly and the private flag is cleared, so a later
             * addCards copies the list before adding.
             */
            public Builder mergeFrom(DeviceInfo other) {
                // The identity test against the shared default skips the whole merge; a different
                // message with equal content still goes through the full path.
                if (other == DeviceInfo.getDefaultInstance()) {
                    return this;
                }
                if (other.hasStartId()) {
                    this.bitField0_ |= 1;
                    // The raw Object is copied, so either a String or an already converted d
                    // carries over unchanged.
                    this.startId_ = other.startId_;
                    C();
                }
                if (other.hasCurrentTime()) {
                    // Numeric and boolean fields go through their setters, which set the same
                    // presence bits.
                    setCurrentTime(other.getCurrentTime());
                }
                if (other.hasStartTime()) {
                    setStartTime(other.getStartTime());
                }
                if (other.hasHardwareType()) {
                    this.bitField0_ |= 8;
                    this.hardwareType_ = other.hardwareType_;
                    C();
                }
                if (other.hasProductVendor()) {
                    this.bitField0_ |= 16;
                    this.productVendor_ = other.productVendor_;
                    C();
                }
                if (other.hasBuildVersion()) {
                    // Version fields are merged rather than replaced; see mergeBuildVersion for
                    // the rule.
                    mergeBuildVersion(other.getBuildVersion());
                }
                if (other.hasProductModel()) {
                    this.bitField0_ |= 64;
                    this.productModel_ = other.productModel_;
                    C();
                }
                if (other.hasHardwareVersion()) {
                    mergeHardwareVersion(other.getHardwareVersion());
                }
                if (other.hasMacAddress()) {
                    this.bitField0_ |= 256;
                    this.macAddress_ = other.macAddress_;
                    C();
                }
                if (other.hasOsType()) {
                    this.bitField0_ |= 512;
                    this.osType_ = other.osType_;
                    C();
                }
                if (other.hasIsRoot()) {
                    setIsRoot(other.getIsRoot());
                }
                if (other.hasCpVersion()) {
                    this.bitField0_ |= 2048;
                    this.cpVersion_ = other.cpVersion_;
                    C();
                }
                if (other.hasOsVersion()) {
                    mergeOsVersion(other.getOsVersion());
                }
                if (other.hasKernelVersion()) {
                    mergeKernelVersion(other.getKernelVersion());
                }
                if (other.hasUiVersion()) {
                    mergeUiVersion(other.getUiVersion());
                }
                if (other.hasNetworkType()) {
                    this.bitField0_ |= 32768;
                    this.networkType_ = other.networkType_;
                    C();
                }
                if (other.hasIpAddress()) {
                    this.bitField0_ |= 65536;
                    this.ipAddress_ = other.ipAddress_;
                    C();
                }
                if (other.hasBandWidth()) {
                    setBandWidth(other.getBandWidth());
                }
                if (other.hasLocation()) {
                    this.bitField0_ |= 262144;
                    this.location_ = other.location_;
                    C();
                }
                if (other.hasBatteryStatus()) {
                    setBatteryStatus(other.getBatteryStatus());
                }
                // Without an aa, an empty list here adopts other's list and clears bit 1048576, so
                // the next change copies it; a non-empty list is made private and extended. C()
                // runs only when other had cards.
                if (this.cardsBuilder_ == null) {
                    if (!other.cards_.isEmpty()) {
                        if (this.cards_.isEmpty()) {
                            this.cards_ = other.cards_;
                            this.bitField0_ &= -1048577;
                        } else {
                            ensureCardsIsMutable();
                            this.cards_.addAll(other.cards_);
                        }
                        C();
                    }
                } else if (!other.cards_.isEmpty()) {
                    // With an aa in use, a true d() drops the aa after calling its b(), adopts
                    // other's list and rebuilds an aa only if m.b is set. Otherwise other's cards
                    // are passed to the aa's a().
                    if (this.cardsBuilder_.d()) {
                        this.cardsBuilder_.b();
                        this.cardsBuilder_ = null;
                        this.cards_ = other.cards_;
                        this.bitField0_ &= -1048577;
                        this.cardsBuilder_ = m.b ? getCardsFieldBuilder() : null;
                    } else {
                        this.cardsBuilder_.a(other.cards_);
                    }
                }
                if (other.hasRouterUserId()) {
                    // Uses builder bit 2097152, not the message's 1048576, which here flags cards;
                    // buildPartial shifts it back.
                    this.bitField0_ |= 2097152;
                    this.routerUserId_ = other.routerUserId_;
                    C();
                }
                if (other.hasRouterFirstActive()) {
                    setRouterFirstActive(other.getRouterFirstActive());
                }
                if (other.hasRouterTotalDisk()) {
                    setRouterTotalDisk(other.getRouterTotalDisk());
                }
                if (other.hasRouterUsedDisk()) {
                    setRouterUsedDisk(other.getRouterUsedDisk());
                }
                // routerUserShare, and routerDeviceList below, repeat the cards logic with flags
                // 33554432 and 67108864.
                if (this.routerUserShareBuilder_ == null) {
                    if (!other.routerUserShare_.isEmpty()) {
                        if (this.routerUserShare_.isEmpty()) {
                            this.routerUserShare_ = other.routerUserShare_;
                            this.bitField0_ &= -33554433;
                        } else {
                            ensureRouterUserShareIsMutable();
                            this.routerUserShare_.addAll(other.routerUserShare_);
                        }
                        C();
                    }
                } else if (!other.routerUserShare_.isEmpty()) {
                    if (this.routerUserShareBuilder_.d()) {
                        this.routerUserShareBuilder_.b();
                        this.routerUserShareBuilder_ = null;
                        this.routerUserShare_ = other.routerUserShare_;
                        this.bitField0_ &= -33554433;
                        this.routerUserShareBuilder_ = m.b ? getRouterUserShareFieldBuilder() : null;
                    } else {
                        this.routerUserShareBuilder_.a(other.routerUserShare_);
                    }
                }
                if (this.routerDeviceListBuilder_ == null) {
                    if (!other.routerDeviceList_.isEmpty()) {
                        if (this.routerDeviceList_.isEmpty()) {
                            this.routerDeviceList_ = other.routerDeviceList_;
                            this.bitField0_ &= -67108865;
                        } else {
                            ensureRouterDeviceListIsMutable();
                            this.routerDeviceList_.addAll(other.routerDeviceList_);
                        }
                        C();
                    }
                } else if (!other.routerDeviceList_.isEmpty()) {
                    if (this.routerDeviceListBuilder_.d()) {
                        this.routerDeviceListBuilder_.b();
                        this.routerDeviceListBuilder_ = null;
                        this.routerDeviceList_ = other.routerDeviceList_;
                        this.bitField0_ &= -67108865;
                        this.routerDeviceListBuilder_ = m.b ? getRouterDeviceListFieldBuilder() : null;
                    } else {
                        this.routerDeviceListBuilder_.a(other.routerDeviceList_);
                    }
                }
                if (other.hasDeviceId()) {
                    // deviceId is bit 134217728 in the builder and maps to 16777216 in the
                    // message.
                    this.bitField0_ |= 134217728;
                    this.deviceId_ = other.deviceId_;
                    C();
                }
                // Props follow the same adopt-or-append rules, with flag 268435456.
                if (this.propsBuilder_ == null) {
                    if (!other.props_.isEmpty()) {
                        if (this.props_.isEmpty()) {
                            this.props_ = other.props_;
                            this.bitField0_ &= -268435457;
                        } else {
                            ensurePropsIsMutable();
                            this.props_.addAll(other.props_);
                        }
                        C();
                    }
                } else if (!other.props_.isEmpty()) {
                    if (this.propsBuilder_.d()) {
                        this.propsBuilder_.b();
                        this.propsBuilder_ = null;
                        this.props_ = other.props_;
                        this.bitField0_ &= -268435457;
                        this.propsBuilder_ = m.b ? getPropsFieldBuilder() : null;
                    } else {
                        this.propsBuilder_.a(other.props_);
                    }
                }
                // other's unknown fields, taken from h(), are handed to c after the known fields.
                c(other.h());
                return this;
            }

            @Override
            public h.a_2 b_() {
                // Returns the same descriptor the static block stored, shared by every Builder.
                return DeviceInfoOuterClass.descriptor;
            }

            @Override
            protected m.f d() {
                return DeviceInfoOuterClass.internalAccessorTable.a(DeviceInfo.class, Builder.class);
            }

            /**
             * Snapshots this builder with buildPartial and merges the result into a new Builder.
             * As a side effect, buildPartial freezes this builder's plain lists and clears their
             * private flags, so the next addition here copies the list first.
             */
            public Builder cloneBuilder() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public Object clone() {
                return cloneBuilder();
            }

            @Override
            public com.b.b.a_2.a_3 b() {
                return cloneBuilder();
            }

            @Override
            public com.b.b.b_2.a_2 c() {
                return cloneBuilder();
            }

            @Override
            public m.a_2 q() {
                return cloneBuilder();
            }

            public DeviceInfo defaultInstance() {
                return DeviceInfo.getDefaultInstance();
            }

            @Override
            public u A() {
                return defaultInstance();
            }

            /**
             * Runs buildPartial and then the message's a() check. A result that lacks startId or
             * currentTime, or has a failing nested entry, is not returned; b(result) is thrown
             * instead.
             */
            public DeviceInfo build() {
                DeviceInfo result = buildPartial();
                if (!result.a()) {
                    throw b(result);
                }
                return result;
            }

            /**
             * s and u return a checked build, while r and t return buildPartial without the check.
             */
            @Override
            public u s() {
                return build();
            }

            @Override
            public v u() {
                return build();
            }

            @Override
            public u r() {
                return buildPartial();
            }

            @Override
            public v t() {
                return buildPartial();
            }

            // From routerUserId on, the builder's presence bits sit one place above the message's.
            public DeviceInfo buildPartial() {
                // The message gets this builder's field values whether or not their bits are set;
                // the bits decide only presence. For example, builder bits 2 and 2097152
                // (currentTime and routerUserId) become message bits 2 and 1048576.
                DeviceInfo result = new DeviceInfo(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ = 1;
                }
                result.startId_ = this.startId_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.currentTime_ = this.currentTime_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.startTime_ = this.startTime_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.hardwareType_ = this.hardwareType_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.productVendor_ = this.productVendor_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }
                // While an ac is in use the plain buildVersion_ is null, so the value has to come
                // from the ac's c().
                if (this.buildVersionBuilder_ == null) {
                    result.buildVersion_ = this.buildVersion_;
                } else {
                    result.buildVersion_ = this.buildVersionBuilder_.c();
                }
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }
                result.productModel_ = this.productModel_;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }
                if (this.hardwareVersionBuilder_ == null) {
                    result.hardwareVersion_ = this.hardwareVersion_;
                } else {
                    result.hardwareVersion_ = this.hardwareVersionBuilder_.c();
                }
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }
                result.macAddress_ = this.macAddress_;
                if ((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }
                result.osType_ = this.osType_;
                if ((from_bitField0_ & 1024) == 1024) {
                    to_bitField0_ |= 1024;
                }
                result.isRoot_ = this.isRoot_;
                if ((from_bitField0_ & 2048) == 2048) {
                    to_bitField0_ |= 2048;
                }
                result.cpVersion_ = this.cpVersion_;
                if ((from_bitField0_ & 4096) == 4096) {
                    to_bitField0_ |= 4096;
                }
                if (this.osVersionBuilder_ == null) {
                    result.osVersion_ = this.osVersion_;
                } else {
                    result.osVersion_ = this.osVersionBuilder_.c();
                }
                if ((from_bitField0_ & 8192) == 8192) {
                    to_bitField0_ |= 8192;
                }
                if (this.kernelVersionBuilder_ == null) {
                    result.kernelVersion_ = this.kernelVersion_;
                } else {
                    result.kernelVersion_ = this.kernelVersionBuilder_.c();
                }
                if ((from_bitField0_ & 16384) == 16384) {
                    to_bitField0_ |= 16384;
                }
                if (this.uiVersionBuilder_ == null) {
                    result.uiVersion_ = this.uiVersion_;
                } else {
                    result.uiVersion_ = this.uiVersionBuilder_.c();
                }
                if ((from_bitField0_ & 32768) == 32768) {
                    to_bitField0_ |= 32768;
                }
                result.networkType_ = this.networkType_;
                if ((from_bitField0_ & 65536) == 65536) {
                    to_bitField0_ |= 65536;
                }
                result.ipAddress_ = this.ipAddress_;
                if ((from_bitField0_ & 131072) == 131072) {
                    to_bitField0_ |= 131072;
                }
                result.bandWidth_ = this.bandWidth_;
                if ((from_bitField0_ & 262144) == 262144) {
                    to_bitField0_ |= 262144;
                }
                result.location_ = this.location_;
                if ((from_bitField0_ & 524288) == 524288) {
                    to_bitField0_ |= 524288;
                }
                result.batteryStatus_ = this.batteryStatus_;
                // Freezing the list and clearing bit 1048576 lets the message and this builder
                // share one read-only list; a later addCards sees the clear flag and copies the
                // list before adding. With an aa, the list comes from its e().
                if (this.cardsBuilder_ == null) {
                    if ((this.bitField0_ & 1048576) == 1048576) {
                        this.cards_ = Collections.unmodifiableList(this.cards_);
                        this.bitField0_ &= -1048577;
                    }
                    result.cards_ = this.cards_;
                } else {
                    result.cards_ = this.cardsBuilder_.e();
                }
                // Builder bits 2097152 to 16777216 each shift down one place, to the message's
                // 1048576 to 8388608.
                if ((2097152 & from_bitField0_) == 2097152) {
                    to_bitField0_ |= 1048576;
                }
                result.routerUserId_ = this.routerUserId_;
                if ((4194304 & from_bitField0_) == 4194304) {
                    to_bitField0_ |= 2097152;
                }
                result.routerFirstActive_ = this.routerFirstActive_;
                if ((8388608 & from_bitField0_) == 8388608) {
                    to_bitField0_ |= 4194304;
                }
                result.routerTotalDisk_ = this.routerTotalDisk_;
                if ((16777216 & from_bitField0_) == 16777216) {
                    to_bitField0_ |= 8388608;
                }
                result.routerUsedDisk_ = this.routerUsedDisk_;
                if (this.routerUserShareBuilder_ == null) {
                    if ((this.bitField0_ & 33554432) == 33554432) {
                        this.routerUserShare_ = Collections.unmodifiableList(this.routerUserShare_);
                        this.bitField0_ &= -33554433;
                    }
                    result.routerUserShare_ = this.routerUserShare_;
                } else {
                    result.routerUserShare_ = this.routerUserShareBuilder_.e();
                }
                if (this.routerDeviceListBuilder_ == null) {
                    if ((this.bitField0_ & 67108864) == 67108864) {
                        this.routerDeviceList_ = Collections.unmodifiableList(this.routerDeviceList_);
                        this.bitField0_ &= -67108865;
                    }
                    result.routerDeviceList_ = this.routerDeviceList_;
                } else {
                    result.routerDeviceList_ = this.routerDeviceListBuilder_.e();
                }
                // Builder bit 134217728 becomes the message's 16777216 for deviceId.
                if ((134217728 & from_bitField0_) == 134217728) {
                    to_bitField0_ |= 16777216;
                }
                result.deviceId_ = this.deviceId_;
                if (this.propsBuilder_ == null) {
                    if ((this.bitField0_ & 268435456) == 268435456) {
                        this.props_ = Collections.unmodifiableList(this.props_);
                        this.bitField0_ &= -268435457;
                    }
                    result.props_ = this.props_;
                } else {
                    result.props_ = this.propsBuilder_.e();
                }
                // Assigned after all the copies. The new message's a() and b() caches start at -1
                // from its field initializers.
                result.bitField0_ = to_bitField0_;
                x();
                return result;
            }

            @Override
            public final boolean a() {
                if (!hasStartId() || !hasCurrentTime()) {
                    return false;
                }
                for (int i = 0; i < getCardsCount(); i++) {
                    if (!getCards(i).a()) {
                        return false;
                    }
                }
                for (int i2 = 0; i2 < getRouterUserShareCount(); i2++) {
                    if (!getRouterUserShare(i2).a()) {
                        return false;
                    }
                }
                for (int i3 = 0; i3 < getRouterDeviceListCount(); i3++) {
                    if (!getRouterDeviceList(i3).a()) {
                        return false;
                    }
                }
                for (int i4 = 0; i4 < getPropsCount(); i4++) {
                    if (!getProps(i4).a()) {
                        return false;
                    }
                }
                return true;
            }

            /**
             * Reads a whole message from input through PARSER and merges it. If reading throws p,
             * the partial message carried by the exception is still merged in finally before the
             * exception propagates, so fields read before the error stay in this builder. If no
             * partial message comes back, nothing is merged.
             */
            public Builder mergeFrom(e input, k extensionRegistry) throws p {
                DeviceInfo parsedMessage = null;
                try {
                    parsedMessage = DeviceInfo.PARSER.b(input, extensionRegistry);
                } catch (p e) {
                    parsedMessage = (DeviceInfo) e.a();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public com.b.b.a_2.a_3 a(e input, k extensionRegistry) throws p {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public com.b.b.b_2.a_2 b(e input, k extensionRegistry) throws p {
                return mergeFrom(input, extensionRegistry);
            }

            @Override
            public v.a_2 c(e input, k extensionRegistry) throws p {
                return mergeFrom(input, extensionRegistry);
            }

            /**
             * A DeviceInfo goes to the typed merge; any other u goes to the superclass's a().
             */
            public Builder mergeFrom(u other) {
                if (other instanceof DeviceInfo) {
                    return mergeFrom((DeviceInfo) other);
                }
                super.a(other);
                return this;
            }

            @Override
            public com.b.b.a_2.a_3 a(u other) {
                return mergeFrom(other);
            }

            @Override
            public u.a_2 c(u other) {
                return mergeFrom(other);
            }

            /**
             * These builder-side checks are used by a() and read the same low bits as the message
             * does.
             */
            public boolean hasStartId() {
                return (this.bitField0_ & 1) == 1;
            }

            public boolean hasCurrentTime() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * A null value throws NullPointerException before any state changes. Otherwise bit 1
             * is set and the String is stored; it is converted to d only when a built message asks
             * for its bytes form.
             */
            public Builder setStartId(String value) {
                if (value != null) {
                    this.bitField0_ |= 1;
                    this.startId_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Any long is accepted, including 0. Setting bit 2 is what satisfies the currentTime
             * requirement in build.
             */
            public Builder setCurrentTime(long value) {
                this.bitField0_ |= 2;
                this.currentTime_ = value;
                C();
                return this;
            }

            public Builder setStartTime(long value) {
                this.bitField0_ |= 4;
                this.startTime_ = value;
                C();
                return this;
            }

            public Builder setHardwareType(String value) {
                if (value != null) {
                    this.bitField0_ |= 8;
                    this.hardwareType_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setProductVendor(String value) {
                if (value != null) {
                    this.bitField0_ |= 16;
                    this.productVendor_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * On first use, moves buildVersion_ into a new ac built with B() and z() and nulls the
             * plain field. From then on setBuildVersion and mergeBuildVersion route to the ac, and
             * buildPartial reads the ac's c().
             */
            private ac<Version, Version.Builder, VersionOrBuilder> getBuildVersionFieldBuilder() {
                if (this.buildVersionBuilder_ == null) {
                    this.buildVersionBuilder_ = new ac<>(this.buildVersion_, B(), z());
                    this.buildVersion_ = null;
                }
                return this.buildVersionBuilder_;
            }

            public Builder setProductModel(String value) {
                if (value != null) {
                    this.bitField0_ |= 64;
                    this.productModel_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Hands hardwareVersion_ over to an ac in the same way.
             */
            private ac<Version, Version.Builder, VersionOrBuilder> getHardwareVersionFieldBuilder() {
                if (this.hardwareVersionBuilder_ == null) {
                    this.hardwareVersionBuilder_ = new ac<>(this.hardwareVersion_, B(), z());
                    this.hardwareVersion_ = null;
                }
                return this.hardwareVersionBuilder_;
            }

            public Builder setMacAddress(String value) {
                if (value != null) {
                    this.bitField0_ |= 256;
                    this.macAddress_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setOsType(String value) {
                if (value != null) {
                    this.bitField0_ |= 512;
                    this.osType_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Hands osVersion_ over to an ac in the same way.
             */
            private ac<Version, Version.Builder, VersionOrBuilder> getOsVersionFieldBuilder() {
                if (this.osVersionBuilder_ == null) {
                    this.osVersionBuilder_ = new ac<>(this.osVersion_, B(), z());
                    this.osVersion_ = null;
                }
                return this.osVersionBuilder_;
            }

            /**
             * Sets bit 1024 even when value is false, so a built message reports hasIsRoot as
             * true.
             */
            public Builder setIsRoot(boolean value) {
                this.bitField0_ |= 1024;
                this.isRoot_ = value;
                C();
                return this;
            }

            public Builder setCpVersion(String value) {
                if (value != null) {
                    this.bitField0_ |= 2048;
                    this.cpVersion_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Hands kernelVersion_ over to an ac in the same way.
             */
            private ac<Version, Version.Builder, VersionOrBuilder> getKernelVersionFieldBuilder() {
                if (this.kernelVersionBuilder_ == null) {
                    this.kernelVersionBuilder_ = new ac<>(this.kernelVersion_, B(), z());
                    this.kernelVersion_ = null;
                }
                return this.kernelVersionBuilder_;
            }

            /**
             * Hands uiVersion_ over to an ac in the same way.
             */
            private ac<Version, Version.Builder, VersionOrBuilder> getUiVersionFieldBuilder() {
                if (this.uiVersionBuilder_ == null) {
                    this.uiVersionBuilder_ = new ac<>(this.uiVersion_, B(), z());
                    this.uiVersion_ = null;
                }
                return this.uiVersionBuilder_;
            }

            /**
             * Any float is stored, with bit 131072 marking it present; this bit is the same in the
             * message.
             */
            public Builder setBandWidth(float value) {
                this.bitField0_ |= 131072;
                this.bandWidth_ = value;
                C();
                return this;
            }

            /**
             * Copy-on-write: while bit 1048576 is clear, the list may be the shared empty list or
             * one adopted from a message, so it is copied into a new ArrayList before the first
             * change. Afterwards changes go straight into the list.
             */
            private void ensureCardsIsMutable() {
                if ((this.bitField0_ & 1048576) != 1048576) {
                    this.cards_ = new ArrayList<>(this.cards_);
                    this.bitField0_ |= 1048576;
                }
            }

            /**
             * Gives the new aa the current list and whether that list is already private, then
             * nulls cards_; from then on counts and entries come from the aa.
             */
            private aa<Card, Card.Builder, CardOrBuilder> getCardsFieldBuilder() {
                if (this.cardsBuilder_ == null) {
                    this.cardsBuilder_ = new aa<>(this.cards_, (this.bitField0_ & 1048576) == 1048576, B(), z());
                    this.cards_ = null;
                }
                return this.cardsBuilder_;
            }

            /**
             * Uses builder bit 4194304, which buildPartial turns into the message's 2097152.
             */
            public Builder setRouterFirstActive(boolean value) {
                this.bitField0_ |= 4194304;
                this.routerFirstActive_ = value;
                C();
                return this;
            }

            /**
             * Uses bit 8388608 here and 4194304 in the message.
             */
            public Builder setRouterTotalDisk(float value) {
                this.bitField0_ |= 8388608;
                this.routerTotalDisk_ = value;
                C();
                return this;
            }

            /**
             * Uses bit 16777216 here and 8388608 in the message; in the message, 16777216 belongs
             * to deviceId.
             */
            public Builder setRouterUsedDisk(float value) {
                this.bitField0_ |= 16777216;
                this.routerUsedDisk_ = value;
                C();
                return this;
            }

            /**
             * Applies the same copy-on-write rule to routerUserShare_, with flag 33554432.
             */
            private void ensureRouterUserShareIsMutable() {
                if ((this.bitField0_ & 33554432) != 33554432) {
                    this.routerUserShare_ = new ArrayList<>(this.routerUserShare_);
                    this.bitField0_ |= 33554432;
                }
            }

            /**
             * Hands routerUserShare_ over to an aa, as getCardsFieldBuilder does for cards.
             */
            private aa<RouterDevice, RouterDevice.Builder, RouterDeviceOrBuilder> getRouterUserShareFieldBuilder() {
                if (this.routerUserShareBuilder_ == null) {
                    this.routerUserShareBuilder_ = new aa<>(this.routerUserShare_, (this.bitField0_ & 33554432) == 33554432, B(), z());
                    this.routerUserShare_ = null;
                }
                return this.routerUserShareBuilder_;
            }

            /**
             * Applies the same copy-on-write rule to routerDeviceList_, with flag 67108864.
             */
            private void ensureRouterDeviceListIsMutable() {
                if ((this.bitField0_ & 67108864) != 67108864) {
                    this.routerDeviceList_ = new ArrayList<>(this.routerDeviceList_);
                    this.bitField0_ |= 67108864;
                }
            }

            /**
             * Hands routerDeviceList_ over to an aa in the same way.
             */
            private aa<RouterDevice, RouterDevice.Builder, RouterDeviceOrBuilder> getRouterDeviceListFieldBuilder() {
                if (this.routerDeviceListBuilder_ == null) {
                    this.routerDeviceListBuilder_ = new aa<>(this.routerDeviceList_, (this.bitField0_ & 67108864) == 67108864, B(), z());
                    this.routerDeviceList_ = null;
                }
                return this.routerDeviceListBuilder_;
            }

            /**
             * Applies the same copy-on-write rule to props_, with flag 268435456.
             */
            private void ensurePropsIsMutable() {
                if ((this.bitField0_ & 268435456) != 268435456) {
                    this.props_ = new ArrayList<>(this.props_);
                    this.bitField0_ |= 268435456;
                }
            }

            /**
             * Hands props_ over to an aa in the same way.
             */
            private aa<FieldBuilder, FieldBuilder.Builder, FieldBuilderOrBuilder> getPropsFieldBuilder() {
                if (this.propsBuilder_ == null) {
                    this.propsBuilder_ = new aa<>(this.props_, (this.bitField0_ & 268435456) == 268435456, B(), z());
                    this.props_ = null;
                }
                return this.propsBuilder_;
            }

            /**
             * Stores the result of builderForValue.build(), not the builder itself; with an aa in
             * use, that result goes to the aa's a().
             */
            public Builder addProps(FieldBuilder.Builder builderForValue) {
                if (this.propsBuilder_ == null) {
                    ensurePropsIsMutable();
                    this.props_.add(builderForValue.build());
                    C();
                } else {
                    this.propsBuilder_.a(builderForValue.build());
                }
                return this;
            }

            /**
             * The null check guards only the plain-list path; with an aa in use, the value goes to
             * the aa's a() without a check here.
             */
            public Builder addCards(Card value) {
                if (this.cardsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    ensureCardsIsMutable();
                    this.cards_.add(value);
                    C();
                } else {
                    this.cardsBuilder_.a(value);
                }
                return this;
            }

            /**
             * Replaces buildVersion outright, unlike mergeBuildVersion. Null is rejected on the
             * plain path, and bit 32 is set on both paths.
             */
            public Builder setBuildVersion(Version value) {
                if (this.buildVersionBuilder_ == null) {
                    if (value != null) {
                        this.buildVersion_ = value;
                        C();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    this.buildVersionBuilder_.a(value);
                }
                this.bitField0_ |= 32;
                return this;
            }

            /**
             * If hardwareVersion is unset or still the default instance, value is taken as it is.
             * Otherwise a Version builder is seeded with the current value, value is merged onto
             * it and the combination is kept. With an ac in use, the value goes to the ac's b().
             */
            public Builder mergeHardwareVersion(Version value) {
                if (this.hardwareVersionBuilder_ == null) {
                    if ((this.bitField0_ & 128) != 128 || this.hardwareVersion_ == Version.getDefaultInstance()) {
                        this.hardwareVersion_ = value;
                    } else {
                        this.hardwareVersion_ = Version.newBuilderFrom(this.hardwareVersion_).mergeFrom(value).buildPartial();
                    }
                    C();
                } else {
                    this.hardwareVersionBuilder_.b(value);
                }
                this.bitField0_ |= 128;
                return this;
            }

            /**
             * Replaces osVersion, following the same paths as setBuildVersion, and sets bit 4096.
             */
            public Builder setOsVersion(Version value) {
                if (this.osVersionBuilder_ == null) {
                    if (value != null) {
                        this.osVersion_ = value;
                        C();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    this.osVersionBuilder_.a(value);
                }
                this.bitField0_ |= 4096;
                return this;
            }

            /**
             * Replaces kernelVersion, following the same paths as setBuildVersion, and sets bit
             * 8192.
             */
            public Builder setKernelVersion(Version value) {
                if (this.kernelVersionBuilder_ == null) {
                    if (value != null) {
                        this.kernelVersion_ = value;
                        C();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    this.kernelVersionBuilder_.a(value);
                }
                this.bitField0_ |= 8192;
                return this;
            }

            /**
             * Replaces hardwareVersion, following the same paths as setBuildVersion, and sets bit
             * 128.
             */
            public Builder setHardwareVersion(Version value) {
                if (this.hardwareVersionBuilder_ == null) {
                    if (value != null) {
                        this.hardwareVersion_ = value;
                        C();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    this.hardwareVersionBuilder_.a(value);
                }
                this.bitField0_ |= 128;
                return this;
            }

            /**
             * Replaces uiVersion, following the same paths as setBuildVersion, and sets bit 16384.
             */
            public Builder setUiVersion(Version value) {
                if (this.uiVersionBuilder_ == null) {
                    if (value != null) {
                        this.uiVersion_ = value;
                        C();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    this.uiVersionBuilder_.a(value);
                }
                this.bitField0_ |= 16384;
                return this;
            }

            public Builder setNetworkType(String value) {
                if (value != null) {
                    this.bitField0_ |= 32768;
                    this.networkType_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setIpAddress(String value) {
                if (value != null) {
                    this.bitField0_ |= 65536;
                    this.ipAddress_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder setLocation(String value) {
                if (value != null) {
                    this.bitField0_ |= 262144;
                    this.location_ = value;
                    C();
                    return this;
                }
                throw new NullPointerException();
            }

            /**
             * Any int is accepted; bit 524288 marks it present in both the builder and the
             * message.
             */
            public Builder setBatteryStatus(int value) {
                this.bitField0_ |= 524288;
                this.batteryStatus_ = value;
                C();
                return this;
            }

            /**
             * Applies the same merge rule as mergeHardwareVersion to osVersion, keyed on bit 4096.
             */
            public Builder mergeOsVersion(Version value) {
                if (this.osVersionBuilder_ == null) {
                    if ((this.bitField0_ & 4096) != 4096 || this.osVersion_ == Version.getDefaultInstance()) {
                        this.osVersion_ = value;
                    } else {
                        this.osVersion_ = Version.newBuilderFrom(this.osVersion_).mergeFrom(value).buildPartial();
                    }
                    C();
                } else {
                    this.osVersionBuilder_.b(value);
                }
                this.bitField0_ |= 4096;
                return this;
            }

            /**
             * Applies the same merge rule to kernelVersion, keyed on bit 8192.
             */
            public Builder mergeKernelVersion(Version value) {
                if (this.kernelVersionBuilder_ == null) {
                    if ((this.bitField0_ & 8192) != 8192 || this.kernelVersion_ == Version.getDefaultInstance()) {
                        this.kernelVersion_ = value;
                    } else {
                        this.kernelVersion_ = Version.newBuilderFrom(this.kernelVersion_).mergeFrom(value).buildPartial();
                    }
                    C();
                } else {
                    this.kernelVersionBuilder_.b(value);
                }
                this.bitField0_ |= 8192;
                return this;
            }

            /**
             * Applies the same merge rule to uiVersion, keyed on bit 16384.
             */
            public Builder mergeUiVersion(Version value) {
                if (this.uiVersionBuilder_ == null) {
                    if ((this.bitField0_ & 16384) != 16384 || this.uiVersion_ == Version.getDefaultInstance()) {
                        this.uiVersion_ = value;
                    } else {
                        this.uiVersion_ = Version.newBuilderFrom(this.uiVersion_).mergeFrom(value).buildPartial();
                    }
                    C();
                } else {
                    this.uiVersionBuilder_.b(value);
                }
                this.bitField0_ |= 16384;
                return this;
            }

            /**
             * Applies the same merge rule to buildVersion, keyed on bit 32; the builder's
             * mergeFrom uses it for field 6.
             */
            public Builder mergeBuildVersion(Version value) {
                if (this.buildVersionBuilder_ == null) {
                    if ((this.bitField0_ & 32) != 32 || this.buildVersion_ == Version.getDefaultInstance()) {
                        this.buildVersion_ = value;
                    } else {
                        this.buildVersion_ = Version.newBuilderFrom(this.buildVersion_).mergeFrom(value).buildPartial();
                    }
                    C();
                } else {
                    this.buildVersionBuilder_.b(value);
                }
                this.bitField0_ |= 32;
                return this;
            }

            public int getCardsCount() {
                // Reads from the aa when one exists and from the plain list otherwise; getCards
                // and the other list accessors below make the same choice.
                return this.cardsBuilder_ == null ? this.cards_.size() : this.cardsBuilder_.c();
            }

            public Card getCards(int index) {
                return this.cardsBuilder_ == null ? this.cards_.get(index) : this.cardsBuilder_.a(index);
            }

            public int getRouterUserShareCount() {
                return this.routerUserShareBuilder_ == null ? this.routerUserShare_.size() : this.routerUserShareBuilder_.c();
            }

            public RouterDevice getRouterUserShare(int index) {
                return this.routerUserShareBuilder_ == null ? this.routerUserShare_.get(index) : this.routerUserShareBuilder_.a(index);
            }

            public int getRouterDeviceListCount() {
                return this.routerDeviceListBuilder_ == null ? this.routerDeviceList_.size() : this.routerDeviceListBuilder_.c();
            }

            public RouterDevice getRouterDeviceList(int index) {
                return this.routerDeviceListBuilder_ == null ? this.routerDeviceList_.get(index) : this.routerDeviceListBuilder_.a(index);
            }

            public int getPropsCount() {
                return this.propsBuilder_ == null ? this.props_.size() : this.propsBuilder_.c();
            }

            public FieldBuilder getProps(int index) {
                return this.propsBuilder_ == null ? this.props_.get(index) : this.propsBuilder_.a(index);
            }
        }
    }
}
