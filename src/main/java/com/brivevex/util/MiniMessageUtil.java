/*
 * Turns MiniMessage markup into Adventure Components through one shared parser, used for chat
 * replies and item names alike.
 */
package com.brivevex.util;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

/** MiniMessage metnini Component'e cevirir. */
public final class MiniMessageUtil {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    private MiniMessageUtil() {
    }

    public static Component parse(String text) {
        return MINI_MESSAGE.deserialize(text);
    }
}
