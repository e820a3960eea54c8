package unnamed;

/** OAuth data of platform type 2. */
public class WeiboDataType2 extends BaseWeiboData {
    public WeiboDataType2() {
        super(2);
    }
}
