// Stand-in for Firebase Cloud Messaging's token request: the value it carries.
package unnamed;

public class TokenRequest {
    public final Object value;

    public TokenRequest(Object value) {
        this.value = value;
    }
}
