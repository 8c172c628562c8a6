/*
 * Keeps, in static fields shared by the whole process, the list of seat records for users
 * currently on seat and a map from user id to a Boolean relation flag. Callers replace either one
 * as a whole through the setters, and removeUser deletes matching records from whichever list is
 * current.
 */
package com.dorvinia.squeak.live.party.helpers;

import com.dorvinia.squeak.live.bean.SeatRecordTimeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用来存储麦上当前用户关系数据
 */
public class AddFriendsData {

    private static List<SeatRecordTimeBean> sUserData = new ArrayList<>();
    /**
     * Keyed by user id; setData swaps in the caller's map rather than merging into the old one.
     */
    private static Map<Long, Boolean> sRelationMap = new HashMap<>();

    public static List<SeatRecordTimeBean> getUserData() {
        return sUserData;
    }

    public static void setsUserData(List<SeatRecordTimeBean> sUserData) {
        AddFriendsData.sUserData = sUserData;
    }

    public static Map<Long, Boolean> getsRelationMap() {
        return sRelationMap;
    }

    public static void setData(Map<Long, Boolean> map) {
        AddFriendsData.sRelationMap = map;
    }

    /**
     * Uses an explicit Iterator so records can be removed during the walk. Every record with that
     * id is dropped, so duplicates all go. The id is unboxed, so a null userId throws.
     */
    public static void removeUser(Long userId) {
        Iterator<SeatRecordTimeBean> iterator = sUserData.iterator();
        while (iterator.hasNext()) {
            SeatRecordTimeBean seatRecordTimeBean = iterator.next();
            if (seatRecordTimeBean.getUser().getUserId() == userId.longValue()) {
                iterator.remove();
            }
        }
    }

}
