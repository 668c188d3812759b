/*
 * Paged view of online players: each page shows up to 45 player heads in slots 0 to 44, with
 * previous, back and next buttons on the bottom row. build snapshots the online list, picks the
 * page slice and stores it together with hasNextPage, and onClick uses that stored state to map a
 * slot to a player or a button. Page changes open a new instance without history, while clicking a
 * head opens PlayerActionsMenu with history, so back returns to this page.
 */
package com.brivevex.gui.menus;

import com.brivevex.gui.Menu;
import com.brivevex.gui.MenuContext;
import com.brivevex.util.ItemBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

public class ActivePlayersMenu implements Menu {

    private static final int BACK_SLOT = 49;
    private static final int PREV_SLOT = 45;
    private static final int NEXT_SLOT = 53;
    /**
     * Slots 0 to 44 hold heads; 54 minus this leaves one row of nine for navigation.
     */
    private static final int CONTENT_SLOTS = 45; // 54 boyutlu envanterde slot 45-53 gezinme icin

    private final MenuContext ctx;
    private final int page;
    /**
     * Filled only by build, so onClick relies on MenuManager calling build before the menu can be
     * clicked.
     */
    private List<Player> pageContent = new ArrayList<>();
    private boolean hasNextPage;

    public ActivePlayersMenu(MenuContext ctx, int page) {
        this.ctx = ctx;
        this.page = page;
    }

    @Override
    public String getTitle() {
        return ctx.configManager.rawMessage("menu.active-players-title");
    }

    @Override
    public int getSize() {
        return 54;
    }

    @Override
    public void build(Inventory inventory, Player viewer) {
        List<Player> online = new ArrayList<>(Bukkit.getOnlinePlayers());
        // Example with 100 players online: page 1 takes indices 45 to 89 and page 2 takes 90 to
        // 99, ten heads, with no next page.
        int from = page * CONTENT_SLOTS;
        int to = Math.min(from + CONTENT_SLOTS, online.size());
        // A page past the end, for instance after players left, shows no heads instead of failing
        // in subList.
        pageContent = from < online.size() ? online.subList(from, to) : List.of();

        for (int i = 0; i < pageContent.size(); i++) {
            Player target = pageContent.get(i);
            List<String> lore = new ArrayList<>();
            lore.add("<gray>Dunya: <white>" + target.getWorld().getName());
            lore.add("<gray>Ping: <white>" + target.getPing() + "ms");
            lore.add("");
            lore.add("<yellow>Tikla -> hizli islemler");
            inventory.setItem(i, ItemBuilder.of(Material.PLAYER_HEAD)
                    .skullOwner(target.getUniqueId())
                    .name("<green>" + target.getName())
                    .lore(lore)
                    .build());
        }

        if (page > 0) {
            inventory.setItem(PREV_SLOT, ItemBuilder.of(Material.ARROW).name("<green>Onceki Sayfa").build());
        }
        // True only when players remain after this page's slice in the snapshot taken by build.
        hasNextPage = to < online.size();
        if (hasNextPage) {
            inventory.setItem(NEXT_SLOT, ItemBuilder.of(Material.ARROW).name("<green>Sonraki Sayfa").build());
        }
        // Placed last on the bottom row; slot 49 sits between the two arrows.
        inventory.setItem(BACK_SLOT, ItemBuilder.of(Material.BARRIER).name("<red>Geri").build());
    }

    @Override
    public void onClick(InventoryClickEvent event, Player viewer) {
        int slot = event.getSlot();

        if (slot == BACK_SLOT) {
            ctx.menuManager.back(viewer);
            return;
        }
        // Guarded the same way as the arrow is drawn, so a click on the empty slot 45 on page 0
        // does nothing.
        if (slot == PREV_SLOT && page > 0) {
            ctx.menuManager.openWithoutHistory(viewer, new ActivePlayersMenu(ctx, page - 1));
            return;
        }
        // Uses the flag from build, so the result matches the arrow actually shown.
        if (slot == NEXT_SLOT && hasNextPage) {
            ctx.menuManager.openWithoutHistory(viewer, new ActivePlayersMenu(ctx, page + 1));
            return;
        }

        // Slot i maps to the i-th player of the slice; the player object comes from the build
        // snapshot, and only its UUID is passed on.
        if (slot < pageContent.size()) {
            Player target = pageContent.get(slot);
            ctx.menuManager.open(viewer, new PlayerActionsMenu(ctx, target.getUniqueId()));
        }
    }
}
