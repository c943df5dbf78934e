/*
 * Static helpers for dates and times that read the clock, shift dates with Calendar, format and
 * parse them with SimpleDateFormat, and reformat yyyyMMdd or HHmmss strings for display. Each call
 * builds its own Calendar or formatter in the JVM's default time zone, so the only state shared
 * between calls is the pair of static timing fields. startElapsedTime must run before
 * stopElapsedTime for the measured span to mean anything. validDate reports its result through the
 * nested DateItem holder instead of throwing. The string helpers check only the input length, not
 * whether the digits form a real date.
 */
package kr.co.lorvotec.common.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Every member is static except the private getMonth, so the class is used without creating an
 * instance.
 */
public class DateUtil {
	
	/**
	 * Shared by all callers and threads, so overlapping timings from different callers overwrite
	 * each other's start value.
	 */
	static long _startTime = 0;
	static long _endTime = 0;
	
	
	public static long currentTimeMillis() {
		return (System.currentTimeMillis());
	}
	
	public static Date date(){
		return new Date();
	}

	/**
	 * 수행시간시작을
	 */
	public static void startElapsedTime(){
		_startTime = System.currentTimeMillis();
	}
	
	/**
	 * 수행시간종료을
	 */
	public static String stopElapsedTime(){
		// If startElapsedTime was never called, _startTime is still 0 and the result is the number
		// of seconds since the epoch.
		_endTime = System.currentTimeMillis();
		// Dividing by 1000.0 and then casting to long drops the fraction, so 2,500 ms becomes "2"
		// and anything under one second becomes "0".
		return Long.toString( (long) ((_endTime - _startTime)/1000.0));
	}
	
	public static String dateWithFormat(String dateFormat){
		// Locale.KOREA only changes locale-sensitive pattern letters such as month or weekday
		// names and the am/pm marker; digit fields come out the same.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat,Locale.KOREA); 
	    Date currentTime = new Date();
	    
	    return sdf.format(currentTime);
	}
	
	/***
	 *  변수로 넘겨진 날자를 날자형식으로 변경한다. 날자형식이 맞지 않는 경우 입력값을 그대로 리턴한다.
	 * 
	 * @param dateStr
	 * @return
	 */
	public static String changeStringDateToFormat(String dateStr)
	{		
		// Null or anything shorter than 8 characters comes back unchanged, which also ends the
		// recursion below.
		if(dateStr == null || dateStr.length() < 8) return dateStr;

		if(dateStr.contains(" ")) {
			String[] strDate = dateStr.split(" ");
			// For "2024-01-05 10:00" only the date part is reformatted, giving "2024년 01월 05일".
			// Input with two or more spaces is returned as it is.
			return strDate.length == 2 ? changeStringDateToFormat(strDate[0]) : dateStr;
		} else {			
			if(dateStr.contains("-")) {
				String[] strDate = dateStr.split("-");
				// "2024-1-5" becomes "2024년 1월 5일", because the parts are copied without padding.
				return strDate.length == 3 ? strDate[0]+"년 "+strDate[1]+"월 "+strDate[2]+"일" : dateStr;
			} else {
				// Compact input reads fixed positions, so "20240105123000" gives "2024년 01월 05일"
				// and the extra characters are ignored.
				return dateStr.length() >= 8 ? dateStr.substring(0, 4)+"년 "+dateStr.substring(4, 6)+"월 "+dateStr.substring(6, 8)+"일" : dateStr;
			}
		}
	}
	
	public static long dateToMillis(String date){
		// Delegates to the legacy Date.parse, which throws IllegalArgumentException when it can't
		// read the text.
		return Date.parse(date);
	}
	
	public static String millisToDate(long millis){
		Date date = new Date(millis);
		
		// FULL style with Locale.US prints the weekday and spelled-out month, for example "Friday,
		// January 5, 2024".
		DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL, Locale.US);

		return dateFormat.format(date);
	}
	
	/**
	 * 현재 날자 중 월에 대한 month만큼 이동한 날자를 출력한다.
	 * @param month
	 * @return
	 */
	public static String dateWithMonth(int month){
		Calendar cal = Calendar.getInstance();
		// Calendar.add carries into the year and clamps the day, so adding 1 month to January 31
		// gives the last day of February.
		cal.add(Calendar.MONTH, month);
		
		System.out.println(cal.get(Calendar.YEAR));
		System.out.println(cal.get(Calendar.MONTH)+1);
		System.out.println(cal.get(Calendar.DATE));
		
		return null;
	}
	
	/**
	 * 2001년 12개월에 대한 각월별 마지막날을 구한다.
	 */
	public static void lastDateOnMonth(){
		int month =12; 
		
		for(int m = 1 ; m <= month ; m++){
			// GregorianCalendar months are zero-based, hence m-1. The printed lines look like
			// "2/28".
			GregorianCalendar cal = new GregorianCalendar(2001, m-1, 1 );
			System.out.println(m + "/"+ cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
	}
	
	/**
	 * 일년중 mm월에 대한 총 일 수를 구한다. 
	 */
	public static int totalDaysOnMonth(int year, int month){
		Calendar cal = Calendar.getInstance();
        // The day is set to 1 so a current day such as the 31st can't roll a short month over into
        // the next one. For example, (2024, 2) returns 29.
        cal.set(year, (month-1), 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 어제 날자를 반환한다.
	 * @return
	 */
	public static Date yesterday( ) {
		Date now = new Date();
		Date yesterday = new Date();
		// A fixed 86,400,000 ms, which still fits in int. Across a daylight-saving change the
		// wall-clock hour shifts, unlike Calendar.add in tomorrow2.
		yesterday.setTime( now.getTime() - (1000 * 60 * 60 *24));
		return yesterday;
	}
	
	/**
	 *  내일 날자를 반환한다.
	 * @return
	 */
	public static Date tomorrow( ) {
		Date now = new Date();
		//1day = 1day(24hours) * 60minutes * 60seconds * 1000mills;
		Date tomorrow = new Date(now.getTime() + (1000 * 60 * 60 * 24));
		return tomorrow;
	}
	
	/**
	 * 내일 날짜 반환.
	 * @return
	 */
	public static Date tomorrow2(){
		
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, 1);
		
		return cal.getTime();
	}
	
	
	/**
	 * 현재 날자에서 date일만큼 이동한 날자를 리턴한다.
	 * @param date 날자의 +/- day.
	 * @return 이동한 날자
	 */
	public static Date dateWithDay( int date ) {
		Calendar cal = Calendar.getInstance();
		cal.add( Calendar.DATE, date);
		
		return cal.getTime();
		
	}
	
	/**
	 * 금일 요일 확인. 
	 * 
	 * @param local 국문영문 구분용 nation locale
	 * @return
	 */
	public static String dayOfWeek(Locale local){
		
		String dayOfWeek = "";
		
		// DAY_OF_WEEK runs from Calendar.SUNDAY (1) to Calendar.SATURDAY (7), the values the two
		// name lookups switch on.
		int today =  Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		
		// This is an identity comparison, so only the Locale.KOREA and Locale.KOREAN constants
		// give Korean names. An equal locale built separately gets English.
		if(local == Locale.KOREA || local == Locale.KOREAN){
			dayOfWeek = getDayKor(today);
		}else{
			dayOfWeek = getDayEng(today);
		}
		
		return dayOfWeek;
	}
	
	/**
	 * YYYYMMDD 날자에 대한 요일 확인 
	 * @param local 국문영문 구분용 nation locale
	 * @return
	 */
	public static String dayOfWeek(Locale local, String date){
		
		String dayOfWeek = "";
		// setCalendar returns null for a null date, so a null date here ends in a
		// NullPointerException.
		int today = setCalendar(date).get(Calendar.DAY_OF_WEEK);
		
		if(local == Locale.KOREA || local == Locale.KOREAN){
			dayOfWeek = getDayKor(today);
		}else{
			dayOfWeek = getDayEng(today);
		}
		
		return dayOfWeek;
	}
	
	/**
	 * YYYYMMDD 에 대한 날자 셋팅 
	 * @param date
	 * @return
	 */
	public static Calendar setCalendar( String date ) {
		if( date == null ) {
			return null;
		} 
		
		// The time-of-day fields keep the current clock values, because only the year, month and
		// day are overwritten below.
		Calendar cal = Calendar.getInstance();
		
		date = date.trim();
		
		cal.set(Calendar.YEAR, Integer.parseInt(date.substring(0, 4) ));
		cal.set(Calendar.MONTH, Integer.parseInt(date.substring(4, 6)) - 1);
		// substring(6) takes everything after the month, so the input has to end right after the
		// two day digits or parseInt throws NumberFormatException.
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.substring(6)));
		
		return cal;
	}
	
	public static String dayOfWeek(){
		
		return dayOfWeek(Locale.US);
		
	}
	
	public static String getDate(){
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DATE);
		String sDate = "" + year;
		// The month and day are padded by checking their digit count. For example, year 2024,
		// month index 0 and day 5 give "20240105".
		sDate += (("" + (month+1)).length() == 1 ? "0" + (month+1) : (month+1) );
		sDate += (("" + date).length() == 1 ? "0" + (date) : (date) );
		return sDate;
	}


	public static String getTimeSAM(){
		GregorianCalendar today = new GregorianCalendar();
		// The three time-stamp getters differ only in pattern, for example "20240105 09:07:03",
		// "2024-01-05 09:07:03" and "20240105 09:07:03:123".
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
		String curTime = df.format(today.getTime());
		return curTime;
	}

	public static String getTime(){
		GregorianCalendar today = new GregorianCalendar();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String curTime = df.format(today.getTime());
		return curTime;
	}
	public static String getTimeS(){
		GregorianCalendar today = new GregorianCalendar();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HH:mm:ss:SSS");
		String curTime = df.format(today.getTime());
		return curTime;
	}
	public static String getTimer(){
		GregorianCalendar today = new GregorianCalendar();
		SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		String curTime = df.format(today.getTime());
		return curTime;
	}
	
	/**
	 * Returns SDate minus EDate in days, counting each from January 1 of the earlier year. The
	 * result is -1 when either string is shorter than 8 characters.
	 */
	public static int GetDateDiff(String SDate, String EDate){

        int ADD_YEAR = 0;
        int ADD_YEAR2 = 0;

        if (SDate.length() >= 8 && EDate.length() >= 8){
	        int YY1 = ParseUtil.getInt(SDate.substring(0, 4));
	        int MM1 = ParseUtil.getInt(SDate.substring(4, 6));
	        int DD1 = ParseUtil.getInt(SDate.substring(6, 8));

	        int YY2 = ParseUtil.getInt(EDate.substring(0, 4));
	        int MM2 = ParseUtil.getInt(EDate.substring(4, 6));
	        int DD2 = ParseUtil.getInt(EDate.substring(6, 8));

	        Calendar calendar = Calendar.getInstance();

	        if(YY1 > YY2) {

		        for(int k = YY2 ; k < YY1 ; k++) {										//년간 날짜 더함
		        	// Month 12 with day 0 is resolved leniently to December 31 of year k, so
		        	// DAY_OF_YEAR gives that year's length, 365 or 366.
		        	calendar.set(k, 12, 0);
		        	ADD_YEAR = ADD_YEAR + calendar.get(Calendar.DAY_OF_YEAR);
		        }

	        } else if(YY1 < YY2) {
				for(int k = YY1 ; k < YY2 ; k++) {										//년간 날짜 뺌
					calendar.set(k, 12, 0);
					ADD_YEAR2 = ADD_YEAR2 + calendar.get(Calendar.DAY_OF_YEAR);
				}
	        }

            // Calendar months are zero-based, so the 1-based month from the string is lowered
            // before set.
            MM1 = MM1-1;
            calendar.set(YY1,MM1,DD1);
            int iCurrDate = ADD_YEAR + calendar.get(Calendar.DAY_OF_YEAR);

            MM2 = MM2-1;
            calendar.set(YY2,MM2,DD2);
            int iBeforeDate = ADD_YEAR2 + calendar.get(Calendar.DAY_OF_YEAR);

            // Worked case: SDate 20240105 and EDate 20231230 give ADD_YEAR 365, then 365+5 = 370
            // against 0+364 = 364, for a result of 6.
            return iCurrDate-iBeforeDate;
        }
        else{
        	return -1;
        }
    }

	/**
	 * Maps a 1-based month number to its English name and returns "n/a" outside 1 to 12.
	 */
	private String getMonth(int month) {
	    switch (month) {
	    	case 1:
	    		return "January";
	    	case 2:
	    		return "February";
	    	case 3:
	    		return "March";
	    	case 4:
	    		return "April";
	    	case 5:
	    		return "May";
	    	case 6:
	    		return "June";
	    	case 7:
	    		return "July";
	    	case 8:
	    		return "August";
	    	case 9:
	    		return "September";
	    	case 10:
	    		return "October";
	    	case 11:
	    		return "November";
	    	case 12:
	    		return "December";
	    	default:
	    		return "n/a";
	 }
}

	/**
	 * Each of these lookups takes a Calendar.DAY_OF_WEEK value and falls back to "n/a" for
	 * anything else.
	 */
	private static String getDayKor(int today) {
	    switch (today) {
	    	case Calendar.SUNDAY:
	    		return "일요일";
	    	case Calendar.MONDAY:
	    		return "월요일";
	    	case Calendar.TUESDAY:
	    		return "화요일";
	    	case Calendar.WEDNESDAY:
	    		return "수요일";
	    	case Calendar.THURSDAY:
	    		return "목요일";
	    	case Calendar.FRIDAY:
	    		return "금요일";
	    	case Calendar.SATURDAY:
	    		return "토요일";
	    	default:
	    		return "n/a";
	    }
	}	
	
	private static String getDayEng(int today) {
	    switch (today) {
	    	case Calendar.SUNDAY:
	    		return "Sunday";
	    	case Calendar.MONDAY:
	    		return "Monday";
	    	case Calendar.TUESDAY:
	    		return "Tuesday";
	    	case Calendar.WEDNESDAY:
	    		return "Wednesday";
	    	case Calendar.THURSDAY:
	    		return "Thursday";
	    	case Calendar.FRIDAY:
	    		return "Friday";
	    	case Calendar.SATURDAY:
	    		return "Saturday";
	    	default:
	    		return "n/a";
	    }
	}
	
	public static String calculateTime(Date date) {

		// A date in the future gives a negative count, which the first branch reports as "지금등록".
		long secondsNow = (System.currentTimeMillis() - date.getTime()) / 1000;

		// Each unit is the truncated quotient of the one before it. For example, 5,400 seconds is
		// 90 minutes, then 1 hour, so "1시간전".
		if (secondsNow < 60)

		{// 1분 미만은 "지금등록"

		return "지금등록";

		}

		long minutesNow = secondsNow / 60;

		if (minutesNow < 60)

		{// 60분 미만은 상대 시간 (minute 단위)

			System.out.println(minutesNow);
		return minutesNow + "분전";

		}

		long hoursNow = minutesNow / 60;

		if (hoursNow < 24)

		{// 하루 미만은 상대시간 (hour 단위)

		return hoursNow + "시간전";

		}

		long daysNow = hoursNow / 24;

		if (daysNow < 30)

		{ // 1개월 미만은 상대시간 (day 단위)

		return daysNow + "일전";

		}

		// A month is counted as 30 days and a year as 12 such months (360 days), so 45 days gives
		// "1달전" and 400 days gives "1년전".
		long monthsNow = daysNow / 30;

		if (monthsNow < 12)

		{

		return monthsNow + "달전";

		} else

		{ // 1년 이상은 상대시간 (year 단위)

		return (monthsNow / 12) + "년전";

		}

		}
	
	 public static String getCurrentDate( String pattern ) {
	        SimpleDateFormat format = new SimpleDateFormat( pattern);
	        Date date = new Date();
	        return format.format(date);
	    }
	 
	 public static String getCurrentDateType01() {
		 	Calendar calendar = new GregorianCalendar( );
			int year = calendar.get ( Calendar.YEAR);
			int month = calendar.get ( Calendar.MONTH );
			int date = calendar.get ( Calendar.DATE);
			int hour = calendar.get ( Calendar.HOUR_OF_DAY);

			String sMonth = "" + date;
			String sDay = "" + hour;
			
			  try {
				  	// DecimalFormat "00" pads to two digits, so month 1 and day 5 produce
				  	// "(2024.01.05)".
				  	DecimalFormat dcm  = new DecimalFormat("00");
				    sMonth = dcm.format(month+1);
				    sDay = dcm.format(date);
				  } catch(Exception exception) {
				    // Imposible
				  }
			
			return "("+year+"."+sMonth+"."+sDay+")";
	 }

	 public static String getCurrentDateTime(){
		 	Calendar calendar = new GregorianCalendar( );
			int year = calendar.get ( Calendar.YEAR);
			int month = calendar.get ( Calendar.MONTH );
			int date = calendar.get ( Calendar.DATE);
			int hour = calendar.get ( Calendar.HOUR_OF_DAY);
			int min= calendar.get (Calendar.MINUTE);
			int second=calendar.get ( Calendar.SECOND);

			String sDate="";											//날짜
			String currentDateTime = "" + date;
			String sTime="";											//시간
			sTime=sTime+year ;

			  try {
				  	DecimalFormat dcm  = new DecimalFormat("00");
				    currentDateTime = dcm.format(month+1);
				    currentDateTime += dcm.format(date);
				    sDate=currentDateTime;
				  } catch(Exception exception) {
				    // Imposible
				  }

			// The year, the padded month and day, and the hour and minute are padded to two
			// digits, for example "20240105 09:07".
			sTime=sTime+sDate							//날짜추가
						+" "	+ (hour<10?"0"+hour:hour)
								+":" +(min<10?"0"+min:min);

			return sTime;
	 }

	 public static String getCurrentDateNTime(String pattern){
		 Calendar c = Calendar.getInstance();
		 c.setTime(new Date());
		 SimpleDateFormat sdfnow = new SimpleDateFormat(pattern);
		 String time = sdfnow.format(c.getTime());

		 return time;
	 }

	 public static String getCurrentDateNTime(){
		 	Calendar cal = new GregorianCalendar();
			// Nothing here is padded, so 9:07:03 on January 5 comes out as "1-5 9:7:3".
			return (cal.get(Calendar.MONTH)+1) + "-" + cal.get(Calendar.DATE) +" "+ cal.get(Calendar.HOUR_OF_DAY) +":"+ cal.get(Calendar.MINUTE) +":"+ cal.get(Calendar.SECOND);
	 }

	 public static String getPreviousMonth(){
		 Calendar c = Calendar.getInstance();
		 c.setTime(new Date());
		 // Calendar.add clamps the day, so one month before March 31, 2024 is February 29, 2024.
		 // Only the year and month reach the "yyyyMM" output.
		 c.add(Calendar.MONTH, -1);
		 SimpleDateFormat sdfnow = new SimpleDateFormat("yyyyMM");
		 String time = sdfnow.format(c.getTime());

		 return time;
	 }

	 public static String getNextMonth(String pattern){
		 Calendar c = Calendar.getInstance();
		 c.setTime(new Date());
		 // With a pattern that includes the day, the clamping shows: one month after January 31,
		 // 2024 is printed as February 29.
		 c.add(Calendar.MONTH, 1);
		 SimpleDateFormat sdfnow = new SimpleDateFormat(pattern);
		 String time = sdfnow.format(c.getTime());

		 return time;
	 }

	 public static String getNextMonth(Date date, String pattern){
		 Calendar c = Calendar.getInstance();
		 c.setTime(date);
		 c.add(Calendar.MONTH, 1);
		 SimpleDateFormat sdfnow = new SimpleDateFormat(pattern);
		 String time = sdfnow.format(c.getTime());

		 return time;
	 }

	 public static String getPreviousMonth(String pattern){
		 Calendar c = Calendar.getInstance();
		 c.setTime(new Date());
		 c.add(Calendar.MONTH, -1);
		 SimpleDateFormat sdfnow = new SimpleDateFormat(pattern);
		 String time = sdfnow.format(c.getTime());

		 return time;
	 }

	 public static String getPreviousMonth(Date date, String pattern){
		 Calendar c = Calendar.getInstance();
		 c.setTime(date);
		 c.add(Calendar.MONTH, -1);
		 SimpleDateFormat sdfnow = new SimpleDateFormat(pattern);
		 String time = sdfnow.format(c.getTime());

		 return time;
	 }

	 public static String getPreviousWeek(){
		 Calendar c = Calendar.getInstance();
		 c.setTime(new Date());
		 c.add(Calendar.DATE, -7);
		 SimpleDateFormat sdfnow = new SimpleDateFormat("yyyyMM");
		 String time = sdfnow.format(c.getTime());

		 return time;
	 }

	 /**
	     * 현재 날짜를 yyyyMMdd 형식으로 출력한다.
	     *
	     * @return String format 날짜
	     */
	    public static String getCurrentDate() {
	        return getCurrentDate( "yyyyMMdd");
	    }

	 /**
	     * Fomat 형식의 날짜를 변환한다.
	     *
	     * @return Date 변환된 날짜, 실패 시 null
	     * @param pattern
	     *            분류 형식
	     * @param format
	     *            변환할 날짜 문자열
	     */
	    public static Date parseDate( String pattern, String format ) {
	        Date date = null;
	        try {
	            // A new SimpleDateFormat is lenient by default, so "20240230" with "yyyyMMdd"
	            // parses as March 1, 2024 instead of failing.
	            date = ( new SimpleDateFormat( pattern )).parse(format);
	        } catch( ParseException e) {
	            // On a ParseException the stack trace is printed and null is returned, so callers
	            // must check for null.
	            e.printStackTrace();
	        }

	        return date;
	    }

	    /**
	     * 변경할 날짜를 출력한다.
	     *
	     * @return String format 날짜
	     * @param strYmd
	     *            yyyyMMdd 날짜
	     */
	    public static String getDisplayDate( String strYmd ) {
	    	// Input shorter than 8 gives an empty string, while null throws a NullPointerException
	    	// on length().
	    	if( strYmd.length() >= 8 ){
	    		return strYmd.substring(0, 4)+"년 " + strYmd.substring(4, 6)+"월 " +strYmd.substring(6, 8)+"일";
	    	}else{
	    		return "";
	    	}
	    }

	    public static String getDisplayMonth( String strYmd ) {
	    	// Only the year and month are shown, with a trailing space, for example "2024년 01월 ".
	    	if( strYmd.length() >= 6 ) {
	    		return strYmd.substring(0, 4)+"년 " + strYmd.substring(4, 6)+"월 ";
	    	} else {
	    		return "";
	    	}
	    }

	 /**
     * 지정일자로 부터 previousDay 이전-1 일자 구하기
     *
     * @param date
     *            지정일자
     * @return previous 일자
     */
    public static String getPreviousDate( Date date ) {
        String format = "yyyyMMdd";

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        int day = -1;
        // Going back through Calendar.add crosses month and year boundaries, so March 1, 2024
        // gives "20240229".
        cal.add( Calendar.DATE, day );

        return ( new SimpleDateFormat ( format ) ).format(cal.getTime());
    }

    /**
     * 지정일자로 부터 previousDay 이전 일자 구하기formatter
     *
     * @param date
     *            지정일자
     * @param previousDay
     *            이전하루
     * @return previous 일자
     */
    public static String getPreviousDate( Date date, int previousDay ) {
        String format = "yyyyMMdd";

        Calendar cal = Calendar.getInstance();
        cal.setTime( date );

        // The count is negated, so a negative previousDay moves the date forward.
        int day = -previousDay;
        cal.add( Calendar.DATE, day );

        return (new SimpleDateFormat( format ) ).format(cal.getTime());
    }

    /**
     * Result holder for validDate. isValid starts as false, and errMsg stays null until validDate
     * fills it.
     */
    public static class DateItem
	{
    	public	boolean	isValid = false;
		public	String errMsg;
	}

    /**
     * 파라미터 데이터의 유효성을 검사한다.
     * 유효가능 기간은 3개월이다.
     * @param strStartDate -- Date(yyyymmdd)
     * @param strEndDate -- Date(yyyymmdd)
     * @return	DateItem
     */
    public static DateItem validDate(String strStartDate,String strEndDate)
    {
    	DateItem rtn = new DateItem();
    	try
    	{

    		// This formatter is lenient, so a date such as 20240230 is accepted and rolled into
    		// the next month rather than raising a ParseException.
    		SimpleDateFormat	sFmt = new SimpleDateFormat("yyyyMMdd");
    		Date sDate = sFmt.parse(strStartDate);
    		Date eDate = sFmt.parse(strEndDate);
	    	Calendar calStart3Date = Calendar.getInstance();
	    	Calendar calStartDate = Calendar.getInstance();
	    	Calendar calEndDate = Calendar.getInstance();

	    	calStart3Date.setTime(sDate);
	    	calStart3Date.add(Calendar.MONTH,3);
	    	calStartDate.setTime(sDate);
	    	calEndDate.setTime(eDate);

	    	long s3Date  = calStart3Date.getTimeInMillis();
	    	long startDateMili = calStartDate.getTimeInMillis();
	    	long endDateMili = calEndDate.getTimeInMillis();

	    	// This is the span in milliseconds from the start date to the same day three calendar
	    	// months later, so its length follows the months involved.
	    	long month3Date = s3Date - startDateMili;
	    	long estDate = endDateMili - startDateMili;

	    	long startYear = calStartDate.get(Calendar.YEAR);
	    	long endYear = calEndDate.get(Calendar.YEAR);
	    	long estYear = endYear - startYear;

	    	// The end must fall strictly less than three calendar months after the start, and its
	    	// year must not be later than the start's. For example, 20240101 to 20240331 passes
	    	// because April 1 is the limit.
	    	if((month3Date > estDate)&& estYear <= 0)
	    	{
	    		// Reached with an end before the start, which gives the "시작날짜보다 작을 수 없습니다."
	    		// message whether the end falls earlier in the same year or in an earlier year.
	    		if (estDate >= 0 && estYear >= 0)
	    		{
	    			rtn.errMsg = "성공";
	    			rtn.isValid = true;
	    		}
	    		else
	    		{
	    			rtn.errMsg="시작날짜보다 작을 수 없습니다.";
	    			rtn.isValid = false;
	    		}
	    	}
	    	else
	    	{
	    		rtn.errMsg = "3개월을 초과 할 수 없습니다.";
    			rtn.isValid = false;
	    	}

    	}
    	catch (ParseException pe)
    	{
    		rtn.errMsg="ParseException";
    		rtn.isValid = false;
    	}
    	catch (Throwable t)
    	{
    		// Other failures, such as a NullPointerException from a null argument, put the
    		// exception text in errMsg and leave isValid at its default of false.
    		rtn.errMsg = t.toString();
    	}
    	return rtn;
    }


    /**
     * 조회 시작 날짜 (YYYYMMDD)
     * @return String
     */
    public static String getThreeMonthPrivDate()
    {
    	SimpleDateFormat sFmt = new SimpleDateFormat("yyyyMMdd");
    	Calendar quaDate = Calendar.getInstance();
    	Calendar calCalendar = Calendar.getInstance();
    	// Calendar.add clamps the day, so three months before May 31, 2024 is February 29, 2024.
    	quaDate.add(Calendar.MONTH,-3);

    	return sFmt.format(quaDate.getTime());
    }

    /**
     * 이번 달의 마지막 날을 조회한다.
     * @return String
     */
    public static String getLastDay(){
    	String day = "";

    	GregorianCalendar gregorianCalendar =  new GregorianCalendar();

    	// getActualMaximum gives the length of the current month, for example "29" in February
    	// 2024.
    	day=Integer.valueOf(gregorianCalendar.getActualMaximum(gregorianCalendar.DATE)).toString();
    	return day;
    }



    /**
     * Calendar 타입의 날짜를 입력받아서 String 타입으로 만들어 준다. return type은 yyyyMMdd
     * 이다.
     *
     * @param date
     *            calendar type for date
     * @return String yyyyMMdd type날짜 정보
     */
    public static String makeDate( Calendar date, boolean addShortYear ) {
    	String strDate="";

    	// A null Calendar gives an empty string.
    	if( date != null ) {
    		int year = date.get(Calendar.YEAR);
    		if( addShortYear ) {
    			year = year%100;
    		}

    		strDate = "" + year;
    		// The month is converted from zero-based to 1-based, and both month and day are
    		// zero-padded to two digits.
    		if( date.get(Calendar.MONTH)+1 < 10 ) {
    			strDate += "0";
    		}
    		strDate += date.get(Calendar.MONTH)+1;
    		if( date.get(Calendar.DATE) < 10 ) {
    			strDate += "0";
    		}
    		strDate += date.get(Calendar.DATE);
    	}
        return strDate;
    }

    /**
     * yyyyMMdd 형식의 날짜 문자열을 yyyy-MM-dd (shortType 이면 yy-MM-dd) 형식으로 만들어 준다.
     *
     * @param yyyyMMdd
     *            yyyyMMdd 날짜 문자열
     * @return String yyyy-MM-dd type날짜 정보
     */
    public static String makeDate( String yyyyMMdd, boolean shortType ) {
    	String strDate=yyyyMMdd;
    	// Exactly 8 characters are split into dashes, for example "20240105" becomes "24-01-05"
    	// when shortType is set.
    	if( yyyyMMdd.length() == 8 ) {
    		strDate = shortType ? yyyyMMdd.substring(2, 4) : yyyyMMdd.substring(0, 4);
    		strDate += "-";
    		strDate += yyyyMMdd.substring(4, 6);
    		strDate += "-";
    		strDate += yyyyMMdd.substring(6, 8);
    	} else if( yyyyMMdd.length() == 16 ) {
    		// A 16-character value keeps its first 8 characters and always uses the full year,
    		// ignoring shortType. Any other length is returned unchanged.
    		strDate = makeDate( yyyyMMdd.substring(0, 8), false );
    	}
        return strDate;
    }

    /**
     * HHmmss 형식의 시간 문자열을 HH:mm:ss 형식으로 만들어 준다.
     *
     * @param HHssmm
     *            HHmmss 시간 문자열
     * @return String HH:mm:ss type시간 정보
     */
    public static String makeTime( String HHssmm ) {
    	String strDate=HHssmm;
    	// Only 6-character input is reformatted, so "093005" becomes "09:30:05" and other lengths
    	// pass through as they are.
    	if( HHssmm.length() == 6 ) {
    		strDate = HHssmm.substring(0, 2);
    		strDate += ":";
    		strDate += HHssmm.substring(2, 4);
    		strDate += ":";
    		strDate += HHssmm.substring(4, 6);
    	}
        return strDate;
    }

    //현재 날짜를 yyyyMMddHHmmss 포맷으로 변환
	public static String getDateFormat(){
		// Produces a 14-digit time stamp, for example "20240105093005".
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String strNowDt = format.format(new Date());

		return strNowDt;
	}
	
	//YYYYMMDD 포맷의 날짜 문자열을 특정 세퍼레이터로 구분한다.
	public static String setDateFormat(String strDate, String strSeparator) {
		// With "/" as the separator, "20240105" becomes "2024/01/05". Characters after the eighth
		// are dropped.
		if(!StringUtil.isEmpty(strDate) && strDate.length() >= 8) {
			return strDate.substring(0, 4)+strSeparator+strDate.substring(4, 6)+strSeparator+strDate.substring(6, 8);
		}
		return strDate;
	}
	
	//HHMM 포맷의 시간 문자열을 특정 세퍼레이터로 구분한다.
	public static String setTimeFormat(String strTime, String strSeparator) {
		if(!StringUtil.isEmpty(strTime) && strTime.length() >= 4) {
			// With ":" as the separator, "0930" becomes "09:30". Input rejected by the empty check
			// or shorter than 4 characters is returned unchanged.
			return strTime.substring(0, 2)+strSeparator+strTime.substring(2, 4);
		}
		return strTime;
	}

	
}
