package com.zentezo.component.basetool.algorithm;

/**
 * Converts between primitive values and byte arrays. The int, short and float methods use
 * little-endian order (least significant byte first), while the long array pair uses big-endian
 * order, and each reader matches its own writer. The array readers that test for null return null
 * for null input; the other methods throw on null or on offsets past the end.
 */
public class ByteUtil {

    /**
     * Reads four bytes starting at index as a little-endian float. For example, bytes 00 00 80 3F
     * give bits 0x3F800000, which is 1.0f.
     */
    public static float bytesToFloat(byte[] b, int index) {
        int l;
        l = b[index + 0];
        // Each byte is sign-extended when it is widened, so the mask after every OR clears the
        // high bits it spread. The compound assignments narrow the long result back to int.
        l &= 0xff;
        l |= ((long) b[index + 1] << 8);
        l &= 0xffff;
        l |= ((long) b[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) b[index + 3] << 24);
        return Float.intBitsToFloat((int) l);
    }

    /**
     * The low byte comes first and is masked to stop sign extension, and the cast keeps only 16
     * bits, so bytes 34 12 give 0x1234.
     */
    public static short bytesToShort(byte[] bytes, int offset) {
        return (short) (bytes[offset + 0] & 0xff | (bytes[offset + 1] << 8));
    }

    public static int[] bytesToIntArray(byte[] bytes) {

        if (bytes != null) {
            // Only whole groups of four are read, so a 6-byte input gives one int and its last two
            // bytes are ignored.
            int[] intData = new int[bytes.length / 4];

            int i = 0;
            for (int index = 0; index < intData.length; index += 1) {
                int value = 0;
                i = index * 4;
                value = ((bytes[i + 0] & 0xFF) | (bytes[i + 1] << 8));
                value &= 0xFFFF;
                value |= (bytes[i + 2] << 16);
                value &= 0xFFFFFF;
                // The top byte needs no mask because shifting it by 24 pushes its sign-extension
                // bits out of the int.
                value |= (bytes[i + 3] << 24);
                intData[index] = value;
            }

            return intData;
        }
        return null;
    }

    public static byte[] intArrayToBytes(int[] array) {
        if (array != null) {
            byte[] byte_arr = new byte[array.length * 4];

            int temp = 0;
            for (int i = 0; i < array.length; i++) { // int 数组
                temp = array[i];
                for (int j = 0; j < 4; j++) { // 每个int数据转换为4个byte存储
                    // The cast keeps the low byte, so 0x01020304 is written as 04 03 02 01. The
                    // sign-preserving shift does not matter, since only the low 8 bits are used
                    // each time.
                    byte_arr[i * 4 + j] = (byte) temp;
                    temp = temp >> 8; // 向右移8位
                }
            }
            return byte_arr;
        }
        return null;

    }


    public static long[] byteToLongArray(byte[] bytes) {
        // Bytes past the last full group of eight are ignored, and a null array throws.
        int len = bytes.length / 8;
        long[] longs = new long[len];
        for (int i = 0; i < len; i++) {
            // The first byte of each group becomes the most significant, which mirrors the layout
            // longArrayToByte writes.
            longs[i] = bytes[i * 8 + 0] & 0xffL;
            longs[i] = longs[i] << 8 | bytes[i * 8 + 1] & 0xffL;
            longs[i] = longs[i] << 8 | bytes[i * 8 + 2] & 0xffL;
            longs[i] = longs[i] << 8 | bytes[i * 8 + 3] & 0xffL;
            longs[i] = longs[i] << 8 | bytes[i * 8 + 4] & 0xffL;
            longs[i] = longs[i] << 8 | bytes[i * 8 + 5] & 0xffL;
            longs[i] = longs[i] << 8 | bytes[i * 8 + 6] & 0xffL;
            longs[i] = longs[i] << 8 | bytes[i * 8 + 7] & 0xffL;
        }
        return longs;
    }

    public static byte[] longArrayToByte(long[] longs) {
        byte[] bytes = new byte[longs.length * 8];
        for (int i = 0; i < longs.length; i++) {
            bytes[i * 8 + 0] = (byte) (longs[i] >> 56);
            bytes[i * 8 + 1] = (byte) (longs[i] >> 48);
            bytes[i * 8 + 2] = (byte) (longs[i] >> 40);
            bytes[i * 8 + 3] = (byte) (longs[i] >> 32);
            bytes[i * 8 + 4] = (byte) (longs[i] >> 24);
            bytes[i * 8 + 5] = (byte) (longs[i] >> 16);
            bytes[i * 8 + 6] = (byte) (longs[i] >> 8);
            bytes[i * 8 + 7] = (byte) (longs[i] >> 0);
        }
        return bytes;
    }

    public static float[] bytesTofloatArray(byte[] bytes) {

        if (bytes != null) {
            // Same decoding as bytesToIntArray, except that each int is reinterpreted as float
            // bits.
            float[] intData = new float[bytes.length / 4];

            int i = 0;
            for (int index = 0; index < intData.length; index += 1) {
                int value = 0;
                i = index * 4;
                value = ((bytes[i + 0] & 0xFF) | (bytes[i + 1] << 8));
                value &= 0xFFFF;
                value |= (bytes[i + 2] << 16);
                value &= 0xFFFFFF;
                value |= (bytes[i + 3] << 24);
                intData[index] = Float.intBitsToFloat(value);
            }

            return intData;
        }
        return null;

    }

    /**
     * start and length count floats, not bytes, so start 2 and length 3 read bytes 8 through 19.
     */
    public static float[] bytesTofloatArray(byte[] bytes, int start, int length) {

        if (bytes != null) {
            float[] intData = new float[length];

            int i = 0;
            for (int index = 0; index < intData.length; index += 1) {
                int value = 0;
                i = (index + start) * 4;
                value = ((bytes[i + 0] & 0xFF) | (bytes[i + 1] << 8));
                value &= 0xFFFF;
                value |= (bytes[i + 2] << 16);
                value &= 0xFFFFFF;
                value |= (bytes[i + 3] << 24);
                intData[index] = Float.intBitsToFloat(value);
            }

            return intData;
        }
        return null;

    }

    public static byte[] floatArrayToBytes(float[] floatValues) {
        if (floatValues != null) {
            byte[] byte_arr = new byte[floatValues.length * 4];

            int temp = 0;
            for (int i = 0; i < floatValues.length; i++) { // float 数组
                // floatToIntBits maps every NaN to one canonical bit pattern, so distinct NaN
                // payloads are not kept.
                temp = Float.floatToIntBits(floatValues[i]);
                for (int j = 0; j < 4; j++) { // 每个float数据转换为4个byte存储
                    byte_arr[i * 4 + j] = (byte) temp;
                    temp = temp >> 8; // 向右移8位
                }
            }
            return byte_arr;
        }
        return null;
    }

    /**
     * Writes the low byte at offset and the high byte after it, which is the layout bytesToShort
     * reads.
     */
    public static void shortToBytes(byte[] bytes, short value, int offset) {
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 0] = (byte) (value >> 0);
    }

    public static void floatToBytes(byte[] bytes, float value, int offset) {
        int temp = Float.floatToIntBits(value);
        for (int i = 0; i < 4; i++) { // 每个float数据转换为4个byte存储
            // byteValue keeps the low 8 bits just as a cast would, giving the little-endian layout
            // that bytesToFloat reads.
            bytes[offset + i] = new Integer(temp).byteValue(); // 将int强制转换为byte类型
            temp = temp >> 8; // 向右移8位
        }
    }
}
