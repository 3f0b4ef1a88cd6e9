package com.uu.uwulan;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.uu.uwulan.network.UwUFrpBridge;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.ShareToLanScreen;
import net.minecraft.client.main.Main;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraft.util.HttpUtil;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// As the game joins the mod: UwULanForge on the bus, Open to LAN through m_91152_, its widgets pressed.
class UwULanTest {
    private static final Path GAME = Path.of("stubs").toAbsolutePath();
    private static final Minecraft MC = Minecraft.m_91087_();
    private static final Screen PAUSE = new Screen(null) { };

    @TempDir
    Path world;

    @BeforeAll
    static void loadMod() {
        System.setProperty("user.dir", GAME.toString());
        new UwULanForge();
    }

    @AfterEach
    void stopServer() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(MC.server));
    }

    // Starts a server on a new world folder, with the given uwulan.json if any.
    private IntegratedServer start(final String saved) throws Exception {
        this.stopServer();
        this.world = Files.createTempDirectory(this.world, "world");
        if (saved != null) {
            Files.writeString(this.world.resolve("uwulan.json"), saved);
        }
        MC.f_91065_.chat.clear();
        MC.server = new IntegratedServer(this.world);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(MC.server));
        return MC.server;
    }

    // Opens Open to LAN over the pause screen, then waits for the node list.
    private static UwULanUnit.Config open() throws Exception {
        MC.screen = PAUSE;
        MC.m_91152_(new ShareToLanScreen(PAUSE));
        for (int i = 0; i < 100 && text(11).endsWith("loading"); i++) {
            Thread.sleep(50);
        }
        return UwULanUnit.getConfig(MC.server);
    }

    private static AbstractWidget widget(final int index) {
        return MC.screen.widgets.get(index);
    }

    private static String text(final int index) {
        return widget(index).toString();
    }

    private static EditBox box(final int index) {
        return (EditBox) widget(index);
    }

    @Test
    void serverStartReadsTheWorldsConfigAndStopForgetsIt() throws Exception {
        for (final String saved : new String[] {"{port: 30000}", null, "", "{port: "}) {
            final UwULanUnit.Config config = UwULanUnit.getConfig(this.start(saved));
            assertEquals(config.needsDefaults ? 25565 : 30000, config.port);
            assertEquals(saved == null || saved.length() < 9, config.needsDefaults);
        }
        this.stopServer();
        assertThrows(NullPointerException.class, () -> UwULanUnit.getConfig(MC.server));
    }

    @Test
    void openToLanShowsTheScreenSeededFromTheWorldOrTheFileAndCancelGoesBack() throws Exception {
        this.start(null).allowCommands = true;
        MC.server.defaultGameType = GameType.CREATIVE;
        MC.server.onlineMode = false;
        final int port = open().port;
        assertInstanceOf(UwULanScreen.class, MC.screen);
        assertTrue(port != 25565 && HttpUtil.m_13939_() != port);
        assertEquals("[selectWorld.gameMode: gameMode.creative, selectWorld.allowCommands: options.on, uwulan.gui.port: " + port + "]",
            MC.screen.widgets.subList(2, 5).toString());
        assertEquals("uwulan.gui.OnlineMode: uwulan.gui.OnlineMode.offline", text(9));
        this.start("{port: 30000, maxPlayers: 3, motd: Hi}");
        open();
        assertEquals("[uwulan.gui.port: 30000, uwulan.gui.players: 3, uwulan.gui.motd: Hi]", MC.screen.widgets.subList(4, 7).toString());
        widget(1).m_5691_();
        assertSame(PAUSE, MC.screen);
    }

    @Test
    void portBoxTurnsStartOffAndTheTextRedOutsideOf1024To65535() throws Exception {
        this.start(null);
        open();
        for (final String port : new String[] {"80", "70000", "port", "1024", "65535"}) {
            box(4).m_94144_(port);
            assertEquals(port.length() > 3 && port.compareTo("7") < 0, widget(0).f_93623_);
            assertEquals(widget(0).f_93623_ ? 0xE0E0E0 : 0xFF5555, box(4).textColor);
        }
    }

    @Test
    void startSavesPublishesAndAppliesTheSettings() throws Exception {
        final IntegratedServer server = this.start("{maxPlayers: 3, AllowCommands: true, Whitelist: true, AllPlayersCheats: true, OnlineMode: false}");
        open();
        final String port = String.valueOf(HttpUtil.m_13939_());
        box(4).m_94144_(port);
        box(5).m_94144_("-2");
        box(6).m_94144_("Hello");
        widget(2).m_5691_();
        widget(0).m_5691_();
        assertNull(MC.screen);
        assertTrue(Files.readString(this.world.resolve("uwulan.json")).matches("(?s).*\"port\": " + port + ",\\s*\"maxPlayers\": 0,.*\"motd\": \"Hello\".*"));
        assertEquals(List.of("commands.publish.started " + port, GameType.SPECTATOR, true, 0, false, true, true, true, true, 4),
            List.of(MC.f_91065_.chat.get(0).getString(), server.publishedGameType, server.publishedCommands, server.playerList.f_11193_,
                server.onlineMode, server.pvp, server.enforceWhitelist, server.playerList.usingWhiteList, server.playerList.cheatsForAll,
                server.playerList.ops.get(server.host.getId()).level()));

        // With the port taken, the failure is shown and the rest applies; without commands, no op.
        this.start("{maxPlayers: 5, port: " + port + "}");
        open();
        box(5).m_94144_("many");
        widget(0).m_5691_();
        assertEquals("commands.publish.failed", MC.f_91065_.chat.get(0).getString());
        assertEquals(5, MC.server.playerList.f_11193_);
        assertTrue(MC.server.playerList.ops.isEmpty());
    }

    @Test
    void renderLabelsTheBoxesAndDrawsTheHeadingFrom228High() throws Exception {
        this.start(null);
        open();
        final Screen screen = MC.screen;
        for (final int height : new int[] {228, 227}) {
            screen.m_6575_(MC, 400, height);
            screen.m_86412_(null, 0, 0, 0);
        }
        assertEquals("[lanServer.title @200,16, uwulan.gui.port @51,62, uwulan.gui.players @158,62, uwulan.gui.motd @265,62, lanServer.otherPlayers @200,102, "
            + "lanServer.title @200,16, uwulan.gui.port @51,48, uwulan.gui.players @158,48, uwulan.gui.motd @265,48]", screen.drawn.toString());
    }

    @Test
    void nodeButtonShowsTheSavedOrFirstNodeAndCyclesThem() throws Exception {
        this.start("{uwufrpNodeId: 2}");
        final UwULanUnit.Config config = open();
        assertEquals("uwulan.gui.uwufrpNode Node 2", text(11));
        widget(11).m_5691_();
        widget(11).m_5691_();
        assertEquals("uwulan.gui.uwufrpNode Node 1", text(11));
        assertEquals(1, config.uwufrpNodeId);
        MC.screen.m_6575_(MC, 427, 240);
        assertEquals("uwulan.gui.uwufrpNode.loading", text(11));
        this.start("{uwufrpNodeId: 9}");
        assertEquals(1, open().uwufrpNodeId);

        // A client with no nodes, then no client.
        final Path client = Files.createDirectories(this.world.resolve("uwufrp")).resolve("uwufrp");
        Files.writeString(client, "#!/bin/sh\necho []").toFile().setExecutable(true);
        UwUFrpBridge.startVoice(this.world);
        assertEquals(0, open().uwufrpNodeId);
        assertEquals("uwulan.gui.uwufrpNode.none", text(11));
        UwUFrpBridge.startVoice(client);
        assertEquals(9, open().uwufrpNodeId);
        assertEquals("uwulan.gui.uwufrpNode.error", text(11));
        UwUFrpBridge.startVoice(GAME);
    }

    @Test
    void startWithANodeTunnelsTheGameUntilTheServerStops() throws Exception {
        this.start("{motd: Tunnelled, uwufrpNodeId: 3, port: " + HttpUtil.m_13939_() + "}");
        open();
        widget(0).m_5691_();
        assertEquals("Tunnelled", Main.read(20003));
        this.stopServer();
        assertNull(Main.read(20003));
    }

    // Waits up to two seconds for that many voice sessions of the client.
    private static void assertVoices(final long count) throws InterruptedException {
        long voices = -1;
        for (int i = 0; i < 40 && voices != count; i++, Thread.sleep(50)) {
            voices = ProcessHandle.current().children().filter(process -> process.info().commandLine().orElse("").endsWith("uwufrp voice")).count();
        }
        assertEquals(count, voices);
    }

    @Test
    void voiceRunsUntilStoppedAndTheModLoadsWithoutTheClient() throws Exception {
        assertVoices(1);
        UwUFrpBridge.stopVoice();
        assertVoices(0);
        System.setProperty("user.dir", this.world.toString());
        new UwULanForge();
        loadMod();
        assertVoices(1);
    }

    @Test
    void onlineModeButtonStartsAtTheSavedModeAndEachClickWritesBothFields() throws Exception {
        this.start("{OnlineMode: false, EnableUUIDFixer: true}");
        final UwULanUnit.Config config = open();
        assertEquals("uwulan.gui.OnlineMode: uwulan.gui.OnlineMode.fixuuid", text(9));
        widget(9).m_5691_();
        assertTrue(config.OnlineMode && !config.EnableUUIDFixer);
        widget(9).m_5691_();
        assertFalse(config.OnlineMode || config.EnableUUIDFixer);
    }

    @Test
    void loginGetsTheCachedUuidWithTheFixerUnlessForcedOffline() throws Exception {
        final GameProfile alex = new GameProfile(UUID.randomUUID(), "Alex");
        for (final boolean fix : new boolean[] {true, false}) {
            this.start("{OnlineMode: false, EnableUUIDFixer: " + fix + ", ForceOfflinePlayers: [Steve]}").profileCache.put("Alex", alex);
            MC.server.profileCache.put("Steve", new GameProfile(UUID.randomUUID(), "Steve"));
            open();
            widget(0).m_5691_();
            final ServerLoginPacketListenerImpl login = new ServerLoginPacketListenerImpl(MC.server);
            assertEquals(fix ? alex.getId() : UUIDUtil.m_235879_("Alex"), login.m_10038_(alex).getId());
            assertEquals(UUIDUtil.m_235879_("Steve"), login.m_10038_(new GameProfile(null, "Steve")).getId());
        }
    }
}
