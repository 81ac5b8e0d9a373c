// Stand-in for the push SDK (the push service cannot run here): part of its client, registration and logging.
package c8;

/**
 * Something registered to hear parsed push messages.
 */
public interface PushMessageObserver {
}
