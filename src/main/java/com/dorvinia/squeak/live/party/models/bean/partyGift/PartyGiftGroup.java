/*
 * Turns a server gift-group response into a list of PartyGiftGroup beans, each holding its
 * converted gifts. parseLiveGiftGroups unzips the general-data payload with GeneralDataUnzipHelper
 * and parses it as PartyGiftGroups. It builds each group through from() and fills the group's
 * gifts through PartyGiftProduct.from, passing the group's id and the caller's source down to
 * every product. Parsing never touches parcels or red; only the setters change them, and each
 * setter returns this so calls can be chained.
 */
package com.dorvinia.squeak.live.party.models.bean.partyGift;

import androidx.annotation.Nullable;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.squeak.common.base.utils.GeneralDataUnzipHelper;
import com.dorvinia.zhiya.protocol.ZYPartyBusinessPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartyGiftGroup implements Serializable {


    /**
     * 包裹id
     */
    public static final long PARCEL_UNIQUE_GROUP_ID = -10086L;
    public static final long TREASURE_BOX_GROUP_ID = 4;

    public long groupId;
    public String title;
    /**
     * 礼物tab是否需要显示红点
     */
    public boolean red;
    /**
     * parseLiveGiftGroups sets this to a fresh empty list before adding products, so parsed groups
     * never have a null gifts list. A group built only by from() leaves it null.
     */
    public List<PartyGiftProduct> gifts;
    /**
     * 包裹
     */
    public List<PartyParcelProduct> parcels;


    /**
     * Caller-supplied source tag, copied unchanged to every group and product built in the same
     * parse call. It is not part of toString.
     */
    public int mGroupSource;

    /**
     * Copies only the id and title from the protobuf and records groupSource; gifts, parcels and
     * red keep their defaults. Returns null only when the input is null.
     */
    @Nullable
    public static PartyGiftGroup from(ZYPartyModelPtlbuf.PartyGiftGroup partyGiftGroup, int groupSource) {
        if (partyGiftGroup != null) {
            PartyGiftGroup liveGiftGroup = new PartyGiftGroup();
            liveGiftGroup.setGroupId(partyGiftGroup.getGroupId());
            liveGiftGroup.setTitle(partyGiftGroup.getTitle());
            liveGiftGroup.setGroupSource(groupSource);
            return liveGiftGroup;
        }
        return null;
    }

    /**
     * Returns the passed-in liveGiftGroups as given when the response has no group data, unzipping
     * yields no bytes, or the parsed group list is empty. Otherwise it returns a new list and
     * leaves the argument untouched. It throws InvalidProtocolBufferException if the unzipped
     * bytes are not a valid PartyGiftGroups message.
     */
    public static List<PartyGiftGroup> parseLiveGiftGroups(ZYPartyBusinessPtlbuf.ResponsePartyGiftGroup responseLiveGiftGroup, List<PartyGiftGroup> liveGiftGroups, int groupSource) throws InvalidProtocolBufferException {
        //礼物分组
        if (responseLiveGiftGroup.hasGiftGroupsData()) {
            ZYPartyModelPtlbuf.PartyGeneralData giftGroupsData = responseLiveGiftGroup.getGiftGroupsData();
            if (giftGroupsData != null) {
                GeneralDataUnzipHelper unzipData = GeneralDataUnzipHelper.getUnGzipData(giftGroupsData);
                if (unzipData != null && unzipData.data != null) {
                    ZYPartyModelPtlbuf.PartyGiftGroups giftGroups = ZYPartyModelPtlbuf.PartyGiftGroups.parseFrom(unzipData.data);
                    if (giftGroups != null) {
                        List<ZYPartyModelPtlbuf.PartyGiftGroup> groupsList = giftGroups.getGroupsList();
                        if (groupsList != null && groupsList.size() > 0) {
                            // The reference is replaced rather than filled in, so the caller's
                            // list is not modified and callers must use the return value to see
                            // the parsed groups.
                            liveGiftGroups = new ArrayList<>();
                            for (ZYPartyModelPtlbuf.PartyGiftGroup liveGroup : groupsList) {
                                if (liveGroup == null) {
                                    continue;
                                }
                                PartyGiftGroup giftGroup = PartyGiftGroup.from(liveGroup, groupSource);
                                if (giftGroup == null) {
                                    continue;
                                }
                                giftGroup.setGifts(new ArrayList<>());
                                List<ZYPartyModelPtlbuf.PartyGiftProduct> productsList = liveGroup.getGiftsList();
                                if (productsList != null && productsList.size() > 0) {
                                    for (ZYPartyModelPtlbuf.PartyGiftProduct product : productsList) {
                                        // Each product is stamped with its owning group's id and
                                        // source. Null results are dropped, so five entries with
                                        // one null give four gifts.
                                        PartyGiftProduct giftProduct = PartyGiftProduct.from(product, groupSource, giftGroup.getGroupId());
                                        if (giftProduct != null) {
                                            giftGroup.gifts.add(giftProduct);
                                        }
                                    }
                                }
                                // Groups are kept even when they have no products, so a tab can
                                // exist with an empty gifts list.
                                liveGiftGroups.add(giftGroup);
                            }
                        }
                    }
                }
            }
        }
        return liveGiftGroups;
    }


    public List<PartyGiftProduct> getGifts() {
        return gifts;
    }

    public long getGroupId() {
        return groupId;
    }


    public int getGroupSource() {
        return mGroupSource;
    }

    public void setGroupSource(int groupSource) {
        this.mGroupSource = groupSource;
    }

    public List<PartyParcelProduct> getParcels() {
        return parcels;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRed() {
        return red;
    }

    public PartyGiftGroup setGifts(List<PartyGiftProduct> gifts) {
        this.gifts = gifts;
        return this;
    }

    public PartyGiftGroup setGroupId(long groupId) {
        this.groupId = groupId;
        return this;
    }


    public PartyGiftGroup setParcels(List<PartyParcelProduct> parcels) {
        this.parcels = parcels;
        return this;
    }

    public PartyGiftGroup setRed(boolean red) {
        this.red = red;
        return this;
    }

    public PartyGiftGroup setTitle(String title) {
        this.title = title;
        return this;
    }


    @Override
    public String toString() {
        // Leaves out gifts, parcels and the group source, so two groups that print the same can
        // still differ.
        return "LiveGiftGroup{"
                + "groupId=" + groupId
                + ", title='" + title + '\''
                + ", red=" + red
                + '}';
    }
}
