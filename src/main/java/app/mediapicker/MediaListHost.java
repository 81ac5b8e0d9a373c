package app.mediapicker;

/**
 * The list that a swipe or drag works on. MediaChooseAdapter is the one host; the swipe and scroll
 * code casts it back to reach its items and listener.
 */
public interface MediaListHost {
}
