package com.dorvinia.squeak.live.common.base.utils;

/**
 * The image-loading builder that the live module hands out; {@link LiveImageLoader.Builder} is the
 * one that loads (Glide through LZImageLoader).
 */
public interface ILiveImageLoaderBuilderService {
}
