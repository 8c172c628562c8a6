package com.dorvinia.squeak.common.base.event;

/**
 * A voice call invitation was acknowledged and its accept screen opens.
 */
public class OpenAcceptVoiceCallEvent {

}
