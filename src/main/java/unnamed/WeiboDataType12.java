package unnamed;

/** OAuth data of platform type 12. */
public class WeiboDataType12 extends BaseWeiboData {
    public WeiboDataType12() {
        super(12);
    }
}
