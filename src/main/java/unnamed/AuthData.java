/*
 * Every string defaults to an empty string and both flags to false, so readers can compare values
 * without null checks. toString and toJson give the JSON form that is carried in the dialog
 * intent.
 */
package unnamed;

/** 授权数据结构，用以传递授权需要的关键信息，包括:
 * 1.授权监测时通过AuthDataFactory生成；
 * 2.用于授权弹框的界面跳转传递；
 */
public class AuthData {
    public String bid = "";
    public String targetBid = "";
    public String state = "";
    public String sourceBid = "";
    public boolean valid = false;
    public boolean overLimit = false;

    public String authCode = "";
    public String authType = "";
    public String authAction = "";

    @Override
    public String toString() {
        return toJson();
    }

    public String toJson() {
        return new JsonMapper().toJson(this);
    }
}
