/*
 * Wraps a native sound console: the native library is loaded when the class is first initialised,
 * and initSC stores the handle that native init returns. Each other public method passes that
 * stored handle to its matching native call, so initSC has to run first and releaseSC last.
 */
package com.dorvinia.cylavik.soundconsole;

import com.dorvinia.cylavik.sdk.platformtools.LoadLibrary;

public class JNISoundConsole
{
    static
    {
        LoadLibrary.load("apm-rtmpdump");
    }
    /**
     * Zero until initSC stores the value that native init returns.
     */
    private long soundConsoleHandle = 0;

    private native long init(int sampleRate, int channels, int frameLen);

    private native void process(long handle, short[] pcm, int nBufSize, short[] outPcm, int[] outLen);

    private native void setType(long handle, int type, String params);

    private native void setStrength(long handle, float strength);

    private native int getGender(long handle, short[] pcm, int nBufSize);

    private native void release(long handle);

    public void initSC(int sampleRate, int channels, int frameLen)
    {
        soundConsoleHandle = init(sampleRate, channels, frameLen);
    }

    public void processSC(short[] pcm, int size, short[] outPcm, int[] outLen)
    {
        process(soundConsoleHandle, pcm, size, outPcm, outLen);
    }

    public void setSCType(LZSoundConsole.LZSoundConsoleType type , String params)
    {
        // The native side receives the enum's ordinal, so KTV arrives as 1.
        setType(soundConsoleHandle, type.ordinal(), params);
    }

    public void setSCStrength(float strength)
    {
        setStrength(soundConsoleHandle, strength);
    }

    public int getSCGender(short[] pcm, int size)
    {
        return getGender(soundConsoleHandle, pcm , size);
    }

    public void releaseSC()
    {
        release(soundConsoleHandle);
    }
}
