/*
 * Holds one playback statistics record and copies it to and from an Android Bundle under fixed
 * string keys, so putIntoBundle and readFromBundle must keep the same key names. On the way out
 * the address is split into an InetAddress and a port. On the way in they are rebuilt into an
 * InAddress with a fixed third argument of 1. isSetCost never enters the bundle, and toString
 * leaves it out.
 */
package com.dorvinia.squeak.base.base.models.bean;

import android.os.Bundle;

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress;

import java.net.InetAddress;

public class PlayerContext{
	public long time;
	public InAddress ip;
	public int netType;
	public int ifSuc;
	public int cost;
	public int aliveTime;
	public int errType;
	public int errCode;
	public long id;
	//播放类型
	public int playType;
	//播放码率
	public int rate;
	//cdn
	public String cdn;
	//本次统计的重试次数
	public int retry;
	//连续缓冲次数
	public int interruptCount;
	
	/**
	 * Kept on this object only: neither bundle method writes or reads it, so an object filled by
	 * readFromBundle keeps whatever value it already had.
	 */
	public boolean isSetCost;//该包用于统计cost
    public void putIntoBundle(Bundle bundle){
        bundle.putLong("time", time);
        // With no ip, neither "ip" nor "port" is written, and readFromBundle then leaves its own
        // ip as it was rather than resetting it to null.
        if(ip!=null){
			bundle.putSerializable("ip", ip.getAddr());
			bundle.putInt("port", ip.getPort());
		}
        bundle.putInt("netType", netType);
        bundle.putInt("ifSuc", ifSuc);
        bundle.putInt("cost", cost);
        bundle.putInt("aliveTime", aliveTime);
        bundle.putInt("errType", errType);
        bundle.putInt("errCode", errCode);
        bundle.putLong("id", id);
		bundle.putInt("playType",playType);
		bundle.putInt("rate", rate);
		bundle.putString("cdn", cdn);
		bundle.putInt("retry", retry);
		bundle.putInt("interruptCount", interruptCount);
    }
    public void readFromBundle(Bundle bundle) {
    	time = bundle.getLong("time");
        // A value under "ip" that is not an InetAddress makes this cast throw ClassCastException;
        // an absent key gives null and skips the rebuild.
        InetAddress addr =(InetAddress)bundle.getSerializable("ip");
        if(addr!=null){
        	this.ip = new InAddress(addr, bundle.getInt("port"), 1);
        }
        netType = bundle.getInt("netType");
        ifSuc = bundle.getInt("ifSuc");
        cost = bundle.getInt("cost");
        aliveTime = bundle.getInt("aliveTime");
        errType = bundle.getInt("errType");
        errCode = bundle.getInt("errCode");
        id = bundle.getLong("id");
        playType = bundle.getInt("playType");
        rate = bundle.getInt("rate");
        cdn = bundle.getString("cdn");
        // A missing key yields 0 here, the same result the plain getInt calls above give.
        retry = bundle.getInt("retry",0);
		interruptCount = bundle.getInt("interruptCount",0);
	}
	@Override
	public String toString() {
		return "PlayerContext [time=" + time + ", ip=" + ip + ", netType="
				+ netType + ", ifSuc=" + ifSuc + ", cost=" + cost
				+ ", aliveTime=" + aliveTime + ", errType=" + errType
				+ ", errCode=" + errCode + ", id=" + id + ", playType="
				+ playType + ", rate=" + rate+", cdn="+cdn +", retry=" + retry
				+ ", interruptCount=" + interruptCount + "]";
	}
}
