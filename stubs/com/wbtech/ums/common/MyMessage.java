// Stand-in for part of the Cobub UMS analytics SDK (com.wbtech.ums), which no registry serves; the tree
// holds the rest of its common/ package. The result of one upload: whether it succeeded, and the
// server's answer or the error.
package com.wbtech.ums.common;

public class MyMessage {
    private boolean flag;
    private String msg;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
