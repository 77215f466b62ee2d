/*
 * Collects facts about the client machine and serializes them into a ByteBuffer2 as one record
 * that starts with type byte 9. The facts cover screen and display values, memory, CPU, OS and
 * Java strings, locale and device details. The constructor stores each int field in a scaled form,
 * and every writer multiplies it before writing, so no field is written raw. writeTo, writeFields
 * and writeFieldsAlt emit fields in the same order and widths. estimateSize and getEncodedSize
 * compute the same byte count for that record.
 */
package unnamed;

import net.runelite.rs.api.RSPlatformInfo;

public class PlatformInfoData extends LinkedNode implements RSPlatformInfo {
    int cpuCount;
    int memoryMb;
    String osVersion;
    /**
     * Matches the literal leading byte that each writer puts first.
     */
    static final int TYPE_PLATFORM = 9;
    static final int TYPE_NONE = 0;
    int revision;
    boolean safeMode;
    int sessionId;
    static final int TYPE_SHORT = 2;
    int height;
    int depth;
    int colorDepth;
    boolean touchEnabled;
    int screenWidth;
    int screenHeight;
    int fpsCap;
    String javaVersion;
    int width;
    int languageId;
    static final int TYPE_LONG = 4;
    String javaVendor;
    static final int TYPE_NULL = 3;
    int cpuSpeed;
    int availableMemory;
    String osName;
    String country;
    String language;
    /**
     * This default three-element array is replaced by the constructor argument. The writers emit
     * one varint per element, so the record grows with the array's length.
     */
    int[] screenMetrics = new int[3];
    int deviceFlags;
    String deviceModel;
    String deviceName;

    /**
     * Each int argument is multiplied by its own constant before storing. Strings, booleans and
     * the metrics array are kept as given. The array is stored by reference, so later changes by
     * the caller show up in what is written.
     */
    PlatformInfoData(int revision, boolean safeMode, int sessionId, int width, int height, int depth, int colorDepth, boolean touchEnabled, int screenWidth, int screenHeight, int fpsCap, int memoryMb, String osName, String osVersion, String javaVersion, String javaVendor, int cpuCount, int cpuSpeed, int availableMemory, int languageId, String country, String language, int[] screenMetrics, int deviceFlags, String deviceModel, String deviceName) {
        this.revision = 464714391 * revision;
        this.safeMode = safeMode;
        this.sessionId = 370339031 * sessionId;
        this.width = width * -986612885;
        this.height = -386141319 * height;
        this.depth = -1078359901 * depth;
        this.colorDepth = -1768054211 * colorDepth;
        this.touchEnabled = touchEnabled;
        this.screenWidth = screenWidth * 1819860447;
        this.screenHeight = screenHeight * -872826961;
        this.fpsCap = 1160747867 * fpsCap;
        this.memoryMb = memoryMb * -448575863;
        this.osName = osName;
        this.osVersion = osVersion;
        this.javaVersion = javaVersion;
        this.javaVendor = javaVendor;
        this.cpuCount = cpuCount * -300209053;
        this.cpuSpeed = cpuSpeed * 1874314055;
        this.availableMemory = availableMemory * 436510979;
        this.languageId = languageId * 1988286199;
        this.country = country;
        this.language = language;
        this.screenMetrics = screenMetrics;
        this.deviceFlags = deviceFlags * 426667781;
        this.deviceModel = deviceModel;
        this.deviceName = deviceName;
    }

    /**
     * Writes the record in a fixed order that the reading side depends on, so reordering fields or
     * changing a width breaks decoding. If safeMode is set and len equals 4095, the method returns
     * after only the type byte and revision are written. Otherwise len has no effect.
     */
    public void writeTo(ByteBuffer2 buffer, short len) {
        try {
            buffer.writeByte(9, (byte) 50);
            buffer.writeByte(this.revision * -1491327705, (byte) -20);
            int flag;
            // safeMode becomes a single byte, 1 for true and 0 for false.
            if (this.safeMode) {
                if (len == 4095) {
                    return;
                }

                flag = 1;
            } else {
                flag = 0;
            }

            buffer.writeByte(flag, (byte) -80);
            // Widths here are as follows: sessionId, screenWidth, memoryMb and cpuCount go out as
            // four-byte ints, and fpsCap as a two-byte short. The remaining numbers are single
            // bytes, except deviceFlags and the screen metrics, which are varints.
            buffer.writeInt(-1770862873 * this.sessionId, 1216458428);
            buffer.writeByte(this.width * 168679747, (byte) -39);
            buffer.writeByte(788596425 * this.height, (byte) 59);
            buffer.writeByte(this.depth * -1793496309, (byte) 113);
            buffer.writeByte(this.colorDepth * -1553431275, (byte) 40);
            buffer.writeByte(this.touchEnabled ? 1 : 0, (byte) -33);
            buffer.writeInt(this.screenWidth * -1639768545, -1393992933);
            buffer.writeByte(-1260912817 * this.screenHeight, (byte) -40);
            buffer.writeShort(this.fpsCap * -1168171821, (byte) 67);
            buffer.writeInt(121638841 * this.memoryMb, -1640790055);
            buffer.writeString(this.osName, -180354427);
            buffer.writeString(this.osVersion, 1181494491);
            buffer.writeString(this.javaVersion, -2125687232);
            buffer.writeString(this.javaVendor, 1375328523);
            buffer.writeByte(1336079991 * this.cpuSpeed, (byte) 10);
            buffer.writeInt(104379723 * this.cpuCount, -1667940455);
            buffer.writeString(this.country, 40260070);
            buffer.writeString(this.language, 2146594665);
            buffer.writeByte(this.availableMemory * 1881657771, (byte) -6);
            buffer.writeByte(733268679 * this.languageId, (byte) 0);
            int c = 0;

            // Writes each screen metric as a varint. Once the index passes the array's end, it
            // writes the device flags, model and name and returns.
            while (true) {
                if (c >= this.screenMetrics.length) {
                    buffer.writeVarInt(this.deviceFlags * 28181965, (byte) 45);
                    buffer.writeString(this.deviceModel, 449656784);
                    buffer.writeString(this.deviceName, 297036675);
                    return;
                }

                buffer.writeVarInt(this.screenMetrics[c], (byte) 35);
                ++c;
            }
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "os.c(" + ')');
        }
    }

    /**
     * Adds the encoded length of each of the eight strings to a fixed base of 39 for the
     * non-string fields. A field added to the writers must also be counted here. The int argument
     * is unused.
     */
    public int estimateSize(int i) {
        try {
            int v = 39;
            v += SpriteSlotEntry.encodedLength(this.osName, 1837453718);
            v += SpriteSlotEntry.encodedLength(this.osVersion, 1837453718);
            v += SpriteSlotEntry.encodedLength(this.javaVersion, 1837453718);
            v += SpriteSlotEntry.encodedLength(this.javaVendor, 1837453718);
            v += SpriteSlotEntry.encodedLength(this.country, 1837453718);
            v += SpriteSlotEntry.encodedLength(this.language, 1837453718);
            v += SpriteSlotEntry.encodedLength(this.deviceModel, 1837453718);
            v += SpriteSlotEntry.encodedLength(this.deviceName, 1837453718);
            return v;
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "os.p(" + ')');
        }
    }

    /**
     * Writes the same record as writeTo, but without the early return, so safeMode never shortens
     * the output.
     */
    public void writeFields(ByteBuffer2 buffer) {
        buffer.writeByte(9, (byte) 58);
        buffer.writeByte(this.revision * -1491327705, (byte) 8);
        buffer.writeByte(this.safeMode ? 1 : 0, (byte) -85);
        buffer.writeInt(-1770862873 * this.sessionId, -1630989627);
        buffer.writeByte(this.width * 225229949, (byte) -91);
        buffer.writeByte(2114595063 * this.height, (byte) 21);
        buffer.writeByte(this.depth * 1840004935, (byte) 59);
        buffer.writeByte(this.colorDepth * 1443321039, (byte) -53);
        buffer.writeByte(this.touchEnabled ? 1 : 0, (byte) -30);
        buffer.writeInt(this.screenWidth * -1639768545, -318435328);
        buffer.writeByte(-1260912817 * this.screenHeight, (byte) 36);
        buffer.writeShort(this.fpsCap * -1168171821, (byte) 81);
        buffer.writeInt(1114792439 * this.memoryMb, 1925341848);
        buffer.writeString(this.osName, 1183554540);
        buffer.writeString(this.osVersion, 237594468);
        buffer.writeString(this.javaVersion, -129233983);
        buffer.writeString(this.javaVendor, -1231885794);
        buffer.writeByte(1336079991 * this.cpuSpeed, (byte) -18);
        buffer.writeInt(1454170244 * this.cpuCount, -931296767);
        buffer.writeString(this.country, 929802128);
        buffer.writeString(this.language, -1182036131);
        buffer.writeByte(this.availableMemory * 1655494050, (byte) 83);
        buffer.writeByte(-1449877951 * this.languageId, (byte) 39);
        int i = 0;

        while (i < this.screenMetrics.length) {
            buffer.writeVarInt(this.screenMetrics[i], (byte) 12);
            ++i;
        }

        buffer.writeVarInt(this.deviceFlags * 28181965, (byte) -6);
        buffer.writeString(this.deviceModel, -1392575401);
        buffer.writeString(this.deviceName, -1064757258);
    }

    /**
     * Uses the same field order and widths as writeFields. However, sessionId, height,
     * screenWidth, fpsCap, memoryMb, cpuSpeed, cpuCount, languageId and deviceFlags each pass
     * through a different multiplier here.
     */
    public void writeFieldsAlt(ByteBuffer2 buffer) {
        buffer.writeByte(9, (byte) -54);
        buffer.writeByte(this.revision * -1491327705, (byte) -110);
        buffer.writeByte(this.safeMode ? 1 : 0, (byte) 48);
        buffer.writeInt(-959891594 * this.sessionId, -538434930);
        buffer.writeByte(this.width * 168679747, (byte) -5);
        buffer.writeByte(1129411283 * this.height, (byte) 29);
        buffer.writeByte(this.depth * -1793496309, (byte) -34);
        buffer.writeByte(this.colorDepth * -1553431275, (byte) -50);
        buffer.writeByte(this.touchEnabled ? 1 : 0, (byte) -80);
        buffer.writeInt(this.screenWidth * 1354566291, -1009040264);
        buffer.writeByte(2094716833 * this.screenHeight, (byte) 45);
        buffer.writeShort(this.fpsCap * -1138143552, (byte) 15);
        buffer.writeInt(176222656 * this.memoryMb, 1738986329);
        buffer.writeString(this.osName, 953183971);
        buffer.writeString(this.osVersion, -496700554);
        buffer.writeString(this.javaVersion, 381700070);
        buffer.writeString(this.javaVendor, 2117718707);
        buffer.writeByte(908958008 * this.cpuSpeed, (byte) -11);
        buffer.writeInt(-82774760 * this.cpuCount, 543421759);
        buffer.writeString(this.country, -2124451585);
        buffer.writeString(this.language, 507368285);
        buffer.writeByte(this.availableMemory * 1881657771, (byte) 38);
        buffer.writeByte(878043919 * this.languageId, (byte) -2);
        int c = 0;

        while (c < this.screenMetrics.length) {
            buffer.writeVarInt(this.screenMetrics[c], (byte) -43);
            ++c;
        }

        buffer.writeVarInt(this.deviceFlags * 745597692, (byte) -12);
        buffer.writeString(this.deviceModel, -652283182);
        buffer.writeString(this.deviceName, -349580147);
    }

    /**
     * Gives the same result as estimateSize, computed without the exception wrapper.
     */
    public int getEncodedSize() {
        int v = 39;
        v += SpriteSlotEntry.encodedLength(this.osName, 1837453718);
        v += SpriteSlotEntry.encodedLength(this.osVersion, 1837453718);
        v += SpriteSlotEntry.encodedLength(this.javaVersion, 1837453718);
        v += SpriteSlotEntry.encodedLength(this.javaVendor, 1837453718);
        v += SpriteSlotEntry.encodedLength(this.country, 1837453718);
        v += SpriteSlotEntry.encodedLength(this.language, 1837453718);
        v += SpriteSlotEntry.encodedLength(this.deviceModel, 1837453718);
        v += SpriteSlotEntry.encodedLength(this.deviceName, 1837453718);
        return v;
    }
}
