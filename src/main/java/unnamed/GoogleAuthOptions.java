/*
 * Holds the server client id, account name and hosted domain, and passes request data derived from
 * all three to the superclass.
 */
package unnamed;

public final class GoogleAuthOptions extends AbstractClientOptions {
    public final String serverClientId;
    public final String accountName;
    public final String hostedDomain;

    public GoogleAuthOptions(String serverClientId, String accountName, String hostedDomain) {
        super(ScopeUtils.toRequestData(serverClientId, accountName, hostedDomain), ScopeUtils.toRequestData(serverClientId, accountName, hostedDomain), true, DefaultConfig.INSTANCE, 2000);
        this.serverClientId = serverClientId;
        this.accountName = accountName;
        this.hostedDomain = hostedDomain;
        // Runs after super and the field stores; a null id throws NullPointerException at
        // length(), and an empty one reaches throw null if fail returns.
        if (serverClientId.length() <= 0) {
            ErrorLogger.fail("serverClientId should not be empty");
            throw null;
        }
    }
}
