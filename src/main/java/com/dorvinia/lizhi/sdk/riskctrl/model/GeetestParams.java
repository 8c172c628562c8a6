package com.dorvinia.lizhi.sdk.riskctrl.model;

/**
 * The result that the Geetest dialog hands back (its JSON keys are the field names); its three
 * values are posted to the risk-control server.
 */
public class GeetestParams {

  private String geetest_challenge;
  private String geetest_validate;
  private String geetest_seccode;

  public String getGeetest_challenge() {
    return geetest_challenge;
  }

  public String getGeetest_validate() {
    return geetest_validate;
  }

  public String getGeetest_seccode() {
    return geetest_seccode;
  }
}
