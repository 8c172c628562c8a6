/*
 * Rewinds the saved song position in a recovery file by 8 for MP3 or 10 otherwise, clamped at 0,
 * for music 1 if it is on and otherwise for music 2. It then deletes the file at the bare path and
 * writes the result to that path plus ".cfg". For example, with MP3 a position of 25 becomes 17
 * and 5 becomes 0.
 */
package com.dorvinia.cylavik.record2nd.audiomix;

import java.io.File;

public class TransCFGModifi {
    private RecordEditFile mRecordEditFile = null;

    public void cfgMod(String cfgPath, boolean isMp3) {
        int count = isMp3 ? 8 : 10;
        if (mRecordEditFile == null) {
            mRecordEditFile = new RecordEditFile();
        }
        RecordEdit crashObj = mRecordEditFile.readObj(cfgPath);
        if (crashObj.music1On ) {
            if (crashObj.Song1Pos1 > count) {
                crashObj.Song1Pos1 -= count;
            } else {
                crashObj.Song1Pos1 = 0;
            }
        } else if (crashObj.music2On ) {
            if (crashObj.Song2Pos1 > count) {
                crashObj.Song2Pos1 -= count;
            } else {
                crashObj.Song2Pos1 = 0;
            }
        }
        File file = new File(cfgPath);
        if(file.exists()){
            file.delete();
        }
        mRecordEditFile.writeObj(cfgPath, crashObj);
    }

    public void TransCFGModifi() {}
}
