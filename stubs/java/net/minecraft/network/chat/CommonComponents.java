// Stand-in for the game's common texts.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component f_130656_ = Component.m_237115_("gui.cancel");
}
