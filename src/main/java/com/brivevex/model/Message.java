/*
 * Holds one private message between two players. Every field is fixed at construction except the
 * read flag, which setRead changes in place.
 */
package com.brivevex.model;

import java.util.UUID;

/**
 * A private message. The id is -1 until the row is stored; timestamp is epoch milliseconds.
 */
public class Message {

    private final int id;
    private final UUID sender;
    private final UUID receiver;
    private final String content;
    private final long timestamp;
    /**
     * The only field that is not final, so it is the only one a holder of this object can change,
     * through setRead.
     */
    private boolean read;
    /**
     * Final with no setter, so the delivered state never changes after construction.
     */
    private final boolean delivered;

    public Message(int id, UUID sender, UUID receiver, String content, long timestamp, boolean read, boolean delivered) {
        this.id = id;
        this.sender = sender;
        this.receiver = receiver;
        this.content = content;
        this.timestamp = timestamp;
        this.read = read;
        this.delivered = delivered;
    }

    public int getId() {
        return id;
    }

    public UUID getSender() {
        return sender;
    }

    public UUID getReceiver() {
        return receiver;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDelivered() {
        return delivered;
    }
}
