package unnamed;

/** A product row: type 1 money fund, 2 fund (data is an AppFund), 3 P2P product (an AppP2pProduct). */
public class ProductListItem {
    public final int type;
    public final Object data;

    public ProductListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
