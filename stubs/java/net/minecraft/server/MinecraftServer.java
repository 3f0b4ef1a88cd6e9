// Stand-in for the game's server; published, it answers with the MOTD.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Path;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public class MinecraftServer {
    public final PlayerList playerList = new PlayerList();
    public final GameProfileCache profileCache = new GameProfileCache();
    public final GameProfile host = new GameProfile(java.util.UUID.randomUUID(), "Host");
    public final Path world;
    public GameType defaultGameType = GameType.SURVIVAL, publishedGameType;
    public boolean allowCommands, publishedCommands, pvp, enforceWhitelist, onlineMode = true;
    public String motd;
    public int converted;
    private ServerSocket lan;

    public MinecraftServer(Path world) { this.world = world; }
    public Path m_129843_(LevelResource resource) { return world.resolve(resource.id()).toAbsolutePath().normalize(); }
    public PlayerList m_6846_() { return playerList; }
    public void m_129989_(String motd) { this.motd = motd; }
    public boolean m_6992_() { return lan != null; }
    public int m_7010_() { return lan.getLocalPort(); }
    public void m_129985_(boolean onlineMode) { this.onlineMode = onlineMode; }
    public boolean m_129797_() { return onlineMode; }
    public void m_129997_(boolean pvp) { this.pvp = pvp; }
    public void m_130004_(boolean enforceWhitelist) { this.enforceWhitelist = enforceWhitelist; }
    public GameProfile m_236731_() { return host; }
    public GameProfileCache m_129927_() { return profileCache; }
    public WorldData m_129910_() { return () -> allowCommands; }
    public GameType m_130008_() { return defaultGameType; }

    /**
     * Opens a plain socket that writes the MOTD line to each connection, in place of the game's
     * network listener; a port already in use gives false.
     */
    public boolean m_7386_(GameType gameType, boolean commands, int port) {
        try {
            lan = new ServerSocket(port);
        } catch (IOException e) {
            return false;
        }
        publishedGameType = gameType;
        publishedCommands = commands;
        Thread listener = new Thread(() -> {
            while (true) {
                try (var client = lan.accept()) {
                    client.getOutputStream().write((motd + "\n").getBytes());
                } catch (IOException e) {
                    return;
                }
            }
        });
        listener.setDaemon(true);
        listener.start();
        return true;
    }
}
