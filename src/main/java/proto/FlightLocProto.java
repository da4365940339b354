/*
 * Decodes one FlightLoc protobuf message from a byte array without generated code. parseFrom
 * creates an instance holding proto3 defaults, then mergeFrom reads tags from a CodedInputStream
 * and stores each known field whose wire type matches. Anything else, including a known field
 * number sent with another wire type, goes to skipField, so a sender can add fields without
 * breaking this reader. Each double has a paired Status field defaulting to INVALID, so a value
 * the sender left out reads as 0.0 marked INVALID. Only getters are exposed; nothing here encodes.
 */
package proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.WireFormat;

import java.io.IOException;

/**
 * ADS-B 推送消息（FlightLoc），由 ADS-B 长连接以二进制帧发来，一帧一条。
 * <p>
 * Written by hand in the form protoc gives for this schema (proto3, java_outer_classname
 * FlightLocProto); it reads the protobuf wire format, and fields it does not know are skipped:
 * <pre>
 * enum Status { INVALID = 0; VALID = 1; }   // 0: 该值无效或没有
 * message FlightLoc {
 *   string anum = 1;          // 注册号
 *   string fnum = 2;          // 航班号
 *   double lng = 3;   Status lng_status = 4;
 *   double lat = 5;   Status lat_status = 6;   // WGS-84 度
 *   int64  time = 7;          // 定位时间，秒
 *   double ang = 8;   Status ang_status = 9;   // 航向，度，正北顺时针
 *   double spd = 10;  Status spd_status = 11;  // 地速，公里/小时
 *   double vspd = 12; Status vspd_status = 13; // 垂直速度，米/秒
 *   double alt = 14;  Status alt_status = 15;  // 高度，米
 *   int32  squawk = 16;       // 应答机编码
 *   string airline = 17;      // 航司
 *   string org = 18;          // 起飞机场
 *   string dst = 19;          // 目的机场
 * }
 * </pre>
 */
public final class FlightLocProto {

    /**
     * The outer class only groups Status and FlightLoc, so it is never instantiated.
     */
    private FlightLocProto() {
    }

    /**
     * 字段状态：0 为无效（没有这个值）
     */
    public enum Status {
        INVALID(0),
        VALID(1),
        /**
         * Not a wire value. forNumber returns it for any number other than 0 or 1, so an
         * unexpected status is kept as unknown instead of failing the parse, and getNumber then
         * reports -1.
         */
        UNRECOGNIZED(-1);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getNumber() {
            return value;
        }

        /**
         * For example, forNumber(1) gives VALID and forNumber(2) gives UNRECOGNIZED; the number
         * that arrived is not kept.
         */
        public static Status forNumber(int value) {
            switch (value) {
                case 0:
                    return INVALID;
                case 1:
                    return VALID;
                default:
                    return UNRECOGNIZED;
            }
        }
    }

    /**
     * 一架飞机的一次定位
     */
    public static final class FlightLoc {
        /**
         * Strings start empty and numbers start at zero, matching proto3 defaults, so no getter
         * returns null for an absent field.
         */
        private String anum = "";
        private String fnum = "";
        private double lng;
        /**
         * INVALID is number 0, the proto3 default for an absent enum, so an omitted status and an
         * explicit 0 read the same.
         */
        private Status lngStatus = Status.INVALID;
        private double lat;
        private Status latStatus = Status.INVALID;
        private long time;
        private double ang;
        private Status angStatus = Status.INVALID;
        private double spd;
        private Status spdStatus = Status.INVALID;
        private double vspd;
        private Status vspdStatus = Status.INVALID;
        private double alt;
        private Status altStatus = Status.INVALID;
        private int squawk;
        private String airline = "";
        private String org = "";
        private String dst = "";

        private FlightLoc() {
        }

        /**
         * Builds a new instance per call. A field that appears more than once in the data keeps
         * the last value read, because mergeFrom overwrites.
         */
        public static FlightLoc parseFrom(byte[] data) throws InvalidProtocolBufferException {
            FlightLoc loc = new FlightLoc();
            CodedInputStream input = CodedInputStream.newInstance(data);
            try {
                loc.mergeFrom(input);
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return loc;
        }

        private void mergeFrom(CodedInputStream input) throws IOException {
            while (true) {
                // readTag returns 0 at the end of the input, which ends the message.
                int tag = input.readTag();
                if (tag == 0) {
                    return;
                }
                // A tag is the field number shifted left three bits plus the wire type. For
                // example, tag 25 is (3<<3)|1: field 3 with wire type 1 (FIXED64), which is lng.
                int wireType = WireFormat.getTagWireType(tag);
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1:
                        // break, unlike continue, leaves the switch and reaches skipField, so a
                        // value with the wrong wire type is skipped instead of being misread.
                        if (wireType != WireFormat.WIRETYPE_LENGTH_DELIMITED) break;
                        // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes
                        // that are not valid UTF-8, which fails the whole parse.
                        anum = input.readStringRequireUtf8();
                        continue;
                    case 2:
                        if (wireType != WireFormat.WIRETYPE_LENGTH_DELIMITED) break;
                        fnum = input.readStringRequireUtf8();
                        continue;
                    case 3:
                        if (wireType != WireFormat.WIRETYPE_FIXED64) break;
                        lng = input.readDouble();
                        continue;
                    case 4:
                        if (wireType != WireFormat.WIRETYPE_VARINT) break;
                        // readEnum reads a varint, and forNumber maps anything but 0 or 1 to
                        // UNRECOGNIZED.
                        lngStatus = Status.forNumber(input.readEnum());
                        continue;
                    case 5:
                        if (wireType != WireFormat.WIRETYPE_FIXED64) break;
                        lat = input.readDouble();
                        continue;
                    case 6:
                        if (wireType != WireFormat.WIRETYPE_VARINT) break;
                        latStatus = Status.forNumber(input.readEnum());
                        continue;
                    case 7:
                        if (wireType != WireFormat.WIRETYPE_VARINT) break;
                        // readInt64 reads the plain, not zigzag, varint that int64 uses.
                        time = input.readInt64();
                        continue;
                    case 8:
                        if (wireType != WireFormat.WIRETYPE_FIXED64) break;
                        ang = input.readDouble();
                        continue;
                    case 9:
                        if (wireType != WireFormat.WIRETYPE_VARINT) break;
                        angStatus = Status.forNumber(input.readEnum());
                        continue;
                    case 10:
                        if (wireType != WireFormat.WIRETYPE_FIXED64) break;
                        spd = input.readDouble();
                        continue;
                    case 11:
                        if (wireType != WireFormat.WIRETYPE_VARINT) break;
                        spdStatus = Status.forNumber(input.readEnum());
                        continue;
                    case 12:
                        if (wireType != WireFormat.WIRETYPE_FIXED64) break;
                        vspd = input.readDouble();
                        continue;
                    case 13:
                        if (wireType != WireFormat.WIRETYPE_VARINT) break;
                        vspdStatus = Status.forNumber(input.readEnum());
                        continue;
                    case 14:
                        if (wireType != WireFormat.WIRETYPE_FIXED64) break;
                        alt = input.readDouble();
                        continue;
                    case 15:
                        if (wireType != WireFormat.WIRETYPE_VARINT) break;
                        altStatus = Status.forNumber(input.readEnum());
                        continue;
                    case 16:
                        if (wireType != WireFormat.WIRETYPE_VARINT) break;
                        // int32 is also a plain varint: a negative value arrives sign-extended to
                        // ten bytes, and readInt32 keeps its low 32 bits.
                        squawk = input.readInt32();
                        continue;
                    case 17:
                        if (wireType != WireFormat.WIRETYPE_LENGTH_DELIMITED) break;
                        airline = input.readStringRequireUtf8();
                        continue;
                    case 18:
                        if (wireType != WireFormat.WIRETYPE_LENGTH_DELIMITED) break;
                        org = input.readStringRequireUtf8();
                        continue;
                    case 19:
                        if (wireType != WireFormat.WIRETYPE_LENGTH_DELIMITED) break;
                        dst = input.readStringRequireUtf8();
                        continue;
                    default:
                        break;
                }
                // 未知字段（或线型不符）跳过
                if (!input.skipField(tag)) {
                    return;
                }
            }
        }

        public String getAnum() {
            return anum;
        }

        public String getFnum() {
            return fnum;
        }

        /**
         * Check getLngStatus before using this value: when the status is INVALID the number is not
         * a position to rely on.
         */
        public double getLng() {
            return lng;
        }

        public Status getLngStatus() {
            return lngStatus;
        }

        public double getLat() {
            return lat;
        }

        public Status getLatStatus() {
            return latStatus;
        }

        /**
         * Zero when the message carried no time.
         */
        public long getTime() {
            return time;
        }

        public double getAng() {
            return ang;
        }

        public Status getAngStatus() {
            return angStatus;
        }

        public double getSpd() {
            return spd;
        }

        public Status getSpdStatus() {
            return spdStatus;
        }

        public double getVspd() {
            return vspd;
        }

        public Status getVspdStatus() {
            return vspdStatus;
        }

        public double getAlt() {
            return alt;
        }

        public Status getAltStatus() {
            return altStatus;
        }

        /**
         * Reads 0 both when absent and when sent as 0, because no status field accompanies it.
         */
        public int getSquawk() {
            return squawk;
        }

        public String getAirline() {
            return airline;
        }

        public String getOrg() {
            return org;
        }

        public String getDst() {
            return dst;
        }
    }
}
