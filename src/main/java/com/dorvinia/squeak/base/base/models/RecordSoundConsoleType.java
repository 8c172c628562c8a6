/*
 * Integer codes 0 to 11 naming recording sound effects, with 0 as the default. The annotation type
 * only groups the constants, which are implicitly public static final.
 */
package com.dorvinia.squeak.base.base.models;

public @interface RecordSoundConsoleType {
    int RECORD_SOUND_CONSOLE_DEFAULT = 0;
    int RECORD_SOUND_CONSOLE_MINION = 1;
    int RECORD_SOUND_CONSOLE_MUSIC_MELODY = 2;
    int RECORD_SOUND_CONSOLE_SHUIREN = 3;
    int RECORD_SOUND_CONSOLE_NAOHEIBAN = 4;
    int RECORD_SOUND_CONSOLE_KTV = 5;
    //演唱会 3D回音
    int RECORD_SOUND_CONSOLE_CONCERT = 6;
    //温暖女声
    int RECORD_SOUND_CONSOLE_WARM_FEMALE_VOICE = 7;
    //骏马秋风
    int RECORD_SOUND_CONSOLE_HORSE = 8;
    //深沉男声
    int RECORD_SOUND_CONSOLE_DEEP_MALE_VOICE = 9;
    //小机器人
    int RECORD_SOUND_CONSOLE_ROBOT = 10;
    //鬼仪歌姬
    int RECORD_SOUND_CONSOLE_GUIYIGEJI = 11;

}
