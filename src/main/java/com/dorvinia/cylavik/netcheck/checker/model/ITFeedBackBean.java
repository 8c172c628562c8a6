/*
 * Holds one feedback request: contact, comments, picture bytes and a device model string.
 * requestBody packs them, together with the common header from PBHelper, into a serialized
 * RequestFeedBack protobuf message.
 */
package com.dorvinia.cylavik.netcheck.checker.model;

import android.os.Build;

import com.google.protobuf.ByteString;
import com.dorvinia.cylavik.network.PBHelper;
import com.dorvinia.cylavik.protocol.LZUserCommonPtlbuf;

public class ITFeedBackBean {
    /*
     *请求参数：手机型号
     */
    public String model;

    /*
     *请求参数：联系方式
     */
    public String contact;

    /*
     *请求参数：网络状态
     */
    public String comments;

    /*
     *请求参数：整理的诊断信息
     */
    public ByteString picture;


    public ITFeedBackBean(String contact, String comments, ByteString picture) {
        this.contact = contact;
        this.comments = comments;
        this.picture = picture;
        // The model is set from the manufacturer and model of the device build, joined by one
        // space.
        model = Build.MANUFACTURER + " " + Build.MODEL;

    }

    public byte[] requestBody() {
        LZUserCommonPtlbuf.RequestFeedBack.Builder builder = LZUserCommonPtlbuf.RequestFeedBack.newBuilder();
        // Null fields are skipped because protobuf builder setters reject null. A skipped field
        // stays unset in the message.
        if (contact != null) {
            builder.setContact(contact);
        }
        if (comments != null) {
            builder.setComments(comments);
        }
        if (picture != null) {
            builder.setPicture(picture);
        }
        if (model != null) {
            builder.setModel(model);
        }
        builder.setHead(PBHelper.getPbHead());
        LZUserCommonPtlbuf.RequestFeedBack requestFeedBack = builder.build();
        return requestFeedBack.toByteArray();
    }

}
