/*
 * Builds the protobuf request for editing profile fields. Nickname, gender, country and birthday
 * are set only when given, while province, city, job, company, school, height and scene type are
 * always written, with empty or zero values standing in when absent.
 */
package com.dorvinia.squeak.usermodule.base.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

/**
 * object: 修改用户信息
 */
public class ITRequestChangeUserInfo extends ITClientPacket {

    // 昵称
    public String nickname;
    // 性别
    public int gender = -1;
    // 国籍
    public String country;
    // 生日
    public String birthday;
    // 省份
    public String province;
    // 城市
    public String city;

    public String job;
    public String company;
    public String school;

    // 身高
    public int height;

    /**
     * Written on every request; stays 0 unless the caller sets it.
     */
    public int sceneType = 0;

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestChangeUserInfo.Builder builder = ZYUserBusinessPtlbuf.RequestChangeUserInfo.newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // -1 marks gender as unset, so 0 can still be sent as a real value.
        if (gender != -1) {
            builder.setGender(gender);
        }
        if (!TextUtils.isNullOrEmpty(nickname)) {
            builder.setNickname(nickname);
        }
        if (!TextUtils.isNullOrEmpty(country)) {
            builder.setCountry(country);
        }
        if (!TextUtils.isNullOrEmpty(birthday)) {
            builder.setBirthday(birthday);
        }

        // Province is always written, after passing through TextUtils.getValibText.
        builder.setProvince(TextUtils.getValibText(province));
        // When city is empty, the province's value is sent as city too: province "X" with no city
        // gives city "X".
        if (TextUtils.isNullOrEmpty(city)) {
            builder.setCity(TextUtils.getValibText(province));
        } else {
            builder.setCity(TextUtils.getValibText(city));
        }

        // Job, company and school are always sent, as an empty string when absent.
        if (TextUtils.isEmpty(job)) {
            builder.setJob("");
        } else {
            builder.setJob(job);
        }

        if (TextUtils.isEmpty(company)) {
            builder.setCompany("");
        } else {
            builder.setCompany(company);
        }

        if (TextUtils.isEmpty(school)) {
            builder.setSchool("");
        } else {
            builder.setSchool(school);
        }

        // A non-positive height is sent as 0, so -5 becomes 0.
        if (height > 0) {
            builder.setHeight(height);
        } else {
            builder.setHeight(0);
        }

        builder.setSceneType(sceneType);

        return builder.build().toByteArray();
    }
}
