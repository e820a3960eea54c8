/*
 * Null-safe read access to the fields of a login input type, so callers never have to check the
 * object or its strings for null. Each getter returns 0 for numbers or "" for text when the object
 * or field is missing, and the hint getters prefer a "1" field over the plain one. The boolean
 * checks test parseRule, pwdTitle or pwdHint against fixed values and are false for a null object.
 */
package unnamed;

import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkAccessInputLoginType;

public class AccessInputTypes {

	private AccessInputTypes() {
		
	}
	
	/**
	 * A null input gives 0, so it cannot be told apart from a real type of 0.
	 */
	public static int getType(BACNbkAccessInputLoginType ilType) {
		if (ilType == null) {
			return 0;
		}
		return ilType.type;
	}
	
	public static String getParseRule(BACNbkAccessInputLoginType ilType) {
		if (ilType == null || ilType.parseRule == null) {
			return "";
		}
		return ilType.parseRule;
	}
	
	public static String getAccTitle(BACNbkAccessInputLoginType ilType) {
		if (ilType == null || ilType.accTitle == null) {
			return "";
		}
		return ilType.accTitle;
	}
	
	public static String getAccHint(BACNbkAccessInputLoginType ilType) {
		if (ilType == null) {
			return "";
		}
		
		// accHint1 wins when StringUtils3.isEmpty finds text in it; for example, accHint1 "" and
		// accHint "Card" give "Card", and both empty give "".
		if (!StringUtils3.isEmpty(ilType.accHint1)) {
			return ilType.accHint1;
		}
		
		if (!StringUtils3.isEmpty(ilType.accHint)) {
			return ilType.accHint;
		}
		
		return "";		
	}
	
	public static String getAccHint2(BACNbkAccessInputLoginType ilType) {
		if (ilType == null) {
			return "";
		}
		
		if (!StringUtils3.isEmpty(ilType.accHint2)) {
			return ilType.accHint2;
		}
		
		return "";		
	}
	
	public static String getPwdHint(BACNbkAccessInputLoginType ilType) {
		if (ilType == null) {
			return "";
		}
		
		// Same precedence as getAccHint: pwdHint1 first, then pwdHint with null turned into "".
		if (!StringUtils3.isEmpty(ilType.pwdHint1)) {
			return ilType.pwdHint1;
		}
		
		return StringUtils3.nullToEmpty(ilType.pwdHint);
	}
	
	public static String getPwdHint2(BACNbkAccessInputLoginType ilType) {
		if (ilType == null) {
			return "";
		}
		
		return StringUtils3.nullToEmpty(ilType.pwdHint2);
	}
	
	public static String getPwdRegex(BACNbkAccessInputLoginType ilType) {
		if (ilType == null) {
			return "";
		}
		
		return StringUtils3.nullToEmpty(ilType.pwdRegex);
	}
	
	public static String getAccRegex(BACNbkAccessInputLoginType ilType) {
		if (ilType == null) {
			return "";
		}
		
		return StringUtils3.nullToEmpty(ilType.accRegex);
	}
	
	public static long getEntranceId(BACNbkAccessInputLoginType ilType) {
		if(ilType == null) return 0;
		return ilType.entranceId;
	}
	
	public static boolean isAccountType(BACNbkAccessInputLoginType ilType) {
		return ilType != null && StringUtils3.isEqual("account", ilType.parseRule);
	}
	
	public static boolean hasPwdTitle(BACNbkAccessInputLoginType ilType) {
		return ilType != null && !StringUtils3.isEmpty(ilType.pwdTitle);
	}


	public static boolean isQueryPassword(BACNbkAccessInputLoginType ilType) {
		// Only pwdHint is compared, exactly, with a fixed text constant, so a hint set only in
		// pwdHint1 does not count.
		return ilType != null && StringUtils3.isEqual("\u67e5\u8be2\u5bc6\u7801", ilType.pwdHint);
	}

}
