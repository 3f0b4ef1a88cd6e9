// Stand-in for the game's /publish command.
package net.minecraft.server.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class PublishCommand {
    /**
     * Passes the bare port number, whereas the game passes the port as click-to-copy text.
     */
    public static MutableComponent m_257556_(int port) { return Component.m_237110_("commands.publish.started", port); }
}
