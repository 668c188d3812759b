// Stand-in for the Paper server API.
package org.bukkit.inventory.meta;

import java.util.List;

import net.kyori.adventure.text.Component;

public interface ItemMeta {

    void displayName(Component displayName);

    Component displayName();

    void lore(List<? extends Component> lore);

    List<Component> lore();
}
