/*
 * Computes an age in whole years from a birthday given as a Date or as a yyyyMMdd string, and the
 * string form parses the text and delegates to the Date form.
 */
package com.dorvinia.squeak.common.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * des: 根据生日计算年龄
 */

public class GetAgeByBirthdayUtil {

    public static int getAgeByBirthday(Date birthday) {
        int age = 0;
        try {
            Calendar now = Calendar.getInstance();// 当前时间
            now.setTime(new Date());// 当前时间

            Calendar birth = Calendar.getInstance();
            birth.setTime(birthday);

            if (birth.after(now)) {// 如果传入的时间，在当前时间的后面，返回0岁
                age = 0;
            } else {
                // Only the year fields are compared, so month and day are ignored: a birthday in
                // December of year Y gives age 1 on any day of year Y+1.
                age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            }
        } catch (Exception e) {// 兼容性更强,异常后返回数据
            e.printStackTrace();
            return 0;
        }
        return age;
    }

    public static int getAgeByBirthday(String birthday) throws ParseException {
        // Throws ParseException when the text does not start with a yyyyMMdd date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date birthDate = sdf.parse(birthday);
        int age = getAgeByBirthday(birthDate);
        System.out.println(age);
        return age;
    }

}
