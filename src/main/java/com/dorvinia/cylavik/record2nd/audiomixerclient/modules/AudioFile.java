/*
 * Keeps a raw PCM scratch file of 16-bit little-endian samples that is appended to in segments,
 * and maps positions in the recording onto byte positions in that file. addNextAudio opens a
 * segment at the current end of the file. writeData(short[]) appends bytes and grows the last
 * segment. readData and readShortData turn a recording position into a file position through the
 * segment list. cutFile removes a time range from the file bytes, while cutFileBySample adjusts
 * the segment list for a byte range. The list is stored as JSON in MMKV after each change and
 * reloaded by recoverFileStatus.
 */
package com.dorvinia.cylavik.record2nd.audiomixerclient.modules;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zentezo.component.mmkv.MmkvSharedPreferences;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.utilities.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class AudioFile {

    public RandomAccessFile mAudioFile = null;
    /**
     * CHANNELNUM and OUTFRAMES size each readShortData result: 2048 frames × 2 channels = 4096
     * shorts, read from 8192 bytes.
     */
    public final int CHANNELNUM = 2;
    public final int OUTFRAMES = 2048;
    /**
     * Only cutFile uses this rate to convert milliseconds to bytes. The log line in addNextAudio
     * uses a literal 44100 instead.
     */
    public int SAMPLERATE = 44100;
    private String mAudioFilePath;
    /**
     * Segments in append order. Their positions are byte offsets even though the fields are named
     * as sample positions, because writeData grows them by two bytes per short.
     */
    private List<AudioFileFrame> mAudioFileList = new ArrayList<>();

    /**
     * Decodes length bytes as little-endian 16-bit values. The compound assignment narrows to
     * short, so bytes 0x00, 0xFF give 0xFF00 = -256, and bytes 0x34, 0x12 give 0x1234.
     */
    private void byteToShort(byte[] bData, short[] sData, int length) {
        for (int i = 0; i < length / 2; i++) {
            sData[i] = 0;
            sData[i] |= (bData[i * 2] & 0xFF);
            sData[i] |= (bData[i * 2 + 1] & 0xFF) << 8;
        }
    }

    public void init(String filePath) {
        mAudioFilePath = filePath;
        Log.d("AACEncodeThread", " AudioFile filePath = " + filePath);
        if (!StringUtils.isNullOrEmpty(mAudioFilePath)) {
            try {
                // Mode "rw" creates the file if it is missing, and seeking to the end keeps
                // existing data so new writes append. If the open fails, the exception is printed
                // and mAudioFile stays null, which turns the null-guarded reads and writes into
                // no-ops.
                mAudioFile = new RandomAccessFile(mAudioFilePath, "rw");
                if (mAudioFile.length() > 0) {
                    mAudioFile.seek(mAudioFile.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void release() {
        try {
            if (mAudioFile != null) {
                // The file is closed before it is deleted, and nothing happens if init never
                // opened it.
                mAudioFile.close();
                mAudioFile = null;
                File file = new File(mAudioFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public byte[] readData(long offsetSamplePos) {
        boolean isFind = false;
        AudioFileFrame audioFileFrame = null;
        for (int i = 0; i < mAudioFileList.size(); i++) {
            // A position belongs to a segment when it lies between the segment's recording start
            // and that start plus the segment's byte length. Here the lower bound is exclusive.
            if (offsetSamplePos < (mAudioFileList.get(i).startOffsetSamplePos + mAudioFileList.get(i).endSamplePos - mAudioFileList.get(i).startSamplePos)
                    && offsetSamplePos > mAudioFileList.get(i).startOffsetSamplePos) {
                isFind = true;
                audioFileFrame = mAudioFileList.get(i);
                break;
            }
        }
        if (!isFind){
            return null;
        }

        byte[] bData = new byte[4096];
        try {
            if (mAudioFile != null && audioFileFrame != null) {
                // Recording to file mapping: with startOffsetSamplePos 1000, startSamplePos 5000
                // and offsetSamplePos 1200, the seek goes to 5200. Exactly 4096 bytes are
                // returned, and null is returned when no segment matches.
                mAudioFile.seek(offsetSamplePos - audioFileFrame.startOffsetSamplePos + audioFileFrame.startSamplePos);
                mAudioFile.read(bData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bData;
    }

    public short[] readShortData(long curSamplePos) {
        boolean isFind = false;
        AudioFileFrame audioFileFrame = null;
        for (int i = 0; i < mAudioFileList.size(); i++) {
            // Same lookup as readData, but the segment's own start position counts as inside.
            if (curSamplePos < (mAudioFileList.get(i).startOffsetSamplePos + mAudioFileList.get(i).endSamplePos - mAudioFileList.get(i).startSamplePos) &&
                    curSamplePos >= mAudioFileList.get(i).startOffsetSamplePos) {
                isFind = true;
                audioFileFrame = mAudioFileList.get(i);
                break;
            }
        }
        if (!isFind || audioFileFrame == null){
            return null;
        }
        byte[] bData = new byte[OUTFRAMES * CHANNELNUM * 2];
        short[] sData = new short[OUTFRAMES * CHANNELNUM];
        try {
            if (mAudioFile != null && audioFileFrame != null) {
                mAudioFile.seek(curSamplePos - audioFileFrame.startOffsetSamplePos + audioFileFrame.startSamplePos);
                // Bytes past the end of the file stay zero, because a new Java array is
                // zero-filled, so a short read gives trailing silence.
                mAudioFile.read(bData);
                byteToShort(bData, sData, OUTFRAMES * CHANNELNUM * 2);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sData;
    }

    public void writeData(short[] waveData) {
        try {
            if (mAudioFile != null) {
                // Each short becomes two bytes, low byte first, the same layout that byteToShort
                // reads back.
                byte[] bData = new byte[waveData.length * 2];
                for (int i = 0; i < waveData.length; i++) {
                    bData[i * 2] = (byte) (waveData[i] & 0xFF);
                    bData[i * 2 + 1] = (byte) ((waveData[i] >> 8) & 0xFF);
                }
                mAudioFile.seek(mAudioFile.length());
                mAudioFile.write(bData, 0, waveData.length * 2);

                // Grows the newest segment by the bytes just written. An earlier addNextAudio is
                // required, since an empty list makes get(-1) throw, and that exception is not an
                // IOException.
                mAudioFileList.get(mAudioFileList.size() - 1).endSamplePos += waveData.length * 2;

                // The whole list is serialised again on every buffer written.
                saveParamaters(mAudioFileList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes at a raw file position with no segment bookkeeping, so the caller gives file bytes,
     * not recording positions.
     */
    public void writeData(byte[] bData, long offsetSamplePos) {
        try {
            if (mAudioFile != null) {
                mAudioFile.seek(offsetSamplePos);
                mAudioFile.write(bData, 0, bData.length);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void addNextAudio(String musicPath, long currentRecordlen) {
        try {
            Log.d("AACEncodeThread", " AudioFile addNextMusic musicPath= " + musicPath);
            Log.d("AACEncodeThread", " AudioFile addNextMusic currentRecordLen= " + currentRecordlen);
            // Bytes / 44100 / 2 channels / 2 bytes gives seconds, for example 705600 bytes → 4 s.
            Log.d("AACEncodeThread", " AudioFile addNextMusic time= " + currentRecordlen / 44100L / 2L / 2L);

            AudioFileFrame audioFrame = new AudioFileFrame();
            audioFrame.musicPath = musicPath;
            audioFrame.startOffsetSamplePos = currentRecordlen;
            // The new segment starts empty (end equals start) at the current file length. Its
            // recording position is the caller's currentRecordlen.
            audioFrame.startSamplePos = mAudioFile.length();
            audioFrame.endSamplePos = audioFrame.startSamplePos;
            Log.d("AACEncodeThread", " AudioFile addNextMusic mAudioFile.length()= " + mAudioFile.length());
            mAudioFileList.add(audioFrame);
            saveParamaters(mAudioFileList);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void cutFile(long cutTimeStart, long cutTimeEnd) {
        long readPointer, writePointer;
        byte[] readBuffer = new byte[0x1000];
        try {
            // Milliseconds from the current file pointer: 1764000 bytes / 44100 / 2 / 2 × 1000 =
            // 10000 ms.
            long totalTime = (long) ((mAudioFile.getFilePointer() * 1.0f) / SAMPLERATE / 2 / 2 * 1000);
            Log.d("AACEncodeThread", " cutFile getFilePointer = " + mAudioFile.getFilePointer());
            Log.d("AACEncodeThread", " cutFile totalTime = " + totalTime);
            Log.d("AACEncodeThread", " cutFile cutTimeStart = " + cutTimeStart);
            Log.d("AACEncodeThread", " cutFile cutTimeEnd = " + cutTimeEnd);

            // A negative start or an empty or reversed range leaves the file untouched. An end
            // past the total length is clamped.
            if (cutTimeStart < 0 || cutTimeStart >= cutTimeEnd) {
                return;
            }
            if (cutTimeEnd > totalTime) {
                cutTimeEnd = totalTime;
            }

            long sampleCurrend = (long) ((cutTimeStart * 1.0f) * SAMPLERATE * 2 * 2 / 1000);
            // Milliseconds become bytes at 176.4 bytes per ms, rounded down to an even count so
            // the cut lands on a 16-bit boundary. For example 1 ms gives 176.4, then 176.
            writePointer = sampleCurrend - sampleCurrend % 2;
            sampleCurrend = (long) ((cutTimeEnd * 1.0f) * SAMPLERATE * 2 * 2 / 1000);
            readPointer = sampleCurrend - sampleCurrend % 2;

            // Moves the tail down over the cut range in 4096-byte chunks, then truncates at the
            // write position once a read returns nothing. Cutting 1000–2000 ms from a 5000 ms file
            // removes bytes 176400–352800 and leaves 4000 ms. Only file bytes change here; the
            // segment list is left to cutFileBySample.
            while (true) {
                mAudioFile.seek(readPointer);
                int res = mAudioFile.read(readBuffer);
                if (res <= 0) {
                    Log.d("AACEncodeThread", " mEffecrFile seek res = " + res);
                    Log.d("AACEncodeThread", " mEffectFile seek writePos = " + writePointer);
                    mAudioFile.setLength(writePointer);
                    break;
                } else {
                    readPointer += res;
                }
                mAudioFile.seek(writePointer);
                mAudioFile.write(readBuffer, 0, res);
                writePointer += res;
            }

        } catch (IOException e) {
            Log.d("AACEncodeThread", "mVoiceFile seek mMusicFile e = " + e);
            e.printStackTrace();
        }
    }

    /**
     * 裁剪后文件的录制切面
     */

    public void cutFileBySample(long cutSampleByteStart, long cutSampleByteEnd) {
        Log.d("AACEncodeThread", "AudioEffect cutFileBySample cutSampleByteStart = " + cutSampleByteStart);
        Log.d("AACEncodeThread", "AudioEffect cutFileBySample cutSampleByteEnd = " + cutSampleByteEnd);
        // The arguments are byte positions in the recording. A negative start or an empty or
        // reversed range leaves the segment list unchanged.
        if (cutSampleByteStart < 0 || cutSampleByteStart >= cutSampleByteEnd) {
            return;
        }

        Log.d("AACEncodeThread", "AudioEffect cutFileBySample mAudioFileList cutSampleByteStart " + mAudioFileList.size());

        int lastFrameEndIndex = 0;
        for (int i = 0; i < mAudioFileList.size(); i++) {
            long startOffsetPos = mAudioFileList.get(i).startOffsetSamplePos;
            long endOffsetPos = (mAudioFileList.get(i).startOffsetSamplePos + mAudioFileList.get(i).endSamplePos - mAudioFileList.get(i).startSamplePos);
            // Four cases, compared against each segment's recording range: the cut ends inside the
            // segment, the cut covers the segment, the cut lies inside it, or the cut runs past
            // its end. Each adjusts the segment's start or end fields by the distances shown.
            // Segments matching none of these are skipped.
            if (cutSampleByteStart < startOffsetPos && cutSampleByteEnd > startOffsetPos && cutSampleByteEnd <= endOffsetPos) {
                // 取前面
                Log.d("AACEncodeThread", "AudioEffect cutFileBySample mAudioFileList cutSampleByteStart 01");
                mAudioFileList.get(i).startOffsetSamplePos += (startOffsetPos - cutSampleByteStart);
                mAudioFileList.get(i).startSamplePos += (startOffsetPos - cutSampleByteStart);
            } else if (cutSampleByteStart <= startOffsetPos && cutSampleByteEnd >= endOffsetPos) {
                // 删除
                Log.d("AACEncodeThread", "AudioEffect cutFileBySample mAudioFileList cutSampleByteStart 02");
                // The removal shifts later items down, and the loop index still advances, so the
                // next segment is checked at index i + 1.
                mAudioFileList.remove(i);
            } else if (cutSampleByteStart >= startOffsetPos && cutSampleByteEnd <= endOffsetPos) {
                // 取中间
                Log.d("AACEncodeThread", "AudioEffect cutFileBySample mAudioFileList cutSampleByteStart 03");
                mAudioFileList.get(i).startOffsetSamplePos += (cutSampleByteStart - cutSampleByteEnd);
                mAudioFileList.get(i).startSamplePos += (cutSampleByteStart - cutSampleByteEnd);
            } else if (cutSampleByteEnd >= startOffsetPos && cutSampleByteEnd > endOffsetPos) {
                // 取后面
                Log.d("AACEncodeThread", "AudioEffect cutFileBySample mAudioFileList cutSampleByteStart 04");
                mAudioFileList.get(i).endSamplePos -= (endOffsetPos - cutSampleByteEnd);
            } else {
                continue;
            }
            // Remembers the last segment the cut touched. Shifting starts from there.
            lastFrameEndIndex = i;
        }
        // From that segment on, recording starts move back by the cut length, for example 2000 for
        // a cut of 1000–3000. When only index 0 matched, nothing is shifted.
        if (lastFrameEndIndex > 0) {
            for (int i = lastFrameEndIndex; i < mAudioFileList.size(); i++) {
                mAudioFileList.get(i).startOffsetSamplePos -= (cutSampleByteEnd - cutSampleByteStart);
            }
        }

        saveParamaters(mAudioFileList);
        Log.d("AACEncodeThread", "AudioEffect cutFileBySample mAudioFileList cutSampleByteEnd " + mAudioFileList.size());
    }

    public List<AudioFileFrame> getParamaters() {
        // Reads the JSON stored by saveParamaters under the same MMKV file name and key.
        String jsonString = MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext(), "EffectAudioFile", Context.MODE_MULTI_PROCESS)
                .getString("EffectAudioFile", "");
        return JSON.parseArray(jsonString, AudioFileFrame.class);
    }

    public void recoverFileStatus() {
        // Replaces the in-memory segment list with the stored one.
        mAudioFileList = getParamaters();
    }

    public void saveParamaters(List<AudioFileFrame> list) {
        String listJSON = JSON.toJSONString(list);
        // Serialises, reparses to a JSONArray, and stores its string form, overwriting any
        // previous list.
        JSONArray jsonArray = (JSONArray) JSON.parseArray(listJSON);
        MmkvSharedPreferences.getSharedPreferences(ApplicationContext.getContext(), "EffectAudioFile", Context.MODE_MULTI_PROCESS)
                .putString("EffectAudioFile", jsonArray + "");
    }


    /**
     * One appended run of audio in the file, stored as JSON.
     */
    public class AudioFileFrame {
        /**
         * Recorded with each segment and persisted with it.
         */
        public String musicPath;
        /**
         * Byte position in the file where this segment's data begins.
         */
        public long startSamplePos;
        /**
         * Byte position in the file where this segment's data ends. writeData moves it forward.
         */
        public long endSamplePos;
        /**
         * Byte position in the recording that maps to startSamplePos.
         */
        public long startOffsetSamplePos;
    }

}
