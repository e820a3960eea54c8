package unnamed;

/**
 * What a weibo sign-in returns to ILoginRegisterCallback.getWeiboData (微博返回信息). Nothing in the
 * app fills or reads it yet, so it carries no members.
 */
public class WeiboResponse {
}
