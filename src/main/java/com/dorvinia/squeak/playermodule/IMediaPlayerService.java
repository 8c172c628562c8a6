package com.dorvinia.squeak.playermodule;

/**
 * The media player service as the app's code sees it (MediaPlayerServiceHelper): the commands of
 * MediaPlayerDispatcher, queued until the service is bound.
 */
public interface IMediaPlayerService extends MediaPlayerDispatcher {
}
