package g7;

import com.google.firebase.installations.remote.TokenResult;

/**
 * Stands in for firebase-installations' generated TokenResult value class (not in this build): the
 * token, its expiration timestamp and the response code, as built by TaggedHolder.buildToken.
 */
public final class AutoValueTokenResult extends TokenResult {
    public final String token;
    public final long tokenExpirationTimestamp;
    public final ResponseCode responseCode;

    public AutoValueTokenResult(String token, long tokenExpirationTimestamp, ResponseCode responseCode) {
        this.token = token;
        this.tokenExpirationTimestamp = tokenExpirationTimestamp;
        this.responseCode = responseCode;
    }
}
