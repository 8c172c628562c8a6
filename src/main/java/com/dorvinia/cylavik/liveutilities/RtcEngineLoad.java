/*
 * Fills a static map of RTC engine instances keyed by type constants. A failure while creating an
 * engine is logged and that type stays absent, so getEngine returns null for it. initEngines must
 * run before getEngine, and rerunning it replaces the entries with new instances.
 */
package com.dorvinia.cylavik.liveutilities;

import com.dorvinia.cylavik.audio.BaseThirdRTC;
import com.dorvinia.cylavik.lzlogan.Logz;

import java.util.HashMap;
import java.util.Map;

public class RtcEngineLoad {

    private static final String TAG = "RtcEngineLoad";
   public static int TYPE_AGORA = 1;
   public static int TYPE_DORIME = 2;
   public static int TYPE_ZEGO = 3;
   /**
    * A plain HashMap, shared by all the static methods without locking.
    */
   private static Map<Integer, BaseThirdRTC> sEngineMap = new HashMap<>();
   /**
    * Set only when the dorime engine is created; it stays empty otherwise.
    */
   public static String doreVerion = "";

   // engines are loaded by reflection so that missing modules are skipped
   private static void addAgora() {
      try {
         Class clazz = Class.forName("com.dorvinia.cylavik.rtcagora.AgoraRTCEngine");
         BaseThirdRTC  agoraRTCEngine = (BaseThirdRTC) clazz.newInstance();
         sEngineMap.put(TYPE_AGORA, agoraRTCEngine);
         Logz.tag(TAG).d((Object) ("agoraClazz = " + clazz));
      } catch (Exception e) {
         Logz.tag(TAG).d((Object) (" e = " + e));
         e.printStackTrace();
      }

   }

   private static void addDorime() {
      try {
         Class clazz = Class.forName("com.dorvinia.cylavik.rtcdorime.DorimeRTCEngine");
         BaseThirdRTC  dorimeRTCEngine = (BaseThirdRTC) clazz.newInstance();
         doreVerion = dorimeRTCEngine.getDoreVersion();
         sEngineMap.put(TYPE_DORIME, dorimeRTCEngine);
         Logz.tag(TAG).d((Object) (" dorimeClazz = " + clazz));
      } catch (Exception e) {
         Logz.tag(TAG).d((Object) (" e = " + e));
         e.printStackTrace();
      }

   }

   /**
    * Adds nothing, so getEngine(TYPE_ZEGO) returns null.
    */
   private static void addZego() {

   }

   public static void initEngines() {
      addAgora();
      addDorime();
      addZego();
   }

   public static BaseThirdRTC getEngine(int type) {
      return sEngineMap.get(type);
   }

}
