/*
 * Shows one player's profile: a head item listing playtime and balance from the profile cache, a
 * quick-actions button when the viewer is looking at someone else, and a back button. onClick
 * opens PlayerActionsMenu for that target or goes back on the menu stack.
 */
package com.brivevex.gui.menus;

import com.brivevex.gui.Menu;
import com.brivevex.gui.MenuContext;
import com.brivevex.model.PlayerProfile;
import com.brivevex.util.ItemBuilder;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Read-focused profile view, rendered from the cached profile data.
 */
public class ProfileMenu implements Menu {

    private static final int STATS_SLOT = 13;
    private static final int ACTIONS_SLOT = 15;
    private static final int BACK_SLOT = 22;

    private final MenuContext ctx;
    private final UUID targetUuid;

    public ProfileMenu(MenuContext ctx, UUID targetUuid) {
        this.ctx = ctx;
        this.targetUuid = targetUuid;
    }

    @Override
    public String getTitle() {
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUuid);
        return "<dark_gray>Profil: <white>" + (target.getName() == null ? "?" : target.getName());
    }

    @Override
    public int getSize() {
        return 27;
    }

    @Override
    public void build(Inventory inv, Player viewer) {
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUuid);
        // Read synchronously from the cache. build does no fetching of its own.
        PlayerProfile profile = ctx.profileService.getCached(targetUuid);

        long seconds = profile.getPlaytimeSeconds();
        // Integer division drops leftover seconds. For example, 9000 seconds gives 2 hours, and
        // 9000 % 3600 = 1800, divided by 60, gives 30 minutes, shown as "2s 30d".
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;

        // The head uses the target's skin through skullOwner, and the balance is formatted with
        // two decimals (12.5 shows as 12.50) using the JVM default locale.
        inv.setItem(STATS_SLOT, ItemBuilder.of(Material.PLAYER_HEAD)
                .skullOwner(targetUuid)
                .name("<aqua>" + (target.getName() == null ? "?" : target.getName()))
                .lore(List.of(
                        "<gray>Oynama suresi: <white>" + hours + "s " + minutes + "d",
                        "<gray>Bakiye: <white>" + String.format("%.2f", profile.getBalance())))
                .build());

        // Players are not offered actions on themselves, so the actions button is left out on
        // one's own profile.
        boolean isSelf = targetUuid.equals(viewer.getUniqueId());
        if (!isSelf) {
            inv.setItem(ACTIONS_SLOT, ItemBuilder.of(Material.COMPARATOR)
                    .name("<yellow>Hizli Islemler")
                    .lore(List.of("<gray>Mesaj / TPA / Engelle"))
                    .build());
        }

        inv.setItem(BACK_SLOT, ItemBuilder.of(Material.ARROW).name("<gray>Geri").build());
    }

    @Override
    public void onClick(InventoryClickEvent event, Player viewer) {
        if (event.getSlot() == BACK_SLOT) {
            ctx.menuManager.back(viewer);
            return;
        }
        // The self check is repeated because clicks on the empty slot 15 still arrive here.
        if (event.getSlot() == ACTIONS_SLOT && !targetUuid.equals(viewer.getUniqueId())) {
            ctx.menuManager.open(viewer, new PlayerActionsMenu(ctx, targetUuid));
        }
    }
}
