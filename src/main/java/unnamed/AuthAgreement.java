/*
 * An agreement record; toString delegates to toJson, which serializes this object with a fresh
 * JsonMapper on every call.
 */
package unnamed;

public class AuthAgreement {
    public String text;
    public String name;
    public int version;
    public AgreementContent content;

    @Override
    public String toString() {
        return toJson();
    }

    public String toJson() {
        return new JsonMapper().toJson(this);
    }
}
