/*
 * Holds one network request record for playback and copies it to and from an Android Bundle under
 * fixed string keys, with the reader using the same names as the writer. The address travels as an
 * InetAddress plus a port and is rebuilt as an InAddress with a fixed third argument of 1. canSend
 * and isSended stay on the object only, and toString omits them along with downloadSize.
 */
package com.dorvinia.squeak.base.base.models.bean;

import android.os.Bundle;

import com.dorvinia.cylavik.quasafen.services.coreservices.connpool.InAddress;

import java.net.InetAddress;

public class PlayerNetworkContext {
   public long time;
   public InAddress ip;
   public int netType;
   public int ifSuc;
   public int cost;
   public int aliveTime;
   public int errType;
   public int errCode;
   public long id;
   //播放码率
   public int rate;
   //cdn
   public String cdn;
   /**
    * Neither this flag nor isSended is written by putIntoBundle or read by readFromBundle, so a
    * Bundle copy does not carry them.
    */
   public boolean canSend;//该包是否可以发送
   public boolean isSended;//该包是否已经发送过
   public int downloadSize;
   public void putIntoBundle(Bundle bundle){
	    bundle.putLong("time", time);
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
		bundle.putInt("rate", rate);
		bundle.putString("cdn", cdn);
		bundle.putInt("downloadSize", downloadSize);
   }
   public void readFromBundle(Bundle bundle) {
	   time = bundle.getLong("time");
	   InetAddress addr =(InetAddress)bundle.getSerializable("ip");
	   // When the bundle has no "ip" entry the current ip is kept, not reset to null; a missing
	   // port reads as 0.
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
	   rate = bundle.getInt("rate");
	   cdn = bundle.getString("cdn");
	   downloadSize = bundle.getInt("downloadSize");
   }
@Override
public String toString() {
	return "PlayerNetworkContext [time=" + time + ", ip=" + ip + ", netType="
			+ netType + ", ifSuc=" + ifSuc + ", cost=" + cost
			+ ", aliveTime=" + aliveTime + ", errType=" + errType
			+ ", errCode=" + errCode + ", id=" + id  +", cdn="+cdn +", rate=" + rate
			+ "]";
}
}
