package unnamed;

/** OAuth data of platform type 13. */
public class WeiboDataType13 extends BaseWeiboData {
    public WeiboDataType13() {
        super(13);
    }
}
