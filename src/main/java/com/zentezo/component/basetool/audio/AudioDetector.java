/*
 * Guesses an audio file's extension from its leading bytes, falling back to the path's suffix.
 * detectMediaFileExtension reads the file in 2048-byte blocks: it tests the first block with
 * isM4AHeader, then scans every block with detectMp3 for any pattern in MP3_IDEN_ARR. If neither
 * matches, a wav or flac ending on the path decides, otherwise the empty string is returned. The
 * other checks work on a byte array the caller has already read and share no state.
 */
package com.zentezo.component.basetool.audio;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AudioDetector {

    public static final String M4A_EXTENSION = ".m4a";

    public static final String AAC_EXTENSION = ".aac";

    public static final String MP3_EXTENSION = ".mp3";

    public static final String WAV_EXTENSION = ".wav";

    public static final String FLAC_EXTENSION = ".flac";

    /**
     * Three-byte pattern; like all of the MP3_IDEN arrays it can match at any offset in the
     * buffer, not only at the file start.
     */
    private static final byte[] MP3_IDEN_1_BYTE1TO3 = {(byte)0x49, (byte)0x44, (byte)0x33};

    /**
     * The two-byte patterns are 0xFF followed by a second byte in F2-F7, FA-FF or E2-E7.
     */
    private static final byte[] MP3_IDEN_2_BYTE1TO2 = {(byte)0xFF, (byte)0xFA};

    private static final byte[] MP3_IDEN_3_BYTE1TO2 = {(byte)0xFF, (byte)0xFB};

    private static final byte[] MP3_IDEN_4_BYTE1TO2 = {(byte)0xFF, (byte)0xFC};

    private static final byte[] MP3_IDEN_5_BYTE1TO2 = {(byte)0xFF, (byte)0xFD};

    private static final byte[] MP3_IDEN_6_BYTE1TO2 = {(byte)0xFF, (byte)0xFE};

    private static final byte[] MP3_IDEN_7_BYTE1TO2 = {(byte)0xFF, (byte)0xFF};

    private static final byte[] MP3_IDEN_8_BYTE1TO2 = {(byte)0xFF, (byte)0xF2};

    private static final byte[] MP3_IDEN_9_BYTE1TO2 = {(byte)0xFF, (byte)0xF3};

    private static final byte[] MP3_IDEN_10_BYTE1TO2 = {(byte)0xFF, (byte)0xF4};

    private static final byte[] MP3_IDEN_11_BYTE1TO2 = {(byte)0xFF, (byte)0xF5};

    private static final byte[] MP3_IDEN_12_BYTE1TO2 = {(byte)0xFF, (byte)0xF6};

    private static final byte[] MP3_IDEN_13_BYTE1TO2 = {(byte)0xFF, (byte)0xF7};

    private static final byte[] MP3_IDEN_14_BYTE1TO2 = {(byte)0xFF, (byte)0xE2};

    private static final byte[] MP3_IDEN_15_BYTE1TO2 = {(byte)0xFF, (byte)0xE3};

    private static final byte[] MP3_IDEN_16_BYTE1TO2 = {(byte)0xFF, (byte)0xE4};

    private static final byte[] MP3_IDEN_17_BYTE1TO2 = {(byte)0xFF, (byte)0xE5};

    private static final byte[] MP3_IDEN_18_BYTE1TO2 = {(byte)0xFF, (byte)0xE6};

    private static final byte[] MP3_IDEN_19_BYTE1TO2 = {(byte)0xFF, (byte)0xE7};

    /**
     * detectM4A compares these against header positions 4 to 7, so the first four bytes may hold
     * anything.
     */
    private static final byte[] M4A_IDEN_1_BYTE5TO8 = {(byte) 0x66, (byte) 0x74, (byte)0x79, (byte)0x70 };

    /**
     * Order does not change the result, since detectMp3 accepts a match of any pattern at any
     * offset.
     */
    private static final byte[][] MP3_IDEN_ARR = {MP3_IDEN_1_BYTE1TO3,MP3_IDEN_2_BYTE1TO2,MP3_IDEN_3_BYTE1TO2,MP3_IDEN_4_BYTE1TO2,
            MP3_IDEN_5_BYTE1TO2,MP3_IDEN_6_BYTE1TO2,MP3_IDEN_7_BYTE1TO2,MP3_IDEN_8_BYTE1TO2,MP3_IDEN_9_BYTE1TO2,
            MP3_IDEN_10_BYTE1TO2,MP3_IDEN_11_BYTE1TO2,MP3_IDEN_12_BYTE1TO2,MP3_IDEN_13_BYTE1TO2,MP3_IDEN_14_BYTE1TO2,
            MP3_IDEN_15_BYTE1TO2,MP3_IDEN_16_BYTE1TO2,MP3_IDEN_17_BYTE1TO2,MP3_IDEN_18_BYTE1TO2,MP3_IDEN_19_BYTE1TO2};

    /**
     * Null input or fewer than 8 bytes gives false; otherwise true only when all four bytes at
     * indexes 4 to 7 match.
     */
    public static boolean detectM4A(byte[] header) {
        boolean result = false;
        // The length check keeps header[i + 4] within bounds, since the highest index read is 7.
        if (header != null && header.length >= 8) {
            result = true;
            for (int i = 0; i < M4A_IDEN_1_BYTE5TO8.length; i++) {
                if (header[i + 4] != M4A_IDEN_1_BYTE5TO8[i]) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns one of the extension constants, or "" when nothing matches or when any exception is
     * thrown, such as a missing file.
     */
    public static String detectMediaFileExtension(String filePath) {
        byte[] readByte = new byte[2048];
        FileInputStream inputStream = null;
        try {
            File file = new File(filePath);
            inputStream = new FileInputStream(file);

            int offset = 0;
            int readCount = 0;

            // On an empty file read returns -1, which isM4AHeader rejects because it is below 10.
            readCount = inputStream.read(readByte);
            // This check runs before the MP3 scan, so a first block that passes it is reported as
            // .m4a even if it also holds an MP3 pattern.
            if (isM4AHeader(readByte, readCount)) {
                return M4A_EXTENSION;
            }

            while (true) {
                if (detectMp3(readByte)) {
                    return MP3_EXTENSION;
                }
                // offset counts the bytes read so far; for a 5000-byte file the reads return 2048,
                // 2048 and 904, offset reaches 5000 and the loop stops without another read.
                offset += readCount;

                if (offset >= file.length()) {
                    break;
                }

                readCount = inputStream.read(readByte);

                // read returns -1 at the end of the stream, which also ends the loop.
                if (readCount <= 0) {
                    break;
                }
            }

            // Only these exact case forms are matched and no dot is needed, so "a.wAV" yields ""
            // while "awav" yields ".wav".
            if (filePath.endsWith("wav") || filePath.endsWith("WAV") || filePath.endsWith("Wav")) {
                return WAV_EXTENSION;
            }
            if (filePath.endsWith("flac") || filePath.endsWith("FLAC") || filePath.endsWith("Flac")) {
                return FLAC_EXTENSION;
            }

            return "";
        } catch (Exception e) {
            return "";
        } finally {
            // Runs after every return and after an exception, so the stream is closed on each
            // path; a failure while closing is ignored.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (IOException ioException) {
                    //nothing
                }
            }
        }
    }

    /**
     * Tries each offset from 0 and each pattern at that offset, and returns true at the first full
     * match; for {0x00, 0xFF, 0xFB} the pattern 0xFF 0xFB matches at offset 1.
     */
    public static boolean detectMp3(byte[] header) {
        if (header == null) {
            return false;
        }

        boolean detected = false;
        boolean check = false;

        for (int coffsize = 0; coffsize < header.length; coffsize++) {
            for (byte[] iden : MP3_IDEN_ARR) {
                check = false;

                // Patterns that would run past the end are skipped, so a lone 0xFF in the last
                // position never matches.
                if ((coffsize + iden.length) > header.length) {
                    continue;
                }

                for (int i = 0; i < iden.length; i++) {
                    if (header[coffsize + i] != iden[i]) {
                        break;
                    }
                    // check becomes true only after the last byte of the pattern has matched.
                    if (iden.length - 1 == i) {
                        check = true;
                    }
                }

                // This break only leaves the pattern loop; the test below then leaves the offset
                // loop.
                if (check) {
                    break;
                }
            }

            if (check) {
                detected = true;
                break;
            }
        }

        return detected;
    }
    
    /**
     * Needs at least 10 bytes read although only the first 8 are examined.
     */
    public static boolean isM4AHeader(byte[] readByte, int readCount) {
        if (readByte == null || readCount < 10) {
            return false;
        }
        if (readByte[4] == 0x66 && readByte[5] == 0x74 && readByte[6] == 0x79 && readByte[7] == 0x70) {
            return true;
        }
        // A first byte of 0xFF with a second byte of F0, F1, F8 or F9 counts here; none of these
        // second bytes are among the MP3 patterns.
        if (readByte[0] == (byte) 0xFF && (readByte[1] == (byte) 0xF1 || readByte[1] == (byte) 0xF0 || readByte[1] == (byte) 0xF9 || readByte[1] == (byte) 0xF8)) {
            return true;
        }
        if (readByte[0] == 0x41 && readByte[1] == 0x44 && readByte[2] == 0x49 && readByte[3] == 0x46) {
            return true;
        }
        return false;
    }

    /**
     * Mp3 head can be one of
     * <pre>
     * #0x49,#0x44,#0x33                        ID3
     * #0xFF, second byte with bit 0x2 or 0x4   frame head
     * </pre>
     */
    public static boolean isMp3Header(byte[] readByte, int readCount) {
        // Needs more than 4 bytes read although only the first 3 are examined.
        if (readByte == null || readCount <= 4) {
            return false;
        }
        if (readByte[0] == 0x49 && readByte[1] == 0x44 && readByte[2] == 0x33) {
            return true;
        }
        // The mask tests bits 1 and 2 of the second byte: 0xFB & 0x6 = 0x2 gives true, while 0xF1
        // & 0x6 = 0 gives false.
        if (readByte[0] == (byte) 0xFF && (readByte[1] & ((byte) 0x6)) != 0) {
            return true;
        }
        return false;
    }

}
