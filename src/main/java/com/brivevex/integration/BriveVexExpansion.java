package com.brivevex.integration;

import com.brivevex.service.ProfileService;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

/**
 * %brivevex_playtime% (whole hours) and %brivevex_balance% (two decimals), read from the profile
 * cache.
 */
public class BriveVexExpansion extends PlaceholderExpansion {

    private final ProfileService profileService;

    public BriveVexExpansion(ProfileService profileService) {
        this.profileService = profileService;
    }

    @Override
    public String getIdentifier() {
        // Gives the %brivevex_...% form of the placeholders.
        return "brivevex";
    }

    @Override
    public String getAuthor() {
        return "BriveVex";
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    /** Null for an unknown placeholder, so PlaceholderAPI leaves it as it is. */
    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // Without a player there is no profile to read.
        if (player == null) {
            return null;
        }
        return switch (params) {
            // Integer division to whole hours: 3599 seconds gives 0, 7200 gives 2.
            case "playtime" -> String.valueOf(profileService.getCached(player.getUniqueId()).getPlaytimeSeconds() / 3600);
            // Two decimals: a balance of 100 gives "100.00".
            case "balance" -> String.format("%.2f", profileService.getBalance(player.getUniqueId()));
            default -> null;
        };
    }
}
