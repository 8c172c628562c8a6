/*
 * Converts seat speaking state between two forms. One is a JSON volume report, matched against the
 * seats held by the PartySeatViewModel of the top activity. The other is a compact byte message
 * that encodeZYSpeaker writes and decodeZYSpeaker reads back. Both decoders return a list of
 * PartySpeakerInfo entries for matched or decoded seats, and return whatever was built so far if
 * any exception is thrown. The JSON decoder also updates the speak state of matched PartySeat
 * objects in place, so it changes shared view model state as well as returning results.
 */
package com.dorvinia.squeak.live.party.utils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.managers.ActivityTaskManager;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.live.party.models.bean.PartySeat;
import com.dorvinia.squeak.live.party.models.bean.PartySpeakerInfo;
import com.dorvinia.squeak.live.viewmodel.PartySeatViewModel;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveFunModeUtils {


    /**
     * Expects a JSON object whose regions array holds items with volume and uid; a missing or
     * empty array gives an empty list. If the top activity is not a FragmentActivity, the cast
     * throws and the empty list is returned.
     */
    public static List<PartySpeakerInfo> decodeZYServiceAgoraSpeaker(String audioVolumeInfos) {
        List<PartySpeakerInfo> listPartySpeakerInfos = new ArrayList<>();
        try {
            JSONObject jsonObjectDatas = new JSONObject(audioVolumeInfos);

            PartySeatViewModel seatViewModel = ViewModelProviders.of((FragmentActivity) ActivityTaskManager.getInstance().getTopActivity()).get(PartySeatViewModel.class);
            JSONArray jsonArray = jsonObjectDatas.optJSONArray("regions");

            if (jsonArray == null || jsonArray.length() == 0) {
                return listPartySpeakerInfos;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject dataJSON = jsonArray.getJSONObject(i);
                int volume = dataJSON.optInt("volume");
                int uid = dataJSON.optInt("uid");
                // Volume is divided by 255 and compared with 0.18 below. Volume 50 gives about
                // 0.196 and counts as speaking, while volume 45 gives about 0.176 and does not.
                double value = volume * 1.0 / 255;
                PartySpeakerInfo partySpeakerInfo = new PartySpeakerInfo();

                PartySeat hostSeat = seatViewModel.hostSeats;
                List<PartySeat> listSeats = seatViewModel.getPartySeats();
                Map<Integer, Long> uidToUserId = seatViewModel.getUidToUserId();
                // The host seat matches in two ways, both using seat index 0: by its unique id,
                // or, when the report carries uid 0 and the host is the logged-in session user, as
                // the local user's own audio.
                if (hostSeat != null && uid == hostSeat.getUniqueId()) { // 被 房主说话了，房主在麦上
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
                    LogzTagUtils.d("audioVolumeInfos 别人是主持人");
                    if (value > 0.18) { //说话了
                        if (hostSeat != null) {
                            hostSeat.setSpeakState(1);
                        }
                        partySpeakerInfo.setSpeaking(true);
                    } else { //没说话
                        if (hostSeat != null) {
                            hostSeat.setSpeakState(0);
                        }
                        partySpeakerInfo.setSpeaking(false);
                    }
                    partySpeakerInfo.setSeatIndex(0);
                    listPartySpeakerInfos.add(partySpeakerInfo);

                } else if (hostSeat != null && uid == 0 && ZySessionDbHelper.getSession() != null && hostSeat.getUserId() == ZySessionDbHelper.getSession().getSessionUid()) {//自己就是房主，接收自己发的声音
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
                    LogzTagUtils.d("房主自己说话，自己是主持人");
                    if (value > 0.18) { //说话了
                        if (hostSeat != null) {
                            hostSeat.setSpeakState(1);
                        }
                        partySpeakerInfo.setSpeaking(true);
                    } else { //没说话
                        if (hostSeat != null) {
                            hostSeat.setSpeakState(0);
                        }
                        partySpeakerInfo.setSpeaking(false);
                    }
                    partySpeakerInfo.setSeatIndex(0);
                    listPartySpeakerInfos.add(partySpeakerInfo);
                }

                // Regular seats match through the uid to user id map; the first seat with that
                // user id is updated and the search stops.
                for (int j = 0; j < listSeats.size(); j++) {
                    PartySeat partySeat = listSeats.get(j);
                    if (uidToUserId.containsKey(uid)) {
                        Long userid = uidToUserId.get(uid);
                        if (userid != null && userid == partySeat.getUserId()) { // 被人说话了，且在麦上
                            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
                            LogzTagUtils.d("audioVolumeInfos userId  %s", partySeat.getUserId());
                            if (value > 0.18) { //说话了
                                partySeat.setSpeakState(1);
                                partySpeakerInfo.setSpeaking(true);
                            } else {
                                partySeat.setSpeakState(0);
                                partySpeakerInfo.setSpeaking(false);
                            }
                            partySpeakerInfo.setSeatIndex(partySeat.getSeat());
                            listPartySpeakerInfos.add(partySpeakerInfo);
                            break;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listPartySpeakerInfos;
    }

    /**
     * Reads a one-byte header type, a two-byte length, one byte into userId and one seat count
     * byte, then contentLength - 1 body bytes, each describing one seat. Only the bytes actually
     * read are decoded, so a short buffer gives fewer entries.
     */
    public static List<PartySpeakerInfo> decodeZYSpeaker(byte[] memo, int dataLength) {
        List<PartySpeakerInfo> listPartySpeakerInfos = new ArrayList<>();
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(memo);


            byte[] head = new byte[8];
            int read = inputStream.read(head, 0, 1);
            byte headType = head[0];
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
            LogzTagUtils.d("read = %s", read);
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
            LogzTagUtils.d("headType = %s", (int) headType);


            byte[] content = new byte[8];
            read = inputStream.read(content, 0, 2);
            // Low byte first: bytes 4 and 0 give a length of 4.
            int contentLength = (content[1] << 8) + content[0];
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
            LogzTagUtils.d("read = %s", read);
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
            LogzTagUtils.d("contentLength = %s", contentLength);

            byte[] userId = new byte[8];
            //读取userId
            read = inputStream.read(userId, 0, 1);
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
            LogzTagUtils.d("read = %s", read);

            byte[] bytesSeatCount = new byte[8];
            read = inputStream.read(bytesSeatCount, 0, 1);
            byte seatCount = bytesSeatCount[0];
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
            LogzTagUtils.d("read = %s", read);
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
            LogzTagUtils.d("seatCount = %s", (int) seatCount);

            int bodyReadSize = contentLength - 1;
            //下一个是header.contentLength - 1 数据体
            if (bodyReadSize <= 0) {
                return listPartySpeakerInfos;
            }
            byte[] datas = new byte[bodyReadSize];
            int readSize = inputStream.read(datas, 0, bodyReadSize);
            if (readSize > 0) {
                for (int i = 0; i < readSize; i++) {
                    byte memo1 = datas[i];
                    // Each body byte packs bit 0 as can speak, bit 1 as speaking, bits 2 to 5 as
                    // seat index and bits 6 to 7 as type. For 0x4B these give can speak, speaking,
                    // seat 2 and type 1.
                    int speak = (memo1 & 0x02) >> 1;
                    int seatIndex = (memo1 & 0x3C) >> 2;
                    int type = (memo1 & 0xC0) >> 6;
                    PartySpeakerInfo partySpeakerInfo = new PartySpeakerInfo();
                    if ((memo1 & 0x01) == 0x01) {
                        partySpeakerInfo.setCanSpeak(true);
                    }
                    if (speak == 1) {
                        partySpeakerInfo.setSpeaking(true);
                    }
                    partySpeakerInfo.setSeatIndex(seatIndex);
                    partySpeakerInfo.setType(type);
                    listPartySpeakerInfos.add(partySpeakerInfo);
                }
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/party/utils/LiveFunModeUtils");
            LogzTagUtils.e(e);
        }
        return listPartySpeakerInfos;
    }


    /**
     * Builds the message decodeZYSpeaker reads: header byte 0x02, a length byte equal to the entry
     * count plus one, two zero bytes, the entry count, then one byte per entry. The length byte
     * and the first zero form the decoder's two-byte little-endian length. Three entries give
     * 0x02, 4, 0, 0, 3 and three body bytes, of which the decoder reads 4 - 1 = 3. A null or empty
     * list returns null.
     */
    public static byte[] encodeZYSpeaker(List<PartySpeakerInfo> listPartySpeakerInfos) {
        if (listPartySpeakerInfos == null || listPartySpeakerInfos.isEmpty()) {
            return null;
        }
        List<Byte> bytes = new ArrayList<>(20);
        byte header = 0x02;
        bytes.add(header);
        List<Byte> datas = new ArrayList<>();
        for (PartySpeakerInfo item : listPartySpeakerInfos) {
            int canspeak = 0;
            if (item.isSpeaking()) {
                canspeak = 2;
            } else {
                canspeak = 0;
            }
            // Only the seat index, masked to 4 bits, and the speaking flag are encoded; the can
            // speak and type bits stay 0, so seat 3 speaking becomes 0x0E.
            byte temp = (byte) ((item.getSeatIndex() & 0x0F) << 2 | canspeak);
            datas.add(temp);
        }
        int byteSize = datas.size() + 1;
        bytes.add((byte) byteSize);
        byte userId = 0;
        bytes.add(userId);
        byte countCanSpeak = 0;
        bytes.add(countCanSpeak);
        bytes.add((byte) datas.size());
        bytes.addAll(datas);
        return listToBytes(bytes);
    }

    /**
     * Unboxes the Byte list into a primitive array of the same order and length.
     */
    private static byte[] listToBytes(List<Byte> listInfos) {
        Byte[] src1 = listInfos.toArray(new Byte[listInfos.size()]);
        byte[] dest1 = new byte[src1.length];
        for (int i = 0; i < src1.length; i++) {
            dest1[i] = src1[i];
        }
        return dest1;
    }
}
