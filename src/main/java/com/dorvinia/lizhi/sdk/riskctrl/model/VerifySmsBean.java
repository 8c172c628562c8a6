package com.dorvinia.lizhi.sdk.riskctrl.model;

import java.io.Serializable;

/**
 * The upstream-SMS check that the server asks for: the user sends content from the phone number
 * sender to the number receiver.
 */
public class VerifySmsBean implements Serializable {

  private String sender;
  private String content;
  private String receiver;

  public String getSender() {
    return sender;
  }

  public String getContent() {
    return content;
  }

  public String getReceiver() {
    return receiver;
  }
}
