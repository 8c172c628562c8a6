/*
 * Declares six voice-call push op codes, 0x5630 to 0x5635, as implicit public static final
 * constants of an annotation type.
 */
package com.dorvinia.squeak.models;

public @interface VoiceCallOPConstant {

   int OP_PUSH_CMD_VC_END = 0x5634;//语音通话响应结束
   int OP_PUSH_CMD_VC_EXIT = 0x5635;//语音通话响应退出
   int OP_PUSH_CMD_VC_START = 0x5633;//语音通话响应开始
   int OP_PUSH_CMD_VC_CANCEL = 0x5631;//取消呼叫
   int OP_PUSH_CMD_VC_REJECT = 0x5632;//语音通话响应拒绝
   int OP_PUSH_CMD_VC_READY = 0x5630;//语音通话响应准备

}
