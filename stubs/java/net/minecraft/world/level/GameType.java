// Stand-in for the game's game modes.
package net.minecraft.world.level;

import net.minecraft.network.chat.Component;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String m_46405_() { return name().toLowerCase(); }
    public Component m_151500_() { return Component.m_237115_("gameMode." + m_46405_()); }
    public static GameType m_46400_(String name) { return java.util.Arrays.stream(values()).filter(type -> type.m_46405_().equals(name)).findFirst().orElse(SURVIVAL); }
}
