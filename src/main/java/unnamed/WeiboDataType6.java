package unnamed;

/** OAuth data of platform type 6. */
public class WeiboDataType6 extends BaseWeiboData {
    public WeiboDataType6() {
        super(6);
    }
}
