/*
 * Plain holder for a gift effect's display text and animation package ids, filled from protobuf by
 * convertFromProtocol. Each field is copied only when the message has it, so absent strings stay
 * null and absent ids stay 0. PartyGiftEffect reads svgaPackageId and webPackageId to choose its
 * resource type and package folder.
 */
package com.dorvinia.squeak.live.gift.models.bean;

import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class PartyGiftEffectResource {
    private String giftName;          // 礼物类型名称
    private String image;             // 礼物图标
    private String query;             // 礼物图标带的参数
    private String receiverName;      // 接收者用户名
    private String senderCover;       // 发送者用户头像
    private String senderName;        // 发送者用户名
    /**
     * convertFromProtocol never fills this id, so it gets a value only through setLottiePackageId,
     * and getGiftResourceType does not read it.
     */
    private long lottiePackageId; //lottie动画
    /**
     * A value above 0 makes PartyGiftEffect treat the gift as SVGA (type 3), ahead of any web id.
     */
    private  long svgaPackageId; //SVGA动画资源
    /**
     * A value above 0 gives type 2 only when svgaPackageId is 0 or less.
     */
    private  long webPackageId; //H5动画资源

    /**
     * Returns a new object on every call. Fields missing from the message keep Java defaults, so a
     * caller sees null rather than the empty string a protobuf getter would return.
     */
    public static PartyGiftEffectResource convertFromProtocol(ZYPartyModelPtlbuf.PartyGiftEffectResource pbEffectResource) {
        PartyGiftEffectResource effectResource = new PartyGiftEffectResource();

        if (pbEffectResource.hasGiftName()){
            effectResource.setGiftName(pbEffectResource.getGiftName());
        }
        if (pbEffectResource.hasImage()){
            effectResource.setImage(pbEffectResource.getImage());
        }
        if (pbEffectResource.hasQuery()){
            effectResource.setQuery(pbEffectResource.getQuery());
        }
        if (pbEffectResource.hasReceiverName()){
            effectResource.setReceiverName(pbEffectResource.getReceiverName());
        }
        if (pbEffectResource.hasSenderCover()){
            effectResource.setSenderCover(pbEffectResource.getSenderCover());
        }
        if (pbEffectResource.hasSenderName()){
            effectResource.setSenderName(pbEffectResource.getSenderName());
        }
        if (pbEffectResource.hasSvgaPackageId()){
            effectResource.setSvgaPackageId(pbEffectResource.getSvgaPackageId());
        }
        if (pbEffectResource.hasWebPackageId()){
            effectResource.setWebPackageId(pbEffectResource.getWebPackageId());
        }
        return effectResource;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getSenderCover() {
        return senderCover;
    }

    public void setSenderCover(String senderCover) {
        this.senderCover = senderCover;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public long getLottiePackageId() {
        return lottiePackageId;
    }

    public void setLottiePackageId(long lottiePackageId) {
        this.lottiePackageId = lottiePackageId;
    }

    public long getSvgaPackageId() {
        return svgaPackageId;
    }

    public void setSvgaPackageId(long svgaPackageId) {
        this.svgaPackageId = svgaPackageId;
    }

    public long getWebPackageId() {
        return webPackageId;
    }

    public void setWebPackageId(long webPackageId) {
        this.webPackageId = webPackageId;
    }

}
