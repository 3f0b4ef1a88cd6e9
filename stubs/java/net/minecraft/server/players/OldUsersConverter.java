// Stand-in for the game's OldUsersConverter.
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;

/**
 * Each method only counts its call and converts nothing.
 */
public final class OldUsersConverter {
    public static boolean m_11081_(MinecraftServer server) { server.converted++; return true; }
    public static boolean m_11098_(MinecraftServer server) { server.converted++; return true; }
    public static boolean m_11102_(MinecraftServer server) { server.converted++; return true; }
    public static boolean m_11104_(MinecraftServer server) { server.converted++; return true; }
}
