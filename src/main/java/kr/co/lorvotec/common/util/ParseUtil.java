/*
 * Turns loosely typed values (objects, strings, DOM nodes, streams) into numbers and strings, and
 * most methods return 0 or "" instead of letting a parse error escape. The Object overloads strip
 * commas from strings, but the String overloads do not. Java picks the String overload whenever
 * the argument's declared type is String, so getFloat("1,5") reaches the String version and gives
 * 0. getVersionInt builds on getInt(String), and parseByteWrappedSingleQuot builds on
 * safeParseByte.
 */
package kr.co.lorvotec.common.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.w3c.dom.Node;

public class ParseUtil {
	
	/**
	 * Digit characters indexed by their value, so BYTES[7] is the byte for '7'.
	 */
	private static final byte[] BYTES = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
	
	/**
	 * Float 형 으로 파싱
	 */
	public static float getFloat(Object obj){
		if( obj == null ) return 0f;
		try{
			// Blank strings give 0, and other strings lose their commas first, so "1,234.5" gives
			// 1234.5. Non-strings are parsed from toString, and any failure gives 0.
			if( String.class.isInstance(obj) ) {
				if( ((String)obj).trim().length() == 0 ) return 0f;
				return Float.parseFloat(((String)obj).replaceAll(",", ""));
			}
			return Float.parseFloat(obj.toString());
		}catch( Exception e ){
			return 0f;
		}
	}
	
	/**
	 * Int 형으로 파싱
	 */
	public static int getInt(Object obj){
		if( obj == null ) return 0;
		try{
			// Strings lose their commas, so "1,234" gives 1234, and a Float is cut toward zero.
			// Any other type must be an Integer: a Long or Double fails the cast and gives 0.
			if( String.class.isInstance(obj) ) {
				if( ((String)obj).trim().length() == 0 ) return 0;
				return Integer.parseInt(((String)obj).replaceAll(",", ""));
			} else if( Float.class.isInstance(obj) )
				return (int) ((Float)obj).floatValue();
			else
				return (Integer)obj;
		}catch( Exception e ){
			return 0;
		}
	}
	
	/**
	 * Float형으로 파싱
	 */
	public static float getFloat(String str){
		// Unlike getFloat(Object), commas are kept and make the parse fail, so "1,5" gives 0.
		if(str == null || str.length() == 0) return 0f;
		float floatNum = 0f;
		try {
			floatNum = Float.parseFloat(str);
		} catch (Exception e) {
			return 0f;
		}
		return floatNum;
	}
	
	/**
	 * Int형으로 파싱
	 */
	public static int getInt(String str){
		int intNum = 0;
		if(str == null || str.length() == 0) return 0;
		try {
			// Decimals go through getFloat(String) and are cut to the whole part, so "3.9" gives 3.
			// Commas are not stripped, so "1,000" gives 0.
			if (str.indexOf(".") == -1) {
				intNum = Integer.parseInt(str);
			} else {
				float f = getFloat(str);
				intNum = (int) f;
			}
			
		} catch (Exception e) {
			return 0;
		}
		return intNum;
	}
	
	/**
	 * 버전 비교용으로 Int 형 파싱
	 */
	public static int getVersionInt(String str){
		if(str == null || str.length() == 0) return 0;
		// Each of the first three parts takes three digits, so "1.2.3" gives 1002003 and "1.10" 1010000.
		String[] parts = (str + ".0.0").split("\\.");
		return (ParseUtil.getInt(parts[0]) * 1000 + ParseUtil.getInt(parts[1])) * 1000 + ParseUtil.getInt(parts[2]);
	}
	
	/**
	 * String 형으로 파싱
	 */
	public static String getString(Object obj){
		// Null gives "", as does a String for which StringUtil.isNull is true. Anything else
		// becomes its string form, so 1.5f gives "1.5".
		if( obj == null ) return "";
		if( String.class.isInstance(obj) ){
			String str = (String)obj;
			if( StringUtil.isNull(str) ) return "";
			return str;
		}else if( Float.class.isInstance(obj) ) {
			return "" + (Float)obj;	
		}else if( Integer.class.isInstance(obj) ) {
			return "" + (Integer)obj;			
		}else
			return "" + obj;
	}
	
	/**
	 * String 형 파싱, 빈값이면 default값
	 */
	public static String getString(Object obj, String defaultStr){
		// The default replaces only an empty result, which also covers null input.
		String ret = getString(obj);
		if("".equals(ret)) ret = defaultStr;
		return ret;
	}

	/**
	 * Like getDouble and getLong, this does no trimming or comma stripping, and null, blank or
	 * malformed input gives 0 through the caught exception.
	 */
	public static int getInteger(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return 0;
		}
	}
	public static double getDouble(String str) {
		try {
			return Double.parseDouble(str);
		} catch (Exception e) {
			return 0;
		}
	}
	public static long getLong(String str) {
		try {
			return Long.parseLong(str);
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * Returns the value of the node's first child, such as the text "5" of an element <n>5</n>, or
	 * "" when there is no child.
	 */
	public static String safeNode(Node node) {
		Node firstNode = node.getFirstChild();
		
		if(firstNode == null) {
			return "";
		}

		return StringUtil.safeString(firstNode.getNodeValue()); 
	}

	public static int safeNodeInt(Node node) {
		
		String pszValue = safeNode(node);
		
		int retVal = 0;
		
		try {
			// Trimmed so that whitespace around the text does not make the parse fail.
			retVal = Integer.parseInt(pszValue.trim());
		} catch(Exception e) {
			retVal = 0;
		}

		return retVal;
	}
	
	public static byte safeParseByte(String str) {
		
		// Only empty input defaults to 0. Malformed or out-of-range text makes Byte.parseByte
		// throw NumberFormatException to the caller.
		if( !StringUtil.isEmpty(str) ) {
			return Byte.parseByte(str);
		} 
		
		return 0;
	}
	
	public static byte parseByteWrappedSingleQuot(String str) {
		
		// The parsed value indexes BYTES, so "3" gives the byte for '3', and values outside 0 to 9
		// throw ArrayIndexOutOfBoundsException.
		return BYTES[safeParseByte(str)];
	}
	
	public static String convertStreamToString(InputStream inputstream) {
	    
		// Reads the stream as UTF-8 in 1024-char chunks. The finally block closes the stream
		// whether or not reading succeeds, and a read error or a null stream gives "".
		if(inputstream != null) {
	        Writer writer = new StringWriter();
	
	        Reader reader = null;
	        
	        char[] buffer = new char[1024];
	        try {
	            reader = new BufferedReader(new InputStreamReader(inputstream, "UTF-8"));
	            
	            int n = 0;
	            
	            while ((n = reader.read(buffer)) != -1) {
	            	writer.write(buffer, 0, n);
	            }
	            
	            writer.flush();
	        } catch (Exception e) {
	        	return "";
	        } finally {
	            try {
	            	inputstream.close();
	            } catch (Exception e) {
	            }
	        }
	        
	        return writer.toString();
		}

		return "";
    }

	public static String convertStringToHex(String str) {
		 
	      char[] chars = str.toCharArray();
	 
	      StringBuffer hex = new StringBuffer();
	      for(int i = 0; i < chars.length; i++){
	        // Hex digits are not padded, so "A" gives "41" but a tab gives "9", and the output
	        // cannot always be split back into pairs.
	        hex.append(Integer.toHexString((int)chars[i]));
	      }
	 
	      return hex.toString();
	}
	
	/**
	 * An odd trailing digit is skipped by the loop bound.
	 */
	public String convertHexToString(String hex){
		 
	      StringBuilder sb = new StringBuilder();
	      StringBuilder temp = new StringBuilder();
	 
	      //49204c6f7665204a617661 split into two characters 49, 20, 4c...
	      for( int i=0; i<hex.length()-1; i+=2 ){
	          //grab the hex in pairs
	          String output = hex.substring(i, (i + 2));
	          //convert hex to decimal
	          int decimal = Integer.parseInt(output, 16);
	          //convert the decimal to character
	          sb.append((char)decimal);
	 
	          temp.append(decimal);
	      }
	 
	      return sb.toString();
	}
}
