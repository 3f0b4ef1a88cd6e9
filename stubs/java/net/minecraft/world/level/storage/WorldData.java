// Stand-in for the game's world data.
package net.minecraft.world.level.storage;

public interface WorldData {
    boolean m_5468_();
}
