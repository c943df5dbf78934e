/*
 * String helpers for replacing substrings, escaping text, stripping characters, padding and small
 * number formatting. Both replace overloads walk the source with indexOf and copy the pieces
 * between matches into a StringBuffer, and replaceAll and delHTML are built on them. sqlInjection
 * and the remove methods instead use String.replaceAll, whose patterns are regular expressions.
 */
package kr.co.lorvotec.common.util;

import java.math.BigDecimal;

public class StringHelper {

    public static String replace(String source, String token, String replacement ) {
        if(source == null) return "";
        // A source without the token is returned as the same object. Otherwise each match is
        // replaced left to right and the search resumes after it, so ("aaa", "aa", "b") gives
        // "ba".
        if(source.indexOf(token) == -1) return source;

        int lastIndex = 0;
        StringBuffer result = new StringBuffer("");
        int offset = token.length();

        while( true ) {
            int index = source.indexOf(token, lastIndex );
            if( index == -1 ) {
                result.append(source.substring(lastIndex));
                break;
            }
            result.append(source.substring(lastIndex, index));
            result.append(replacement);
            lastIndex = index + offset;
        }

        return result.toString();
    }
    
    public static String replace(String source, String token, String replacement, boolean ignoreCase, boolean onlyFirst)
    {
        // Null and empty sources come back unchanged, unlike the three-argument replace, which
        // turns null into "".
        if ((source == null) || ("".equals(source)))
        {
          return source;
        }

        StringBuffer result = new StringBuffer("");

        int offset = 0;
        int current = 0;
        int tlen = token.length();
        int slen = source.length();

        if (ignoreCase)
        {
          while (true)
          {
            // With ignoreCase, the search goes through StringUtil.indexOfIgnore from current
            // instead of indexOf.
            offset = StringUtil.indexOfIgnore(source, token, current);

            if (offset < 0) break;
            result.append(source.substring(current, offset));
            result.append(replacement);

            current = offset + tlen;

            // onlyFirst stops after one replacement, so ("a-b-c", "-", "+", false, true) gives
            // "a+b-c" once the tail is appended.
            if (onlyFirst)
              break;
          }
        }
        else
        {
          while (true)
          {
            offset = source.indexOf(token, current);

            if (offset < 0)
              break;
            result.append(source.substring(current, offset));
            result.append(replacement);

            current = offset + tlen;

            if (onlyFirst)
              break;
          }
        }
        // Appends whatever follows the last match, or the whole source when nothing matched.
        if (current < slen) {
          result.append(source.substring(current, slen));
        }

        return result.toString();
      }


    public static String replaceAll(String source, String token, String replacement) {
        
        return replace( source, token, replacement, false, false );
    }

    public static String sqlInjection( String value ){
        if(value == null)
            return "";
        // Doubles each single quote and drops every semicolon, so "it's;" gives "it''s".
        return value.replaceAll("'", "''").replaceAll(";", "");
    }

    public static String delHTML( String value ){

        
        // A null value becomes "" through replace.
        String retVal = value;
        
        // "&" must go first, or the "&" in "&lt;" and "&gt;" would be escaped again. "<a&b>" gives
        // "&lt;a&amp;b&gt;".
        retVal = replace(retVal, "&", "&amp;");
        retVal = replace(retVal, "<", "&lt;");
        retVal = replace(retVal, ">", "&gt;");
        
        
        return retVal;
    }
    
    /**
     * 특수 문자 제외
     */
    public static String removeFormat(String str)
    {
      // Inside the brackets the | characters are literal, so pipes are removed along with $ ^ * +
      // ? / : - , . and whitespace. For example, "12-34.5" gives "12345".
      if ((str != null) && (!"".equals(str)))
        str = str.replaceAll("[$|^|*|+|?|/|:|\\-|,|.|\\s]", "");
    
      return str;
    }
    
    /**
     * 슬래시와 공백 제거
     */
    public static String removeSlash(String str)
    {
      if ((str != null) && (!"".equals(str))) {
        str = str.replaceAll("[/\\s]", "");
      }
      return str;
    }

    public static String removeComma(String s) {
      
        if( s == null || "".equals( s ) )
            return s;
        
        // Removes pipes and whitespace as well as commas, so "1, 000" gives "1000".
        return s.replaceAll("[,|\\s]", "");
    }
    
    public static String lpad(String str, int len, String cPad) {
        
        // The pad is prepended once per missing char, so ("7", 3, "0") gives "007". A longer str
        // is returned as is, and a multi-char pad goes past len.
        len -= str.length();
        
        for(int i=0; i<len; i++) {
            str = cPad + str;
        }

        return str;
    }    

    
    public static String trunc(double d) {
        // new BigDecimal(d) keeps the exact binary value, and ROUND_DOWN cuts toward zero, so 3.99
        // gives "3" and -2.7 gives "-2".
        return (new BigDecimal(d)).setScale(0, BigDecimal.ROUND_DOWN).toString();
    }
    
    
    public static String makeSpace(StringBuilder sb, int maxLen){

        int space = 0;
        // Pads the caller's builder in place, adding nothing when it already holds maxLen chars or
        // more.
        space = maxLen - sb.length();
        
        for(int i = 0; i < space; i++){
            sb.append(" ");
        }
        
        return sb.toString();
    }
    
    public static String makeSpace(int space){

    	StringBuilder sb = new StringBuilder();
    	
        for(int i = 0; i < space; i++){
            sb.append(" ");
        }
        
        return sb.toString();
    }    
    
    public static String checkMinus(String str){
        str = str.trim();
        int minusIndex = str.lastIndexOf("-");
        // Moves a minus sign found after the first char to the front and drops what followed it.
        // So "123-" gives "-123" and "12-3" gives "-12", while a leading minus is left alone.
        if( minusIndex > 0 ){
            str = "-" + str.substring(0, minusIndex);
        }
        return  str;
    }

    public static String substringAfterLast(String str, String separator) {

        // Cuts after the last occurrence and the whole separator, so ("a.b.c", ".") gives "c".
        if (str.lastIndexOf(separator) == -1 || str.length() <= str.lastIndexOf(separator)) {
            return "";
        }

        return str.substring(str.lastIndexOf(separator)+separator.length());
    }
    
    
    public static String nvl(String nstr, String bstr) {  // null to default
        String str = "";
        
        if(nstr == null) { 
           str = bstr; 
        } else {  
           str = nstr; 
        }
        
        return str;
    }     
    

    
}
