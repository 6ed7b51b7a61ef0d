/*
 * Parses date text with a pattern the caller supplies, and works out whole years of age from a
 * birth date measured against the current clock.
 */
package com.renrerio.live.utils.common;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 * 
 */
public class DateUtil {

	/**
	 * A new SimpleDateFormat is built on each call, so each call can use its own pattern; text
	 * that doesn't match surfaces as ParseException.
	 */
	public static Date parseDate(String dateText, String pattern) throws ParseException {
		DateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.parse(dateText);
	}

	/**
	 * 获取年龄
	 */
	public static int getAge(Date DateBirth) throws Exception {
		Calendar now = Calendar.getInstance();
		
		// Only a birth date strictly later than now is rejected; a birth date equal to now passes
		// and gives age 0.
		if(now.getTime().before(DateBirth)){

            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");

        }

        int yearNow = now.get(Calendar.YEAR);

        int monthNow = now.get(Calendar.MONTH);

        int dayOfMonthNow = now.get(Calendar.DAY_OF_MONTH);


        // The same Calendar is reused for the birth fields, so today's year, month and day must be
        // read before this line.
        now.setTime(DateBirth);

        int yearBirth = now.get(Calendar.YEAR);

        int monthBirth = now.get(Calendar.MONTH);

        int dayOfMonthBirth = now.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;


        // One year is subtracted when this year's birthday hasn't come yet: e.g. year difference
        // 30, same month, today's day 10 against birth day 15 gives 29.
        if (monthNow <= monthBirth) {


            if (monthNow == monthBirth) {

                if (dayOfMonthNow < dayOfMonthBirth) {//monthNow==monthBirth,but day

                    --age;

                }
            } else {//monthNow<monthBirth

                --age;

            }

        }

        return age;
	}
}
