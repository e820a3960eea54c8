package unnamed;

/** OAuth data of platform type 8. */
public class WeiboDataType8 extends BaseWeiboData {
    public WeiboDataType8() {
        super(8);
    }
}
