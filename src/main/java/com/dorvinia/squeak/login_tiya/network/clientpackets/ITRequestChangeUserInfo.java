/*
 * Turns a set of profile edits into a change-user-info request. write() copies each field into the
 * builder after the shared header. Gender, nickname, country and birthday are left out when they
 * hold their not-set value, and every other field always gets a value.
 */
package com.dorvinia.squeak.login_tiya.network.clientpackets;

import com.dorvinia.cylavik.network.scene.clientpackets.ITClientPacket;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.common.base.network.PbHeadHelper;
import com.dorvinia.zhiya.protocol.ZYUserBusinessPtlbuf;

public class ITRequestChangeUserInfo extends ITClientPacket {

    /** 性别, -1时不发送 */
    public int gender = -1;
    
	/** 昵称, 空时不发送 */
    public String nickname;
	
	/** 国家, 空时不发送 */
    public String country;

	/** 省份 */
    public String province;

	/** 城市, 空时使用省份 */
    public String city;

	/** 生日, 空时不发送 */
    public String birthday;

	/** 职业 */
    public String job;
    
    /** 公司 */
    public String company;
    
    /** 学校 */
    public String school;
    
	/** 身高, 小于等于0时发送0 */
    public int height;

	/** 场景 */
    public int sceneType = 0;

    
    public ITRequestChangeUserInfo() {

    }

    @Override
    public byte[] write() {
        ZYUserBusinessPtlbuf.RequestChangeUserInfo.Builder builder = ZYUserBusinessPtlbuf.RequestChangeUserInfo
                .newBuilder();
        builder.setHead(PbHeadHelper.getPbHead());
        // -1 is the field's default, so a caller that never assigns gender sends no gender.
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
        // Province is always set, after passing through getValibText.
        builder.setProvince(TextUtils.getValibText(province));
        // When city is null or empty, the province value fills the city field. For example,
        // province "X" with city "" sends city "X".
        if (TextUtils.isNullOrEmpty(city)) {
            builder.setCity(TextUtils.getValibText(province));
        } else {
            builder.setCity(TextUtils.getValibText(city));

        }
        // Job, company and school each go out as an explicit "" when TextUtils.isEmpty reports
        // them empty, so these fields are always present.
        if(TextUtils.isEmpty(job)){
            builder.setJob("");
        } else {
            builder.setJob(job);
        }

        if(TextUtils.isEmpty(company)){
            builder.setCompany("");
        } else {
            builder.setCompany(company);
        }

        if(TextUtils.isEmpty(school)){
            builder.setSchool("");
        } else {
            builder.setSchool(school);
        }
        // Zero and negative heights are both sent as 0. For example, -5 becomes 0.
        if (height > 0) {
            builder.setHeight(height);
        } else {
            builder.setHeight(0);
        }

        // sceneType keeps its default 0 unless the caller changes it, and it is always sent.
        builder.setSceneType(sceneType);


        return builder.build().toByteArray();
    }
}
