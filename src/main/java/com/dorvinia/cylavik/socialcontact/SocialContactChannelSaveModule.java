/*
 * Wraps one SocialContactChannelSaveThread and passes control calls on to it. As the engine's save
 * listener, it also feeds each channel PCM block into the thread's buffer. The usual order is: set
 * the listener, call startSaveThread, then call startSongSave and later stopSongSave for each
 * file, and finally release to end the thread.
 */
package com.dorvinia.cylavik.socialcontact;

import com.dorvinia.squeak.base.base.utils.LogzUtils;

public class SocialContactChannelSaveModule implements SocialContactEngine.SocialDataSaveListener {

	private SocialContactChannelSaveThread channelSaveThread;

	public SocialContactChannelSaveModule(){
		channelSaveThread = new SocialContactChannelSaveThread();
	}
	
	/**
	 * Starts the worker. A Thread may be started only once, so a second call throws
	 * IllegalThreadStateException.
	 */
	public void startSaveThread(){
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactChannelSaveModule");
		LogzUtils.d("SocialContactChannelSaveModule startSaveThread !");
		if(channelSaveThread != null){
			channelSaveThread.start();
		}
	}
	
	/**
	 * Opens the file before turning saving on, so the worker has an output when it next checks.
	 */
	public void startSongSave(String path){
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactChannelSaveModule");
		LogzUtils.d("SocialContactChannelSaveModule startSongSave path = " + path);
		if(channelSaveThread != null){
			channelSaveThread.setChannelPath(path);
			channelSaveThread.setChannelSave(true);
		}
	}
	
	public void setConnectListener(SocialContactVoiceListener listener){
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactChannelSaveModule");
		LogzUtils.d("SocialContactChannelSaveModule setConnectListener listener = " + listener);
		if(channelSaveThread != null){
			channelSaveThread.setChannelListener(listener);
		}
	}
	
	public void setMusicStatus(boolean isMusic){
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactChannelSaveModule");
		LogzUtils.d("SocialContactChannelSaveModule setMusicStatus isMusicStatus = " + isMusic);
		if(channelSaveThread != null){
			channelSaveThread.setMusicOn(isMusic);
		}
	}
	
	/**
	 * On seeing the flag cleared, the worker trims and closes the file and calls onSongSaveFinish.
	 */
	public void stopSongSave(){
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactChannelSaveModule");
		LogzUtils.d("SocialContactChannelSaveModule stopSongSave ! ");
		if(channelSaveThread != null){
			channelSaveThread.setChannelSave(false);
		}
	}
	
	public void release(){
		LogzUtils.setTag("com/dorvinia/cylavik/socialcontact/SocialContactChannelSaveModule");
		LogzUtils.d("SocialContactChannelSaveModule release ! ");
		if(channelSaveThread != null){
			channelSaveThread.release();
		}
	}

    /**
     * The engine calls this with each PCM block. The block goes into the thread's ring buffer and
     * is encoded later on the worker.
     */
    @Override
    public void onChannelDateCB(short[] pcm, int size) {
		if(channelSaveThread != null){
			channelSaveThread.setVoiceChannelDate(pcm, size);
		}
        
    }

	public void setHeadsetOn(boolean isHeadsetOn) {
		if(channelSaveThread != null){
			channelSaveThread.setHeadsetOn(isHeadsetOn);
		}
	}
	
}
