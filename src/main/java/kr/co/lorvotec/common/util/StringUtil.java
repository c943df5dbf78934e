/*
 * Static string helpers for display and validation: they mask card and resident-style numbers, add
 * commas to amounts, add separators to dates, times, postal, business and phone numbers, rewrite
 * international phone prefixes, and test strings for emptiness, digits, Hangul or an email shape.
 * The only shared state is the constant Hangul table, which the initial-consonant search in
 * matchString uses. Several methods build on each other: makeStringWithComma(String) goes through
 * safeString into the two-argument overload, the symbol variant builds on it, and getSecretCardNo
 * uses toAsterisk. Many methods return their input unchanged, or an empty string, when it does not
 * have the expected length or shape.
 */
package kr.co.lorvotec.common.util;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Start and end of the precomposed Hangul syllable block; isHangul(char) treats only
     * characters in this inclusive range as syllables.
     */
    private static final char HANGUL_BEGIN_UNICODE = 44032; // 가
    private static final char HANGUL_LAST_UNICODE = 55203; // 힣
    /**
     * The 19 initial consonants in Unicode syllable order, so the index computed in
     * getInitialSound maps straight to its consonant; isInitialSound scans the same array.
     */
    private static final char[] INITIAL_SOUND = {'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ', 'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ',
            'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ'};
    /**
     * Count of syllables sharing one initial consonant in the Unicode block (21 vowels times 28
     * finals), used as the divisor in getInitialSound.
     */
    private static final char HANGUL_BASE_UNIT = 588;

	/**
	 * Masks a 16- or 15-digit card-style number once hyphens and anything after the first '=' are
	 * removed; every other input comes back as given.
	 */
	public static String mark(String s) {
		s = StringHelper.nvl(s, "");
		// Hyphens are removed only from the working copy, so a non-numeric input is returned with
		// its hyphens intact.
		String s2 = s.replace("-", "");
		if(s2.contains("=")) {
			s2 = s2.split("=")[0];
		}
		int i = s2.length();
		try {
			// Parsed only as a check: a non-digit character or a value beyond long range returns
			// the original string.
			Long.parseLong(s2);
		}catch(Exception e) {
			return s;
		}
		// Keeps the first six and last four digits, e.g. '1234567890123456' becomes
		// '1234-56XX-XXXX-3456'.
		if(i == 16) {// 카드번호
			s = s2.substring(0, 4) + "-" + s2.substring(4, 6) + "XX" + "-" + "XXXX" + "-" + s2.substring(12, 16);
		}else if(i == 15) {
			s2 = s2.substring(0, 4) + "-" + s2.substring(4, 6) + "XXXX" + "-" + "X" + s2.substring(11, 15);
			s = s2;
		}
		
		return s; 
	}

    /**
     * Trim
     *
     * @param s String
     * @return String
     */
    public static String trim(final String s) {
        // Null, blank, and the words 'null' or 'undefined' in any case all give ''; otherwise the
        // trimmed value is returned, so ' Undefined ' gives '' and ' ab ' gives 'ab'.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim()) || "undefined".equalsIgnoreCase(s.trim()) ? "" : s.trim();
    }

    /**
     * null 체크
     *
     * @param s String
     * @return boolean
     */
    public static boolean isNull(final String s) {
        // Unlike trim, the word 'undefined' is not treated as null here.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isNotNull(String s) {
        return s != null && s.trim().length() > 0 && !"null".equalsIgnoreCase(s.trim());
    }

    /**
     * Only a 10-character value is split 3-2-5, e.g. '1234567890' becomes '123-45-67890'; null
     * becomes '' and other lengths are returned unchanged.
     */
    public static String makeBizno(String bizno) {
        if (bizno == null) {
            bizno = "";
        } else if (bizno.length() == 10) {
            bizno = bizno.substring(0, 3) + "-" + bizno.substring(3, 5) +
                    "-" + bizno.substring(5, 10);
        }
        return bizno;
    }

    // 0,000,000,000 형식으로 변환하는 함수
    public static String makeStringWithCommaWithSymbol(Long strNum) {
        String str = "";
        try {
            // Groups by thousands with no decimals, so 1234567L gives '1,234,567 원'; a null
            // argument makes format throw, so the empty string is returned.
            str = new DecimalFormat("#,###,###,###,##0").format(strNum) + " 원";
        } catch (Exception e) {
            return str;
        }
        return str;
    }

    public static String makeStringWithComma(int strNum) {
        String str = "";
        try {
            // Same grouping as the Long overload but with no suffix, e.g. 12345 gives '12,345'.
            str = new DecimalFormat("#,###,###,###,##0").format(strNum);
        } catch (Exception e) {
            return str;
        }
        return str;
    }

    public static String makeStringWithComma(long strNum) {
        String str = "";
        try {
            str = new DecimalFormat("#,###,###,###,##0").format(strNum);
        } catch (Exception e) {
            return str;
        }
        return str;
    }

    /**
     * keepAsIs returns strNum untouched. symbolFirst puts the symbol before the number, otherwise it
     * goes after. zeroAsNullString turns both an empty result and "0" into nullString.
     */
    public static String makeStringWithCommaWithSymbol(final String strNum, final boolean keepAsIs, final boolean symbolFirst,final String _symbol, final String nullString,final boolean zeroAsNullString) {

        // The existing Javadoc covers the flags; the comments below trace how the empty and zero
        // cases reach them.
        String str = "";

        if (keepAsIs) {
            return strNum;
        } else {
            // The String overload returns '' for null or empty input, so the empty-result branch
            // below is what handles a missing amount.
            str = makeStringWithComma(strNum);
            if (str.length() == 0) {
                if (zeroAsNullString) {
                    return nullString;
                } else {
                    // With zeroAsNullString false, a missing amount still prints as zero, e.g. '0
                    // 원' when _symbol is '원' and symbolFirst is false.
                    return symbolFirst ? (_symbol + " 0") : ("0 " + _symbol);
                }
            } else {
                if (zeroAsNullString) {
                    // Only the exact text '0' matches here; a decimal zero such as '0.0' is
                    // formatted as '0.00' and keeps its symbol.
                    if (str.equals("0")) return nullString;
                    return symbolFirst ? (_symbol + " " + str) : (str + " " + _symbol);
                } else {
                    return symbolFirst ? (_symbol + " " + str) : (str + " " + _symbol);
                }
            }
        }
    }

    public static String makeStringWithComma(String strNum) {

        if (strNum != null) {
            strNum = strNum.trim();
            // Input is trimmed before it is passed on with noZero false, so ' 1234 ' gives
            // '1,234'; null returns '' without reaching the parser.
            return makeStringWithComma(safeString(strNum), false);
        }
        return "";
    }

    public static Number parseWonhwaToNumber(String str) {
        // str must not be null, because trim runs before the parse and only ParseException is
        // caught. DecimalFormat.parse reads the longest leading number, so '1,234.50' gives 1234.5
        // and '12abc' gives 12; text with no leading number falls back to the parse of '0'.
        DecimalFormat nf = new DecimalFormat("###,##0.00");
        try {
            return nf.parse(str.trim());
        } catch (ParseException e) {
            try {
                return nf.parse("0");
            } catch (ParseException ex) {
                return null;
            }
        }
    }

    public static String makeStringWithComma(String num, boolean noZero) {
        if (num.length() == 0) return "";
        try {
            // The pattern depends on whether a '.' is present: '1234.5' gives '1,234.50' with two
            // fixed decimals, and '1234' gives '1,234'. With noZero, any zero value such as '0' or
            // '0.0' gives ''. num must not be null, since length() is called first.
            if (num.indexOf(".") >= 0) {
                // 소수점 이하 자릿수 처리
                double dNum = Double.parseDouble(num);
                if (noZero) {
                    if (dNum == 0) {
                        return "";
                    }
                }
                // Extra decimals are rounded with DecimalFormat's default HALF_EVEN mode.
                return new DecimalFormat("###,##0.00").format(dNum);
            } else {
                // 정수부분만 처리
                long lNum = Long.parseLong(num);
                if (noZero) {
                    if (lNum == 0) {
                        return "";
                    }
                }
                return new DecimalFormat("###,###").format(lNum);
            }
        } catch (Exception _e) {
            _e.printStackTrace();
            return num;
        }
    }

    /**
     * @param param java.lang.String
     * @return java.lang.String
     */

    public static String formatMoney(String param) {

        // Null or blank input gives '0'. Other input has a leading '+' or '-' and any decimal tail
        // split off, and only the integer digits are regrouped.
        if (param != null) {

            if ("".equals(param.trim())) {
                return "0";
            }

            /* param 안에 include된 모든 comma 제거 */
            String dest = StringHelper.removeComma(param);
            String sign = "";
            String decimalTail = "";
            String pTemp = dest.substring(0, 1);

            if ("+".equals(pTemp) || "-".equals(pTemp)) {
                sign = dest.substring(0, 1);
                dest = dest.substring(1);
            }

            if (dest.indexOf(".") != -1) {
                decimalTail = dest.substring(dest.indexOf("."), dest.length());
                dest = dest.substring(0, dest.indexOf("."));
            }

            StringBuffer sb = new StringBuffer(dest);

            // A comma goes after every third digit from the right, including one at the very end.
            // Working from the end keeps the earlier insert positions valid. For '-1234567.89' the
            // digits '1234567' become '1,234,567,' and the final substring drops the trailing
            // comma, giving '-1,234,567.89'.
            for (int len = dest.length(); len > 0; len -= 3) {
                sb.insert(len, ",");
            }

            return sign + sb.substring(0, sb.length() - 1) + decimalTail;

        } else {
            return "0";
        }
    }

    public static String toCommaNumber(String param) {
        Double dblParam = Double.valueOf(0);
        // Null or non-numeric text throws from Double.parseDouble. Decimals are dropped by
        // rounding, so '1234.6' gives '1,235'.
        dblParam = Double.parseDouble(param);

        return new DecimalFormat("#,###").format(dblParam);
    }

    /**
     * yyyy-mm-dd 형태로 date format을 입히는 함수
     *
     * @param dateStr java.lang.String
     * @return java.lang.String
     */
    public static String formatDate(String dateStr) {

        // Formats only when the result of StringHelper.removeFormat has exactly 8 characters;
        // anything else returns the original text.
        String ret = StringHelper.removeFormat(dateStr);

        if (ret.length() != 8) {
            return dateStr;
        }

        // Insert '-'s
        StringBuffer sb = new StringBuffer(ret);
        sb.insert(4, "-");
        // The offset is 7, not 6, because the first hyphen has already moved the later digits one
        // place right: '12345678' becomes '1234-5678' and then '1234-56-78'.
        sb.insert(7, "-");

        return sb.toString();
    }

    /**
     * HH:MM 형태로 time format을 입히는 함수
     *
     * @param timeStr 4자리 HHMM
     * @return java.lang.String
     */
    public static String formatTime(String timeStr) {
        String ret = StringHelper.removeFormat(timeStr); // : 제거

        // Only a 4-character value is formatted, e.g. '1234' becomes '12:34'; other lengths return
        // the input.
        if (ret.length() != 4) {
            return timeStr;
        }

        // Insert ':'
        StringBuffer sb = new StringBuffer(ret);
        sb.insert(2, ":");

        return sb.toString();
    }


    /**
     * 000-000 형태로 우편번호 format을 입히는 함수
     *
     * @param zipStr java.lang.String
     * @return java.lang.String
     */
    public static String formatZIP(String zipStr) {
        String ret = StringHelper.removeFormat(zipStr);

        // Only a 6-character value is formatted, e.g. '123456' becomes '123-456'.
        if (ret.length() != 6) {
            return zipStr;
        }

        // Insert '-'s
        StringBuffer sb = new StringBuffer(ret);
        sb.insert(3, "-");

        return sb.toString();
    }

    /**
     * 숫자로 치환 가능여부 본다
     *
     * @param arg String
     * @return boolean 숫자형이면 true
     */
    public static boolean isDigit(String arg) {
        boolean isDigit = false;

        try {
            // A sign or decimal point is rejected first, so '-5' and '+5' are false even though
            // Long.parseLong accepts them. Null, empty, other non-digits or values beyond long
            // range fall into the empty catch and give false.
            if (arg.indexOf('+') >= 0 || arg.indexOf('-') >= 0 ||
                    arg.indexOf('.') >= 0) {
                return false;
            }

            Long.parseLong(arg);
            isDigit = true;
        } catch (Exception e) {
        }

        return isDigit;
    }

    /* 주어진 문자열을 *로 바꾸어서 리턴한다. */
    public static String toPassword(String password) {
        String mask = "";
        // One '*' per character, so the result shows only the length.
        for (int i = 0; i < password.length(); i++) {
            mask = mask + "*";
        }
        return mask;
    }

    /* 주어진 문자열의 길이를 *로 표시한다. */
    public static String makePassword(int password_length) {
        String mask = "";
        // Zero or negative lengths give an empty string.
        for (int i = 0; i < password_length; i++) {
            mask = mask + "*";
        }
        return mask;
    }

    /*주어진 String이 비어있는지 검사한다.*/
    public static boolean isEmpty(String param) {
        // Unlike isNull, whitespace and the word 'null' count as content here.
        if (param == null || param.length() == 0)
            return true;

        return false;
    }

    /*주어진 String[]이 비어있는지 검사한다. */
    public static boolean isEmptys(String params[]) {

        // True when the array is null or empty, or when any element is null or ''; false only when
        // every element has content.
        if (params != null && params.length != 0) {
            for (int i = 0; i < params.length; i++) {
                if (isEmpty(params[i]))
                    return true; //params[i]가 비어있으면 true를 넘긴다.
            }
            return false;
        } else
            return true;
    }

    public static String safeString(String value) {
        // Null becomes ''; any non-null value comes back unchanged.
        if (value != null) {
            if (isEmpty(value))
                return "";
        } else
            return "";

        return value;
    }

    public static boolean isEmptyAndLength(String param, int len) {
        // True only for a non-empty param of exactly len characters; getSecretJumin relies on this
        // to require 13 characters.
        if (isEmpty(param))
            return false;

        if (param.length() != len)
            return false;

        return true;
    }

    /*주어진 두개의 String의 내용이 같은지 검사한다.*/
    public static boolean compareString(String s_input1, String s_input2) {

        // Null or empty strings never compare equal, even to each other; only identical non-empty
        // strings give true.
        if (isEmpty(s_input1) || isEmpty(s_input2))
            return false;

        if (s_input1.equals(s_input2))
            return true;
        else
            return false;
    }


    /*주어진 String이 배열의 값 중 하나와 같은지 검사한다.*/
    public static boolean compareString(String input, String[] compare_value) {

        // A null or empty input is false even when the array holds '' or null. Null elements never
        // match, because equals is called on input.
        if (isEmpty(input))
            return false;

        if (compare_value == null)
            return false;

        for (int i = 0; i < compare_value.length; i++) {
            if (input.equals(compare_value[i])) {
                return true;
            }
        }

        return false;
    }

    public static boolean isDigitString(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Spaces are accepted anywhere, so '12 34', an all-space string and '' all return
            // true; Character.isDigit also accepts non-ASCII digits.
            if (c != ' ' && !Character.isDigit(c))
                return false;
        }
        return true;
    }

    /**
     * 한글로만 되었는지 체크한다.
     *
     * @param str
     * @return
     */
    public static boolean isHangul(String str) {
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == ' ') continue;
            // Tests for the Unicode category OTHER_LETTER rather than the Hangul block. Spaces are
            // skipped, and other letters in that category, such as CJK ideographs, also pass.
            // Latin letters and digits fail, and an empty string gives true.
            int type = Character.getType(c);
            if (type != Character.OTHER_LETTER) {
                return false;
            }
        }
        return true;
    }

    /**
     * 소숫점 2자리 반환하기
     *
     * @param d
     * @return
     */
    public static String twoPointDouble(double d) {
        // The '#' digits drop trailing zeros and there is no grouping, so 3.10 gives '3.1' and 2.0
        // gives '2'.
        DecimalFormat df = new DecimalFormat("####.##");
        return df.format(d);
    }

    /**
     * 대소문자 구분없이 indexOf 수행
     *
     * @param str
     * @param findStr
     * @param from
     * @return
     */
    public static int indexOfIgnore(String str, String findStr, int from) {
        if (str == null || "".equals(str)) {
            return -1;
        }
        // Both sides are lowercased, so ('Hello', 'LL', 0) returns 2; findStr must be non-null
        // whenever str is non-empty.
        return str.toLowerCase().indexOf(findStr.toLowerCase(), from);
    }

    /**
     * 이율연산
     *
     * @param d
     * @return
     */
    public static String makeRateType(Double d) {
        // Groups by thousands and keeps at most two decimals without trailing zeros, e.g. 1234.5
        // gives '1,234.5'.
        DecimalFormat dec = new DecimalFormat("#,##0.##");
        String rate = dec.format(d);
        return rate;
    }

    /**
     * 자릿수 맞추어주기(0 붙이기)
     *
     * @param indemnity
     * @param pattern
     * @return
     */
    public static String 자릿수맞추기(String indemnity, String pattern) {
        int intIndemnity = ParseUtil.getInt(indemnity);
        DecimalFormat df = new DecimalFormat(pattern);
        // The caller's pattern sets the padding, e.g. pattern '0000' prints an integer 12 as
        // '0012'.
        return df.format(intIndemnity);
    }

    public static boolean validateEmail(String strValue) {
        // The local part may contain only lowercase letters, digits, '_' and '-', in dot-separated
        // groups. The domain must be lowercase letters with at least one dot, so uppercase, '+',
        // or digits in the domain fail. The anchors make find() match the whole string.
        String emailPtn = "^[_a-z0-9-]+(\\.[_a-z0-9-]+)*@[a-z]+\\.[a-z]+(\\.[a-z]+)*$";
        Pattern pattern = Pattern.compile(emailPtn);
        Matcher matcher = pattern.matcher(strValue);
        return matcher.find();
    }

    /**
     * 주민등록번호 뒷자리를 숨기 위해서 마스킹 처리해주기 위한 메서드
     *
     * @param jumin
     * @return
     */
    public static String getSecretJumin(String jumin) {
        StringBuilder sb = new StringBuilder();
        // Only a 13-character value is masked. The first six characters are kept and the other
        // seven become asterisks after a hyphen, so '1234561234567' gives '123456-*******';
        // hyphenated input or other lengths come back unchanged.
        if (isEmptyAndLength(jumin, 13)) {
            sb.append(jumin.substring(0, 6));
            sb.append("-");
            sb.append("*******");
        } else {
            sb.append(jumin);
        }
        return sb.toString();
    }

    /**
     * 카드번호 가운데 부분을 숨기 위해서 마스킹 처리해주기 위한 메서드
     *
     * @param cardNum
     * @return
     */
    public static String getSecretCardNo(String cardNum) {
        // 카드번호가 없으면 빈값 반환
        if ( cardNum == null ) {
            return "";
        }

        if(cardNum.contains("=")) {
            // Everything from the first '=' on is dropped, and the recursive call handles the
            // rest, which no longer contains '='.
            cardNum = cardNum.split("=")[0];
            return getSecretCardNo(cardNum);
        }

        StringBuilder sb = new StringBuilder();

        // For hyphenated input, groups two and three are replaced by asterisks one for one and the
        // rest are kept, so '1234-5678-9012-3456' becomes '1234-****-****-3456'. Fewer than three
        // groups leaves the input unchanged.
        if(cardNum.contains("-")) {
            if (cardNum != null) {
                String[] card = cardNum.split("-");

                if (card.length >= 3) {
                    sb.append(card[0]);
                    sb.append("-");
                    sb.append(toAsterisk(card[1]));
                    sb.append("-");
                    sb.append(toAsterisk(card[2]));

                    for (int i = 3; i < card.length; i++) {
                        sb.append("-");
                        sb.append(card[i]);
                    }

                    cardNum = sb.toString();
                }
            }
        }else if ( cardNum != null && cardNum.length() > 12 ) {
            // Without hyphens and with more than 12 characters, the first four and everything from
            // index 12 stay and exactly eight asterisks replace the middle, so '1234567890123456'
            // gives '1234********3456'. Shorter input is returned as is.
            sb.append(cardNum.substring(0,4)).append("********").append(cardNum.substring(12));
            cardNum = sb.toString();
        }

        return cardNum;
    }


    public static String toAsterisk(String str) {
        StringBuffer sb = new StringBuffer();

        for (int a = 0; a < str.length(); a++) {
            sb.append("*");
        }

        return sb.toString();
    }

    public static String getCardTypeString(String cardNum) {
        String cardTypeStr;
        // Longer input uses its first 16 characters in four groups of four and drops the rest; 15
        // characters or fewer gives ''.
        if (cardNum.length() > 15) {
            cardTypeStr = cardNum.substring(0, 4) + "-" + cardNum.substring(4, 8) +
                    "-" + cardNum.substring(8, 12) + "-" + cardNum.substring(12, 16);
        } else {
            cardTypeStr = "";
        }

        return cardTypeStr;
    }

    public static String initMoneyStr(String money) {
        // Removes commas and the '원' sign but keeps spaces, so '1,000원' becomes '1000'.
        return money.replace(",", "").replace("원", "");
    }

    public static String setCardnum(String cardnumstr) {

        String cardNum="";
        // After cutting at the first '=', the last eight characters stay visible when at least 14
        // remain, and the last four otherwise; everything before them becomes '*'.
        // '1234567890123456' gives '********90123456', '12345' gives '*2345', four characters or
        // fewer come back whole, and null gives ''.
        if(cardnumstr!=null) {
            if(cardnumstr.indexOf("=")!=-1) {
                cardnumstr = cardnumstr.substring(0,cardnumstr.indexOf("="));
            }
            // After the cut no '=' remains, so these replace calls leave the value as it is.
            if(cardnumstr.replace("=", "").length()>=14){
                String maskingString = "";
                for(int i=0; i<cardnumstr.replace("=", "").length()-8; i++){
                    maskingString += "*";
                }
                cardNum = maskingString + cardnumstr.replace("=", "").subSequence(cardnumstr.replace("=", "").length()-8, cardnumstr.replace("=", "").length());
            }else{
                String maskingString = "";
                for(int i=0; i<cardnumstr.replace("=", "").length()-4; i++){
                    maskingString += "*";
                }
                cardNum = maskingString + cardnumstr.replace("=", "").subSequence(Math.max(0, cardnumstr.replace("=", "").length()-4), cardnumstr.replace("=", "").length());
            }
        }
        return cardNum;
    }


    public static String getPhoneNo(String prtstr) {
        String phoneNo = "";

        if(prtstr!=null) {
            try {

                // Only input starting with '+' is rewritten. '+1', '+64' and '+852' are removed,
                // and '+81', '+82' and '+86' are replaced by a leading 0, e.g. '+821012345678'
                // becomes '01012345678'. Every other '+' code gives ''.
                if(prtstr.substring(0, 1).equals("+")) {
                    String strtest_num =  prtstr.substring(0, 2);
                    String strtest_num2 = prtstr.substring(0, 3);

                    if(strtest_num.equals("+1")){
                        prtstr = prtstr.substring(2);
                    }else if(strtest_num.equals("+6")){
                        if(strtest_num2.equals("+64")){
                            prtstr = prtstr.substring(3);
                        }else{
                            prtstr="";
                        }
                    }else if(strtest_num.equals("+8")){
                        if(strtest_num2.equals("+81")){
                            prtstr = "0"+prtstr.substring(3);
                        }else if(strtest_num2.equals("+82")){
                            prtstr = "0"+prtstr.substring(3);
                        }else if(strtest_num2.equals("+85")){
                            if(prtstr.substring(0, 4).equals("+852")){
                                prtstr = prtstr.substring(4);
                            }else{
                                prtstr="";
                            }
                        }else if(strtest_num2.equals("+86")){
                            prtstr = "0"+prtstr.substring(3);
                        }else{
                            prtstr="";
                        }
                    } else {
                        prtstr="";
                    }
                }

                phoneNo = prtstr;
            } catch (Exception e) {
                // An empty string, or a prefix too short for the substring checks (such as '+' or
                // '+1'), throws inside the try and gives ''.
                phoneNo = "";
            }
        }
        return phoneNo;
    }

    public static String getFormatPhoneNo(String src) {
        try {
            // Only hyphen-free input is formatted, by length: 8 digits split 4-4 and 11 digits
            // split 3-4-4, e.g. '01012345678' becomes '010-1234-5678'. Other lengths come back
            // unchanged, and null ends in the catch, which returns ''.
            if (src.indexOf("-") == -1) {
                switch (src.length()) {
                    case 8:
                        src = src.substring(0, 4) + "-" + src.substring(4);
                        break;
                    case 9:
                        // A leading '02' gets a two-digit area code, so '021234567' becomes
                        // '02-123-4567'; other 9-digit numbers split 3-3-3.
                        if (src.indexOf("02") == 0)
                            src = src.substring(0, 2) + "-" + src.substring(2, 5)
                                    + "-" + src.substring(5);
                        else
                            src = src.substring(0, 3) + "-" + src.substring(3, 6)
                                    + "-" + src.substring(6);
                        break;
                    case 10:
                        // '0212345678' becomes '02-1234-5678'; without '02', e.g. '0311234567'
                        // becomes '031-123-4567'.
                        if (src.indexOf("02") == 0)
                            src = src.substring(0, 2) + "-" + src.substring(2, 6)
                                    + "-" + src.substring(6);
                        else
                            src = src.substring(0, 3) + "-" + src.substring(3, 6)
                                    + "-" + src.substring(6);
                        break;
                    case 11:
                        src = src.substring(0, 3) + "-" + src.substring(3, 7)
                                + "-" + src.substring(7);
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

        return src;
    }

    /**
     * 초성인지 체크한다.
     *
     * @param initialSound
     * @return
     */
    private static boolean isInitialSound(char initialSound) {
        // A linear scan; only characters in INITIAL_SOUND count as initial consonants.
        for (char c : INITIAL_SOUND) {
            if (c == initialSound) {
                return true;
            }
        }
        return false;
    }

    /**
     * 글자에서 초성을 추출한다.
     *
     * @param keyword
     * @return
     */
    public static char getInitialSound(char keyword) {
        // For '한' (54620): (54620 - 44032) / 588 = 18, and index 18 is 'ㅎ'. matchString calls this
        // only after isHangul(char) confirms the character is in the syllable block.
        int index = (keyword - HANGUL_BEGIN_UNICODE) / HANGUL_BASE_UNIT;
        if (index < 0) {
            return keyword;
        }
        return INITIAL_SOUND[index];
    }

    /**
     * 검색할 키워드로 초성검색을 할 수 있는지 체크한다.
     *
     * @param target
     * @param searchText
     * @return
     */
    public static boolean matchString(String target, String searchText) {
        // Tries each start position in target. A search character that is a bare initial consonant
        // matches any syllable beginning with that consonant, and every other character must match
        // exactly. So ('대한민국', 'ㅎㅁ') is true: '한' starts with ㅎ and '민' with ㅁ. Mixed text such as
        // 'ㄷ한' also works.
        int tLen = target.length();
        int sLen = searchText.length();
        int index = 0;

        // A search text longer than target can never match; an empty search text matches at the
        // first position.
        if (tLen - sLen < 0) return false;

        while (index <= (tLen - sLen)) {
            int tCompareStart = index;
            int sCompareStart = 0;
            int compareLength = sLen;
            for (int i = 0; i < compareLength; i++) {
                if (isInitialSound(searchText.charAt(sCompareStart))
                        && isHangul(target.charAt(tCompareStart))) {
                    if (getInitialSound(target.charAt(tCompareStart)) == searchText.charAt(sCompareStart)) {
                        tCompareStart++;
                        sCompareStart++;
                        continue;
                    } else {
                        break;
                    }
                } else if (target.charAt(tCompareStart) == searchText.charAt(sCompareStart)) {
                    tCompareStart++;
                    sCompareStart++;
                    continue;
                } else {
                    break;
                }
            }
            // sCompareStart reaches sLen only when every character matched; any break leaves it
            // short, and the next start position is tried.
            if (sCompareStart == compareLength) return true;
            index++;
        }
        return false;
    }

    /**
     * 한글인지 체크한다.
     *
     * @param ch 문자 하나 입력
     * @return 한글이면 true
     */
    private static boolean isHangul(char ch) {
        // Bare consonants such as 'ㄱ' lie below this range, so they are not counted as syllables.
        return HANGUL_BEGIN_UNICODE <= ch && ch <= HANGUL_LAST_UNICODE;
    }

}
