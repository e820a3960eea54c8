package unnamed;

/** One grant of a token: the business it lets through and its state. */
public class AuthorizationItem {
    private String targetBid;
    private String state;

    public String getTargetBid() {
        return targetBid;
    }

    public void setTargetBid(String targetBid) {
        this.targetBid = targetBid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
