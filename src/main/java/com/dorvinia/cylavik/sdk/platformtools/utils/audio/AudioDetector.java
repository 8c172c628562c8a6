package com.dorvinia.cylavik.sdk.platformtools.utils.audio;

/**
 * The audio format detection of {@link com.zentezo.component.basetool.audio.AudioDetector}, under
 * the name the platform code imports.
 */
public class AudioDetector extends com.zentezo.component.basetool.audio.AudioDetector {
}
