package popupevent

/**
 * Event posted when a fresh app configuration brings no new popup ad to show.
 */
class NullAdEvent
