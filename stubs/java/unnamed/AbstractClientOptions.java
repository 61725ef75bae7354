// Stand-in for Credential Manager's CredentialOption: the request data, the providers and the priority.
package unnamed;

import android.os.Bundle;

import java.util.Set;

/**
 * Holds no credential type, unlike the library's CredentialOption, which requires one.
 */
public abstract class AbstractClientOptions {
    public final Bundle requestData;
    public final Bundle candidateQueryData;
    public final boolean isSystemProviderRequired;
    public final Set allowedProviders;
    public final int priority;

    public AbstractClientOptions(Bundle requestData, Bundle candidateQueryData, boolean isSystemProviderRequired, Set allowedProviders, int priority) {
        this.requestData = requestData;
        this.candidateQueryData = candidateQueryData;
        this.isSystemProviderRequired = isSystemProviderRequired;
        this.allowedProviders = allowedProviders;
        this.priority = priority;
    }
}
