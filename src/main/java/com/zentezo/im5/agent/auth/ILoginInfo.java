/*
 * Read-only view of the account id, app key and token used for login.
 */
package com.zentezo.im5.agent.auth;

public interface ILoginInfo {

     String getAccid();
     String getAppKey();
     String getToken();
}
