/*
 * Admin panel for one target player, who may be offline. The layout comes from the admin section
 * of the menus configuration: build shows only the item keys the viewer has permission for, and
 * onClick finds the key whose configured slot was clicked, checks the same permission again, and
 * dispatches on the key. The actions print cached profile data, open the target's live inventory,
 * change the balance by 100, toggle mute, kick and ban, or print the location. The inventory and
 * locate actions need the target online.
 */
package com.brivevex.gui.menus;

import com.brivevex.gui.Menu;
import com.brivevex.gui.MenuContext;
import com.brivevex.gui.MenuItemConfig;
import com.brivevex.model.PlayerProfile;
import com.brivevex.util.ItemBuilder;
import com.brivevex.util.MiniMessageUtil;

import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Per-target admin actions; each item key from config.menus admin.items is shown and handled only
 * with permission brivevex.admin.<key>.
 */
public class AdminMenu implements Menu {

    /**
     * Fixed, whatever the configured size; it is set after the configured items, so a configured
     * item at slot 40 is hidden, and onClick handles back before any key lookup.
     */
    private static final int BACK_SLOT = 40;

    private final MenuContext ctx;
    private final UUID targetUuid;

    public AdminMenu(MenuContext ctx, UUID targetUuid) {
        this.ctx = ctx;
        this.targetUuid = targetUuid;
    }

    @Override
    public String getTitle() {
        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUuid);
        // getName is null for a UUID the server has never seen, so "?" is shown instead.
        return "<dark_red>Admin Paneli: <white>" + (target.getName() == null ? "?" : target.getName());
    }

    @Override
    public int getSize() {
        // Bukkit requires chest sizes that are a multiple of 9, up to 54, so the configured value
        // must follow that rule or createInventory throws.
        return ctx.configManager.getMenus().getInt("admin.size", 45);
    }

    @Override
    public void build(Inventory inventory, Player viewer) {
        ConfigurationSection items = ctx.configManager.getMenus().getConfigurationSection("admin.items");
        if (items != null) {
            for (String key : items.getKeys(false)) {
                // Yalnizca izni olan ogeler gosterilir; tiklamada ayni izin tekrar kontrol edilir.
                if (!viewer.hasPermission("brivevex.admin." + key)) {
                    continue;
                }
                // A key whose value is not a section gets the placeholder item at slot 0.
                MenuItemConfig config = MenuItemConfig.load(items.getConfigurationSection(key));
                inventory.setItem(config.getSlot(), config.toItemStack());
            }
        }
        inventory.setItem(BACK_SLOT, ItemBuilder.of(Material.ARROW).name("<gray>Geri").build());
    }

    @Override
    public void onClick(InventoryClickEvent event, Player viewer) {
        int slot = event.getSlot();
        if (slot == BACK_SLOT) {
            ctx.menuManager.back(viewer);
            return;
        }

        // Keys are not stored per slot; they are looked up in the configuration again on each
        // click.
        String key = resolveKey(slot);
        // Repeating the permission check makes the action depend on the viewer's current
        // permissions, not those at build time.
        if (key == null || !viewer.hasPermission("brivevex.admin." + key)) {
            return;
        }

        OfflinePlayer target = Bukkit.getOfflinePlayer(targetUuid);

        // A key with a slot but no case here is shown when permitted, but clicking it does
        // nothing.
        switch (key) {
            case "inspect" -> inspect(viewer, target);
            case "inventory" -> openInventory(viewer, target);
            // The click type decides the sign of the balance change.
            case "economy" -> adjustEconomy(viewer, event.getClick());
            case "mute" -> toggleMute(viewer, target);
            case "ban" -> banOrKick(viewer, target);
            case "locate" -> locate(viewer, target);
            default -> {
            }
        }
    }

    private String resolveKey(int slot) {
        ConfigurationSection items = ctx.configManager.getMenus().getConfigurationSection("admin.items");
        if (items == null) return null;
        for (String key : items.getKeys(false)) {
            // The first key in configuration order wins; a key with no slot reads as 0 and so
            // matches slot 0.
            if (items.getInt(key + ".slot") == slot) {
                return key;
            }
        }
        return null;
    }

    private void inspect(Player viewer, OfflinePlayer target) {
        // Reads the profile from the in-memory cache, not from storage.
        PlayerProfile profile = ctx.profileService.getCached(targetUuid);
        viewer.sendMessage(MiniMessageUtil.parse("<gray>--- <white>" + target.getName() + " <gray>---"));
        viewer.sendMessage(MiniMessageUtil.parse("<gray>Oynama suresi (sn): <white>" + profile.getPlaytimeSeconds()));
        viewer.sendMessage(MiniMessageUtil.parse("<gray>Bakiye: <white>" + profile.getBalance()));
        viewer.sendMessage(MiniMessageUtil.parse("<gray>Susturuldu mu: <white>" + ctx.moderationService.isMuted(targetUuid)));
    }

    private void openInventory(Player viewer, OfflinePlayer target) {
        Player online = target.getPlayer();
        if (online == null) {
            viewer.sendMessage(MiniMessageUtil.parse("<red>Oyuncu su an cevrimdisi, envanteri goruntulenemiyor."));
            return;
        }
        // The holder of this inventory is not a MenuHolder, so MenuManager neither cancels its
        // clicks nor tracks it as a menu.
        viewer.openInventory(online.getInventory());
    }

    private void adjustEconomy(Player viewer, ClickType click) {
        // Only a plain right click subtracts; left, shift and every other click type add. Example:
        // a balance of 250 becomes 150 after a right click.
        double delta = click == ClickType.RIGHT ? -100.0 : 100.0;
        ctx.profileService.addBalance(targetUuid, delta);
        viewer.sendMessage(MiniMessageUtil.parse("<green>Bakiye " + (delta > 0 ? "+100" : "-100") + " guncellendi. Yeni bakiye: " + ctx.profileService.getBalance(targetUuid)));
        // Menuyu yenile.
        ctx.menuManager.openWithoutHistory(viewer, new AdminMenu(ctx, targetUuid));
    }

    private void toggleMute(Player viewer, OfflinePlayer target) {
        // toggleMute returns the new state, which chooses the message.
        boolean muted = ctx.moderationService.toggleMute(targetUuid);
        viewer.sendMessage(MiniMessageUtil.parse(muted ? "<gold>" + target.getName() + " susturuldu." : "<green>" + target.getName() + " susturması kaldirildi."));
    }

    @SuppressWarnings("deprecation")
    private void banOrKick(Player viewer, OfflinePlayer target) {
        Player online = target.getPlayer();
        if (online != null) {
            // Kicked first, so an online target leaves at once; the ban below still applies to
            // offline targets.
            online.kick(MiniMessageUtil.parse("<red>Sunucudan atildin."));
        }
        // A name ban with null expiry, which Bukkit treats as permanent, recorded with the
        // viewer's name as its source.
        Bukkit.getBanList(BanList.Type.NAME).addBan(target.getName(), "BriveVex admin paneli", null, viewer.getName());
        viewer.sendMessage(MiniMessageUtil.parse("<red>" + target.getName() + " banlandi."));
        viewer.closeInventory();
    }

    private void locate(Player viewer, OfflinePlayer target) {
        Player online = target.getPlayer();
        if (online == null) {
            viewer.sendMessage(MiniMessageUtil.parse("<red>Oyuncu su an cevrimdisi."));
            return;
        }
        Location loc = online.getLocation();
        // %.0f rounds each coordinate to a whole number, so an x of 12.6 is shown as 13.
        viewer.sendMessage(MiniMessageUtil.parse(String.format("<gray>Konum: <white>%s <gray>x:<white>%.0f <gray>y:<white>%.0f <gray>z:<white>%.0f",
                loc.getWorld().getName(), loc.getX(), loc.getY(), loc.getZ())));
    }
}
