// Stand-in for part of Google Play services' client library (play-services-base, not in the build): its binder client, API connection and module lookup, copied into the app with its telemetry API.
package app.service;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Settings a ServiceClient connects with: the OAuth scopes it asks the service for.
 */
public final class ConnectionSettings {
    private final Set<Scope> scopes;

    public ConnectionSettings(Set<Scope> scopes) {
        this.scopes = scopes == null ? Collections.<Scope>emptySet() : Collections.unmodifiableSet(new HashSet<>(scopes));
    }

    /** Every scope the client requests; empty when none was given. */
    public Set<Scope> getAllRequestedScopes() {
        return scopes;
    }
}
