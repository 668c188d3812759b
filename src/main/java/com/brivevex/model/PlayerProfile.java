/*
 * Mutable in-memory player profile keyed by a fixed UUID, holding playtime in seconds, a balance
 * and a last-seen time. The SQLite player repository reads and writes these four fields as one
 * row, and chat hover text derives hours from the playtime.
 */
package com.brivevex.model;

import java.util.UUID;

public class PlayerProfile {

    private final UUID uuid;
    private long playtimeSeconds;
    private double balance;
    private long lastSeen;

    public PlayerProfile(UUID uuid, long playtimeSeconds, double balance, long lastSeen) {
        this.uuid = uuid;
        this.playtimeSeconds = playtimeSeconds;
        this.balance = balance;
        this.lastSeen = lastSeen;
    }

    /**
     * A new profile starts with zero playtime and zero balance, and last-seen set to the current
     * time in epoch milliseconds.
     */
    public static PlayerProfile createDefault(UUID uuid) {
        return new PlayerProfile(uuid, 0L, 0.0, System.currentTimeMillis());
    }

    public UUID getUuid() {
        return uuid;
    }

    public long getPlaytimeSeconds() {
        return playtimeSeconds;
    }

    public void setPlaytimeSeconds(long playtimeSeconds) {
        this.playtimeSeconds = playtimeSeconds;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public long getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }
}
