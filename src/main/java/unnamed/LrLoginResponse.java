/*
 * Plain holder for a login result. code defaults to 0, so it reports success until set otherwise.
 */
package unnamed;

/**
 * Class of login response
 *
 */
public final class LrLoginResponse {
    public int code = 0;
    public String msg = "";

    public boolean isSuccess(){
        return code == 0;
    }

    @Override
    public String toString() {
        return "LrLoginResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
