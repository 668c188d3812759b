package com.brivevex.command;

import com.brivevex.config.ConfigManager;
import com.brivevex.service.TpaService;

import org.bukkit.entity.Player;

/** /tpdeny: refuses the pending request; without one it says there is nothing pending. */
public class TpaDenyCommand extends TpaAcceptCommand {

    public TpaDenyCommand(TpaService tpaService, ConfigManager configManager) {
        super(tpaService, configManager);
    }

    /**
     * Keeps the parent's console and pending checks; only the answer differs.
     */
    @Override
    protected void answer(Player target) {
        tpaService.deny(target);
    }
}
