/*
 * Keeps one Config per MinecraftServer, reads and writes it as pretty JSON in uwulan.json in the
 * world folder, and applies it when the world is opened to LAN. readConfig has to run before
 * getConfig, which throws when no entry exists. close drops the entry and stops the UwUFrp tunnel.
 * openToLan pushes the settings onto the integrated server, its player list and the UUIDFixer
 * statics, then may start the tunnel and convert old user files.
 */
package com.uu.uwulan;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.uu.uwulan.mixin.PlayerListAccessor;
import com.uu.uwulan.network.UwUFrpBridge;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.commands.PublishCommand;
import net.minecraft.server.players.OldUsersConverter;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.players.ServerOpListEntry;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class UwULanUnit {

    public static final Logger LOGGER = LogManager.getLogger(UwULanUnit.class);
    /**
     * Weak keys let an entry go once its server object is unreachable. The map is synchronized
     * because both server events and the client screen reach it.
     */
    private static final Map<MinecraftServer, Config> CONFIGS = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Gson skips the transient fields, so location and needsDefaults never appear in the file.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private UwULanUnit() {
    }

    public static Config getConfig(final MinecraftServer server) {
        return Objects.requireNonNull(CONFIGS.get(server), "UwULan configuration has not been loaded");
    }

    public static void readConfig(final MinecraftServer server) {
        final Path location = server.m_129843_(LevelResource.f_78182_).resolve("uwulan.json");
        final Config config;
        try {
            // Gson builds Config through its no-arg constructor, so keys absent from the JSON keep
            // their field defaults. An empty file yields null and is treated as a parse failure.
            config = GSON.fromJson(new String(Files.readAllBytes(location), StandardCharsets.UTF_8), Config.class);
            if (config == null) {
                throw new JsonParseException("Empty UwULan configuration");
            }
            config.location = location;
        } catch (final IOException | JsonParseException t) {
            final Config defaults = new Config();
            defaults.location = location;
            defaults.needsDefaults = true;
            CONFIGS.put(server, defaults);
            return;
        }
        CONFIGS.put(server, config);
    }

    public static void saveConfig(final Config config) {
        // A config not produced by readConfig has no location and is never written.
        if (config.location == null) {
            return;
        }
        try {
            Files.write(
                config.location,
                GSON.toJson(config).getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING
            );
        } catch (final IOException e) {
            LOGGER.warn("Unable to save UwULan configuration", e);
        }
    }

    /**
     * Does nothing without an integrated server. The MOTD is set before publishing, and the
     * publish result is shown in chat. The remaining settings are applied whether or not
     * publishing succeeded.
     */
    public static void openToLan(final Config config) {
        final Minecraft minecraft = Minecraft.m_91087_();
        final IntegratedServer server = minecraft.m_91092_();
        if (server == null) {
            return;
        }
        final PlayerList playerList = server.m_6846_();
        server.m_129989_(config.motd);
        final MutableComponent publishResult = server.m_7386_(
            GameType.m_46400_(config.GameMode), config.AllowCommands, config.port
        ) ? PublishCommand.m_257556_(config.port) : Component.m_237115_("commands.publish.failed");
        minecraft.f_91065_.m_93076_().m_93785_(publishResult);
        ((PlayerListAccessor) playerList).setMaxPlayers(config.maxPlayers);
        server.m_129985_(config.OnlineMode);
        server.m_129997_(config.PvP);
        server.m_130004_(config.Whitelist);
        playerList.m_6628_(config.Whitelist);
        // With commands on, the host is added as an operator at level 4; with commands off, the
        // host is removed from the op list.
        if (config.AllowCommands) {
            playerList.m_11307_().m_11381_(new ServerOpListEntry(
                server.m_236731_(), 4, playerList.m_5765_(server.m_236731_())
            ));
        } else {
            playerList.m_11307_().m_11393_(server.m_236731_());
        }
        playerList.m_11284_(config.AllPlayersCheats);
        // These are static fields, so they affect every server in the process until openToLan next
        // runs.
        UUIDFixer.EnableUUIDFixer = config.EnableUUIDFixer;
        UUIDFixer.ForceOfflinePlayers = config.ForceOfflinePlayers;
        if (server.m_6992_()) {
            // The tunnel gets the port read back from the server, not config.port.
            UwUFrpBridge.start(server, server.m_7010_(), config.uwufrpNodeId);
        }
        if (convertOldUsers(server)) {
            server.m_129927_().m_11006_();
        }
    }

    public static void close(final MinecraftServer server) {
        CONFIGS.remove(server);
        UwUFrpBridge.stop(server);
    }

    /**
     * Each step is tried at most three times (attempts 0, 1 and 2); true if any step succeeded.
     */
    public static boolean convertOldUsers(final MinecraftServer minecraftServer) {
        // The flag is reused for each step; converted collects the first three results, and the
        // fourth is folded in at the return.
        boolean success = false;
        int attempts = 0;
        while (!success && attempts <= 2) {
            success = OldUsersConverter.m_11081_(minecraftServer);
            attempts++;
        }
        boolean converted = success;
        success = false;
        attempts = 0;
        while (!success && attempts <= 2) {
            success = OldUsersConverter.m_11098_(minecraftServer);
            attempts++;
        }
        converted |= success;
        success = false;
        attempts = 0;
        while (!success && attempts <= 2) {
            success = OldUsersConverter.m_11102_(minecraftServer);
            attempts++;
        }
        converted |= success;
        success = false;
        attempts = 0;
        while (!success && attempts <= 2) {
            success = OldUsersConverter.m_11104_(minecraftServer);
            attempts++;
        }
        return converted || success;
    }

    /**
     * Public fields are serialized under their own names, so renaming one changes the JSON key and
     * old files lose that value.
     */
    public static final class Config {
        public int port = 25565;
        public int maxPlayers = 8;
        public String GameMode = "survival";
        /**
         * Computed when a Config is constructed, so the default MOTD follows the language loaded
         * at that moment.
         */
        public String motd = Component.m_237115_("lanServer.title").getString();
        public boolean AllPlayersCheats = false;
        public boolean Whitelist = false;
        public boolean AllowCommands = false;
        public boolean OnlineMode = true;
        public boolean EnableUUIDFixer = false;
        public List<String> ForceOfflinePlayers = Collections.emptyList();

        public boolean PvP = true;
        /**
         * 0 is what the screen stores when no nodes are available.
         */
        public int uwufrpNodeId = 0;

        public transient Path location;
        public transient boolean needsDefaults;
    }
}
