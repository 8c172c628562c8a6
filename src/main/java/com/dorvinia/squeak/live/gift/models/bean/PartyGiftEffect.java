/*
 * Holds one gift effect and works out where its animation files are on disk. convertFromProtocol
 * copies the protobuf fields that are present and attaches a default repeat effect. Using
 * getGiftResourceType, it then fills localEffectUrl, and svgaConfigUrl for SVGA gifts, through
 * createUrl and getConfigPath. Both look the package up in AnimEffectPakDao and inspect its
 * unzipped folder. createUrl also asks LiveAnimEffectPakResDownManager to download a known package
 * whose files are not ready, and isDownloaded reuses createUrl. The remaining fields are plain
 * state set through setters.
 */
package com.dorvinia.squeak.live.gift.models.bean;

import androidx.annotation.Nullable;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.live.common.database.bean.AnimEffectPak;
import com.dorvinia.squeak.live.common.database.dao.AnimEffectPakDao;
import com.dorvinia.squeak.live.gift.manager.LiveAnimEffectPakResDownManager;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.io.File;
import java.util.HashMap;

public class PartyGiftEffect {

    private long     partyId;           // 该次送礼的party id
    private long     transactionId;     // 该次送礼的transactionId
    private long     timestamp;         // 服务端下发的时间戳
    private long     senderId;          // 送礼用户ID
    private long     receiverId;        // 接受礼物ID
    private int      type;              // 礼品种类ID
    private long     weight;
    /**
     * This is null when the protobuf had no resource. getGiftResourceType then returns 1, so
     * getPackageId and the H5 and SVGA branches of convertFromProtocol read it only once it is
     * known to be non-null.
     */
    private PartyGiftEffectResource liveGiftEffectResource;
    private int      scene;
    private boolean  fromServer;        // 是否是服务端下发
    private boolean  isSpecialGift;     // 是否是特殊礼物
    private String   localEffectUrl;    // 本地特效的路径，如果有localEffect传localEffect
    private PartyGiftRepeatEffect liveGiftRepeatEffect;  // 该礼物的连击特效资源
    private String   mountContent;
    private HashMap<String,String> svgaKeyImages;   //svga图片资源
    private int       currCount;        //delay特效需要知道当前显示是第几个连击
    private boolean hadMergedStartType = false;
    private int currentShowNumber;//当前显示的礼物数量
    private boolean isLocalSend;//本地送的值为true 服务端下发是为false
    private String svgaConfigUrl;   //svga配置文件路径
    private int effectDisplayTime;      // 显示的时间
    private int effectDisplayType;      // 显示的位置  1，2，3，各自代表的含义请看枚举类。

    /**
     * Each has-check keeps an absent protobuf field from overwriting the Java default, so a
     * missing id stays 0 and a missing resource stays null. This method never sets fromServer,
     * isSpecialGift, isLocalSend, mountContent, svgaKeyImages or the count fields, so they keep
     * their defaults.
     */
    public static PartyGiftEffect convertFromProtocol(ZYPartyModelPtlbuf.PartyGiftEffect pbEffect) {
        PartyGiftEffect effect = new PartyGiftEffect();

        if (pbEffect.hasLiveGiftEffectResource()) {
            ZYPartyModelPtlbuf.PartyGiftEffectResource pbResource = pbEffect.getLiveGiftEffectResource();
            PartyGiftEffectResource liveGiftEffectResource = PartyGiftEffectResource.convertFromProtocol(pbResource);
            effect.setLiveGiftEffectResource(liveGiftEffectResource);
        }
        if (pbEffect.hasPartyId()) {
            effect.setPartyId(pbEffect.getPartyId());
        }
        if (pbEffect.hasReceiverId()) {
            effect.setReceiverId(pbEffect.getReceiverId());
        }
        if (pbEffect.hasScene()) {
            effect.setScene(pbEffect.getScene());
        }
        if (pbEffect.hasSenderId()) {
            effect.setSenderId(pbEffect.getSenderId());
        }
        if (pbEffect.hasTimestamp()) {
            effect.setTimestamp(pbEffect.getTimestamp());
        }
        if (pbEffect.hasTransactionId()) {
            effect.setTransactionId(pbEffect.getTransactionId());
        }
        if (pbEffect.hasType()) {
            effect.setType(pbEffect.getType());
        }
        if (pbEffect.hasWeight()) {
            effect.setWeight(pbEffect.getWeight());
        }
        // The display type and time setters are private, so this is the only place those two
        // values are assigned.
        if (pbEffect.hasEffectDisplayType()) {
            effect.setEffectDisplayType(pbEffect.getEffectDisplayType());
        }
        if (pbEffect.hasEffectDisplayTime()) {
            effect.setEffectDisplayTime(pbEffect.getEffectDisplayTime());
        }

        // Every converted effect starts with a repeat effect whose type, base, count, step and sum
        // are all 1; no repeat data is read from the protobuf.
        PartyGiftRepeatEffect liveGiftRepeaEffectInfo=new PartyGiftRepeatEffect();
        liveGiftRepeaEffectInfo.setType(1);
        liveGiftRepeaEffectInfo.setBase(1);
        liveGiftRepeaEffectInfo.setCount(1);
        liveGiftRepeaEffectInfo.setStep(1);
        liveGiftRepeaEffectInfo.setSum(1);
        effect.setLiveGiftRepeatEffect(liveGiftRepeaEffectInfo);

        // Only one branch runs, chosen by getGiftResourceType. For type 1, localEffectUrl and
        // svgaConfigUrl stay null.
        boolean isH5 = effect.getGiftResourceType() == 2;
        boolean isSvga = effect.getGiftResourceType() == 3;

        if (isH5) {
            // The empty second argument means no override, so createUrl goes straight to the
            // package lookup. A package not yet on disk gives an empty URL and a download request.
            effect.setLocalEffectUrl(PartyGiftEffect.createUrl(effect.getLiveGiftEffectResource().getWebPackageId(), ""));
        } else if (isSvga) {
            String second = PartyGiftEffect.createUrl(effect.getLiveGiftEffectResource().getSvgaPackageId(), "");
            // The config path comes from the same package folder. getConfigPath never starts a
            // download, so it can be empty even when createUrl has just queued one.
            String configPath = PartyGiftEffect.getConfigPath(effect.getLiveGiftEffectResource().getSvgaPackageId());
            effect.setLocalEffectUrl(second);
            effect.setSvgaConfigUrl(configPath);
        }
        return effect;
    }

    public static String createUrl(long packageId, String localEffect) {
        if (!TextUtils.isNullOrEmpty(localEffect)) {
            return localEffect;
        }
        if (packageId <= 0) {
            return "";
        }
        AnimEffectPak animEffectPak = AnimEffectPakDao.getInstance().getAnimEffectPak(packageId);
        if (animEffectPak == null) {
            return "";
        }
        // 判断资源包是否已下载
        if (animEffectPak != null && animEffectPak.state == 4) {
            // The folder path is the unzip root string with effectId appended directly; no
            // separator is added here.
            File root = new File(FileModel.getInstance().getZyLiveWebAnimResUNZIPRoot() + animEffectPak.effectId);
            if (root.exists() && root.isDirectory()) {
                File index = new File(root.getAbsolutePath(), "index.html");
                File svga = new File(root.getAbsolutePath(), "index.svga");
                // When a folder holds both files, index.html is checked first and wins.
                if (index.isFile() && index.exists()) {
                    return "file://" + index.getAbsolutePath();
                } else if (svga.isFile() && svga.exists()) {
                    return svga.getAbsolutePath();
                }
            }
        }
        // Reached for a known package whose state is not 4, or whose folder or both entry files
        // are missing. The caller still gets an empty string and has to resolve again later.
        LiveAnimEffectPakResDownManager.getInstance().download(animEffectPak);
        return "";
    }

    /**
     * Uses the same lookup and state-4 rule as createUrl, but for config.txt. Every failure
     * returns an empty string, and none of them starts a download.
     */
    public static String getConfigPath(long packageId) {
        if (packageId <= 0) {
            return "";
        }
        AnimEffectPak animEffectPak = AnimEffectPakDao.getInstance().getAnimEffectPak(packageId);
        if (animEffectPak == null) {
            return "";
        }
        if (animEffectPak == null) {
            return "";
        }
        if (animEffectPak.state == 4) {
            File root = new File(FileModel.getInstance().getZyLiveWebAnimResUNZIPRoot() + animEffectPak.effectId);
            if (root.exists() && root.isDirectory()) {
                File config = new File(root.getAbsolutePath(), "config.txt");
                if (config.isFile() && config.exists()) {
                    return config.getAbsolutePath();
                }
            }
        }
        return "";
    }

    /**
     * A non-empty result means createUrl found a playable file. Because it calls createUrl,
     * checking a known package that is not ready also requests its download.
     */
    public static boolean isDownloaded(long packageId) {
        return !TextUtils.isNullOrEmpty(PartyGiftEffect.createUrl(packageId, null));
    }

    public PartyGiftEffect() {

    }

    /**
     * Returns the id that matches getGiftResourceType: the SVGA id for 3, the web id for 2, and 0
     * for plain gifts. The resource is non-null in both non-zero branches because the type check
     * requires it.
     */
    public long getPackageId(){
        if(getGiftResourceType()==3){
            return  liveGiftEffectResource.getSvgaPackageId();
        }else if(getGiftResourceType()==2){
            return  liveGiftEffectResource.getWebPackageId();
        }

        return 0;
    }
    /**
     * Returns null when there is no resource, and also when the resource has no image set.
     */
    @Nullable
    public String getImageUrl() {
        PartyGiftEffectResource effectResource = getLiveGiftEffectResource();
        return effectResource != null ? effectResource.getImage() : null;
    }

    public long getPartyId() {
        return partyId;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public long getSenderId() {
        return senderId;
    }

    public void setSenderId(long senderId) {
        this.senderId = senderId;
    }

    public long getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(long receiverId) {
        this.receiverId = receiverId;
    }

    public PartyGiftEffectResource getLiveGiftEffectResource() {
        return liveGiftEffectResource;
    }

    public void setLiveGiftEffectResource(PartyGiftEffectResource liveGiftEffectResource) {
        this.liveGiftEffectResource = liveGiftEffectResource;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public void setFromServer(boolean fromServer) {
        this.fromServer = fromServer;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long weight) {
        this.weight = weight;
    }

    public boolean isSpecialGift() {
        return isSpecialGift;
    }

    public void setSpecialGift(boolean specialGift) {
        isSpecialGift = specialGift;
    }

    public String getLocalEffectUrl() {
        return localEffectUrl;
    }

    public void setLocalEffectUrl(String localEffectUrl) {
        this.localEffectUrl = localEffectUrl;
    }

    public PartyGiftRepeatEffect getLiveGiftRepeatEffect() {
        return liveGiftRepeatEffect;
    }

    public void setLiveGiftRepeatEffect(PartyGiftRepeatEffect liveGiftRepeatEffect) {
        this.liveGiftRepeatEffect = liveGiftRepeatEffect;
    }

    public String getMountContent() {
        return mountContent;
    }

    public void setMountContent(String mountContent) {
        this.mountContent = mountContent;
    }

    public HashMap<String, String> getSvgaKeyImages() {
        return svgaKeyImages;
    }

    public void setSvgaKeyImages(HashMap<String, String> svgaKeyImages) {
        this.svgaKeyImages = svgaKeyImages;
    }

    public int getCurrCount() {
        return currCount;
    }

    public void setCurrCount(int currCount) {
        this.currCount = currCount;
    }

    public boolean isHadMergedStartType() {
        return hadMergedStartType;
    }

    public void setHadMergedStartType(boolean hadMergedStartType) {
        this.hadMergedStartType = hadMergedStartType;
    }

    public int getCurrentShowNumber() {
        return currentShowNumber;
    }

    public void setCurrentShowNumber(int currentShowNumber) {
        this.currentShowNumber = currentShowNumber;
    }

    public boolean isLocalSend() {
        return isLocalSend;
    }

    public void setLocalSend(boolean localSend) {
        isLocalSend = localSend;
    }

    public String getSvgaConfigUrl() {
        return svgaConfigUrl;
    }

    public void setSvgaConfigUrl(String svgaConfigUrl) {
        this.svgaConfigUrl = svgaConfigUrl;
    }

    @Override
    public String toString() {
        return "PartyGiftEffect{" +
                "partyId=" + partyId +
                ", transactionId=" + transactionId +
                ", timestamp=" + timestamp +
                ", senderId=" + senderId +
                ", receiverId=" + receiverId +
                ", type=" + type +
                ", weight=" + weight +
                ", liveGiftEffectResource=" + liveGiftEffectResource +
                ", scene=" + scene +
                ", fromServer=" + fromServer +
                ", isSpecialGift=" + isSpecialGift +
                ", localEffectUrl='" + localEffectUrl + '\'' +
                ", liveGiftRepeatEffect=" + liveGiftRepeatEffect +
                ", mountContent='" + mountContent + '\'' +
                ", svgaKeyImages=" + svgaKeyImages +
                ", currCount=" + currCount +
                ", hadMergedStartType=" + hadMergedStartType +
                ", currentShowNumber=" + currentShowNumber +
                ", isLocalSend=" + isLocalSend +
                ", svgaConfigUrl='" + svgaConfigUrl + '\'' +
                ", effectDisplayTime='" + effectDisplayTime + '\'' +
                ", effectDisplayType='" + effectDisplayType + '\'' +
                '}';
    }


    /**
     * Returns the raw code, not the enum; compare it with EffectDisplayType.getType().
     */
    public int getEffectDisplayType() {
        return effectDisplayType;
    }

    private void setEffectDisplayType(int effectDisplayType) {
        this.effectDisplayType = effectDisplayType;
    }

    public int getEffectDisplayTime() {

        return effectDisplayTime;
    }

    private void setEffectDisplayTime(int effectDisplayTime) {
        this.effectDisplayTime = effectDisplayTime;
    }

    /**
     * Checks SVGA before web, so svgaPackageId 5 with webPackageId 9 gives 3. A null resource, or
     * ids of 0 or less, gives 1.
     */
    public int getGiftResourceType() {
        if (this.liveGiftEffectResource != null && this.liveGiftEffectResource.getSvgaPackageId() > 0) {
            return 3;
        }
        if (this.liveGiftEffectResource != null && this.liveGiftEffectResource.getWebPackageId() > 0) {
            return 2;
        }
        return 1;
    }

    /**
     * Names for the effectDisplayType codes 1 to 3; getType returns the code for comparison with
     * getEffectDisplayType.
     */
    public enum EffectDisplayType{

        TYPE_DANMU(1),
        TYPE_SEAT(2),
        TYPE_H5(3);

        private int type;

        EffectDisplayType(int type) {
            this.type = type;
        }

        public int getType(){
            return this.type;
        }
    }

}
