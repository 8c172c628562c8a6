/*
 * Builds an email with SMTP login on the given host and UTF-8 charset. The sender is the login
 * account, there is one recipient, and the subject comes from string resources. The email is then
 * sent on the IO executor. Both overloads return as soon as the send is queued, so send failures
 * are only printed and never reach the caller. The second overload also attaches each given file
 * before queuing.
 */
package com.dorvinia.cylavik.netcheck.util;

import com.dorvinia.cylavik.netcheck.R;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

import java.io.File;

import org.apache.commons.mail.EmailException;
import org.apache.commons.mail.MultiPartEmail;

/**
 * 发邮件的工具类
 */
public class EMailUtils {

    /**
     * Exceptions that reach the caller come from building the message, such as address checks in
     * setFrom or addTo, not from the send itself.
     */
    public static void sendMail(String hostName, final String account, final String pwd, String receiveAccount, String msgSubtype) throws Exception {
        final MultiPartEmail email = new MultiPartEmail();
        //这里是SMTP发送服务器的名字：163的如下："smtp.163.com"
        email.setHostName(hostName);
        //字符编码集的设置
        email.setCharset("UTF-8");
        //这里是发送人的邮箱
        email.setAuthentication(account, pwd);
        email.setFrom(account);
        email.addTo(receiveAccount);
        //要发送的邮件主题
        email.setSubject(ResUtil.getString(R.string.email_subject));
        //要发送的信息，由于使用了MultiPartEmail，所以可以发送附件
        email.setMsg(msgSubtype);

        //在子线程发送邮件
        ThreadExecutor.IO.execute(() -> {
            try {
                email.send();
            } catch (EmailException e) {
                e.printStackTrace();
            }
        });
    }

    public static void sendMail(String hostName, final String account, final String pwd, String receiveAccount, String msgSubtype, File... attaches) throws EmailException {
        final MultiPartEmail email = new MultiPartEmail();
        //这里是SMTP发送服务器的名字：163的如下："smtp.163.com"
        email.setHostName(hostName);
        //字符编码集的设置
        email.setCharset("UTF-8");
        //这里是发送人的邮箱
        email.setAuthentication(account, pwd);
        email.setFrom(account);
        email.addTo(receiveAccount);
        //要发送的邮件主题
        email.setSubject(ResUtil.getString(R.string.email_subject));
        //要发送的信息，由于使用了MultiPartEmail，所以可以发送附件
        email.setMsg(msgSubtype);
        // With no files passed the array is empty and the loop adds nothing, so the message
        // matches the first overload; a failing attach throws here, before anything is queued.
        for (File file: attaches) {
            email.attach(file);
        }
        //在子线程发送邮件
        ThreadExecutor.IO.execute(() -> {
            try {
                email.send();
            } catch (EmailException e) {
                e.printStackTrace();
            }
        });
    }
}
