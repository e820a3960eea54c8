package unnamed;

/** OAuth data of platform type 1. */
public class WeiboDataType1 extends BaseWeiboData {
    public WeiboDataType1() {
        super(1);
    }
}
