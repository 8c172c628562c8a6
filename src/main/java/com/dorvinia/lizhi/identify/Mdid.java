package com.dorvinia.lizhi.identify;

/**
 * The device identifiers of the MSA service (OAID, VAID, AAID) and whether the device supports it.
 */
public class Mdid {
    private boolean support;
    private String errMsg;
    private String OAID;
    private String VAID;
    private String AAID;

    public boolean isSupport() { return support; }

    public void setSupport(boolean support) { this.support = support; }

    public String getErrMsg() { return errMsg; }

    public void setErrMsg(String errMsg) { this.errMsg = errMsg; }

    public String getOAID() { return OAID; }

    public void setOAID(String oaid) { this.OAID = oaid; }

    public String getVAID() { return VAID; }

    public void setVAID(String vaid) { this.VAID = vaid; }

    public String getAAID() { return AAID; }

    public void setAAID(String aaid) { this.AAID = aaid; }
}
