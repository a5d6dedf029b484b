/*
 * Checks an identity number string and reports the outcome as a returned message string. validate
 * cuts the input down to a 17-character body, upgrading a 15-character input by inserting text
 * after its first six characters. It then runs checks in order: the body pattern through
 * matchesBodyDigits, the date pattern through matchesBirthDate, age and future-date limits, month
 * and day ranges, a two-character prefix lookup in getAreaCodes, and finally a weighted checksum.
 * The first check that fails returns its own message, and the helpers build their patterns and
 * table again on every call.
 */
package app.exit;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.regex.Pattern;

/**
 * All members are static and the class has no fields, so calls share no state and can be made in
 * any order.
 */
public class IdCardValidator {

    //判断省份
    public static Hashtable getAreaCodes() {
        // A new table is built on each call, and validate calls this once per input. Hashtable.put
        // replaces the value for a key already present, so when two calls yield the same key, the
        // later pair wins.
        Hashtable areaCode = new Hashtable();
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 21));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 255));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 17));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 154));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 24));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 32));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), Base64DecryptUtils.decrypt(new byte[]{}, 231));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 181), HexDecryptUtils.decrypt(new byte[]{}, 175));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 68), HexDecryptUtils.decrypt(new byte[]{}, 46));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 233), HexDecryptUtils.decrypt(new byte[]{}, 21));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 2));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 13));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 125));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 156), Base64DecryptUtils.decrypt(new byte[]{}, 98));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 101));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 106));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 216));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 162));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 53));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 49));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 163));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 153));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 24));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 69));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 61));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 95), Base64DecryptUtils.decrypt(new byte[]{}, 40));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 108));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 141));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 236));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 76), HexDecryptUtils.decrypt(new byte[]{}, 7));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 155));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 186), Base64DecryptUtils.decrypt(new byte[]{}, 38));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 158), HexDecryptUtils.decrypt(new byte[]{}, 65));
        areaCode.put(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 252));
        areaCode.put(HexDecryptUtils.decrypt(new byte[]{}, 83), Base64DecryptUtils.decrypt(new byte[]{}, 46));
        return areaCode;
    }

    //判断有效生日
    public static boolean matchesBirthDate(String birthday) {
        // The pattern is compiled on every call, and matches() requires the whole string to fit
        // it, not just a prefix.
        Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 9));
        if (pattern.matcher(birthday).matches()) {
            return true;
        }
        return false;
    }
    
    /**
     * Each failing check returns early with its own message. The final return is reached both when
     * every check passes and when any step throws.
     */
    public static String validate(String citizenId) {
        //验证码
        String[] validateCode = {HexDecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 63), HexDecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 169), Base64DecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 113), Base64DecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 22), HexDecryptUtils.decrypt(new byte[]{}, 111)};
        //加权因子
        String[] powerArr = {Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 60), Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 249), HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 57), Base64DecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 223), HexDecryptUtils.decrypt(new byte[]{}, 62)};
        try {
			// 判断身份证长度
            if (citizenId.length() != 15 && citizenId.length() != 18) return HexDecryptUtils.decrypt(new byte[]{}, 115);
			String body;
            // Only lengths 15 and 18 get past the length check. An 18-character input drops its
            // last character here, and that character is later compared with the computed check
            // character.
            if (citizenId.length() == 18) body = citizenId.substring(0, 17);
            else if (citizenId.length() == 15) body = citizenId.substring(0, 6) + Base64DecryptUtils.decrypt(new byte[]{}, 246) + citizenId.substring(6, 15);
            else body = "";
			
            // The body must fit this pattern before the fixed offsets below are read and parsed.
            if (!matchesBodyDigits(body)) return HexDecryptUtils.decrypt(new byte[]{}, 101);
			
            // Date fields sit at fixed offsets in the 17-character body: year at 6-9, month at
            // 10-11 and day at 12-13 (end indexes are exclusive).
            String year = body.substring(6, 10);
            String month = body.substring(10, 12);
            String day = body.substring(12, 14);
			
			// 判断是否有效生日
            if (!matchesBirthDate(year + HexDecryptUtils.decrypt(new byte[]{}, 50) + month + Base64DecryptUtils.decrypt(new byte[]{}, 239) + day)) return HexDecryptUtils.decrypt(new byte[]{}, 255);
            // currentDay holds the present moment. The next check rejects a year difference above
            // 150 (151 fails, 150 passes) and a birth instant later than now, where the
            // millisecond difference goes negative.
            GregorianCalendar currentDay = new GregorianCalendar();
            // sdf parses the same fields joined with separators. A string it cannot parse throws
            // ParseException, which the catch turns into the final return.
            SimpleDateFormat sdf = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 208));
            
			// 年龄过大或出生日期晚于当前时间
            if (currentDay.get(Calendar.YEAR) - Integer.parseInt(year) > 150 || currentDay.getTime().getTime() - sdf.parse(year + HexDecryptUtils.decrypt(new byte[]{}, 236) + month + Base64DecryptUtils.decrypt(new byte[]{}, 34) + day).getTime() < 0L) return Base64DecryptUtils.decrypt(new byte[]{}, 40);
            
			// 判断月份
            if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) return HexDecryptUtils.decrypt(new byte[]{}, 30);
            
			// 判断天数
            if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) return Base64DecryptUtils.decrypt(new byte[]{}, 4);
			
            // Month and day only get range checks above (month 1-12, day 1-31), so day 31 passes
            // those checks in any month. The first two body characters must then be a key in
            // getAreaCodes, or this message is returned.
            if (getAreaCodes().get(body.substring(0, 2)) == null) return Base64DecryptUtils.decrypt(new byte[]{}, 121);
            // power accumulates the weighted checksum and starts at zero for each input.
            int power = 0;
			
            // Each of the 17 body characters is parsed as one digit and multiplied by the powerArr
            // entry at the same index, parsed as an integer. A non-digit throws
            // NumberFormatException and ends in the catch.
            for (int i = 0; i < 17; ++i) power += Integer.parseInt(String.valueOf(body.charAt(i))) * Integer.parseInt(powerArr[i]);
			
            // The remainder picks one of the eleven validateCode entries. For example, a weighted
            // sum of 123 gives 123 % 11 = 2, so validateCode[2] is appended to body.
            String userCitizenId = body + validateCode[power % 11];
            // Only 18-character inputs are compared, and the match is exact and case-sensitive
            // over the whole string. A 15-character input has no check character, so it skips this
            // test.
            if (citizenId.length() == 18 && !userCitizenId.equals(citizenId)) return Base64DecryptUtils.decrypt(new byte[]{}, 16);
		} catch (Exception e) {
			// The stack trace is printed, and execution falls through to the final return.
			e.printStackTrace();
        }
		
        return Base64DecryptUtils.decrypt(new byte[]{}, 206);
    }
	
    /**
     * This receives the body from validate, not the full input. Its pattern is compiled anew on
     * each call and must match the entire string.
     */
    public static boolean matchesBodyDigits(String citizenId) {
        Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 203));
        if (pattern.matcher(citizenId).matches()) return true;
        return false;
    }
}
