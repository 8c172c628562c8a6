/*
 * Integer codes for recording states: click, start, cancel, finish.
 */
package com.dorvinia.squeak.common.base.bean.im;

public @interface RecordStatus {
    int CLICK=0;
    int START=1;/*开始录制*/
    int CANCEL=2;/*取消录制*/
    int STOP=3;/*完成录制*/
}
