/*
 * Builds the string keys for per-user and per-account values by appending a fixed suffix to the
 * current user id or an account id.
 */
package unnamed;

public class CacheKeys {

    /**
     * 当前用户的刷新键
     */
    public static final String refreshKey(){
        return SdkCore.getConfig().getUserId() + "Refresh";
    }

    /**
     * 获取需要密码
     */
    public static final String needPasswordKey(long accid){
        // For example, accid 42 gives "42needPassword", and the other suffixes keep keys for the
        // same account distinct.
        return accid + "needPassword";
    }

    /**
     * 是否记录密码
     */
    public static final String passwordKey(long accid){
        return accid + "Password";
    }

    public static final String entryNameKey(long accid){
        return accid + "entryName";
    }

     /**
     * 记录网银登陆方式
     */
    public static final String accessTypeKey(long accid){
        return accid + "accesstype";
    }

    /**
     * 校验用户是否已经认证
     */
    public static final String verifyKey(String str) {
        return SdkCore.getConfig().getUserId() + str + "verifi";
    }
}
