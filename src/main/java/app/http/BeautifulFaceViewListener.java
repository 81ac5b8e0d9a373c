package app.http;

/**
 * EventBus event posted when the session token expired and could not be refreshed: the stored
 * token and phone number have been cleared, so screens drop back to the logged-out state.
 */
public final class BeautifulFaceViewListener {
}
