/*
 * Holds one location fix and converts it to and from a JSON string with short keys; mCountry is
 * written to neither side of the conversion, so it does not survive a round trip.
 */
package com.dorvinia.myip.bean

import com.zentezo.component.basetool.common.TextUtils
import org.json.JSONObject

class LocationModel {

    var mLongitude:Double = 0.0
    var mLatitude:Double = 0.0
    var mIpAddress:String? = null
    var mCity:String? = null
    var mCountry:String = ""
    var mIsGpsCity = false
    private var isReset = false

    /**
     * The return inside runCatching leaves the function with the JSON text, so the empty string is
     * returned only if building it throws; org.json drops a key whose value is put as null.
     */
    fun createJsonStrByModel(): String{
        return kotlin.runCatching {
            val jsonObj = JSONObject()
            jsonObj.put("lo", mLongitude)
            jsonObj.put("la", mLatitude)
            jsonObj.put("ip", mIpAddress)
            jsonObj.put("city", mCity)
            jsonObj.put("isGps", mIsGpsCity)
            return jsonObj.toString()
        }.getOrDefault("")
    }

    /**
     * Empty means no IP text and both coordinates exactly 0.0; for example, a null IP with
     * latitude 5.0 is not empty.
     */
    fun isLocationEmpty() : Boolean{
        if (!TextUtils.isNullOrEmpty(mIpAddress)) {
            return false
        }

        if (mLongitude != 0.0 || mLatitude != 0.0) {
            return false;
        }
        return true;
    }

    fun resetData(){
        //防止多次清除
        if(isReset){
            return
        }else{
            isReset = true
        }

        mLongitude = 0.0
        mLatitude = 0.0
        mIsGpsCity = false
        mIpAddress = null
        mCity = null
    }

    override fun toString(): String {
        return "mIpAddress is $mIpAddress,mLongitude is $mLongitude, mLatitude is $mLatitude" +
                ",mCity is $mCity,mCountry=$mCountry"
    }


    companion object {
        fun createLocationModelFromJsonStr(jsonStr:String?): LocationModel {
            val model = LocationModel()
            // Fields parsed before a failure are kept
            kotlin.runCatching {
                val jsonObj = JSONObject(jsonStr)
                model.mLongitude = jsonObj.getDouble("lo")
                model.mLatitude = jsonObj.getDouble("la")
                model.mIpAddress = jsonObj.getString("ip")
                model.mCity = jsonObj.getString("city")
                // isGps is optional, unlike the four keys read before it, which throw when
                // missing.
                if (jsonObj.has("isGps")){
                    model.mIsGpsCity = jsonObj.getBoolean("isGps")
                }
            }
            return model
        }
    }

}
