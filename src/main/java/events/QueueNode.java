package events;

/**
 * One link of the FIFO list that AppController keeps (enqueue, poll, take): next is the node queued
 * after this one, null at the tail.
 */
public class QueueNode {
    public QueueNode next;
}
