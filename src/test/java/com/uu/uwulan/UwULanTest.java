/*
 * Runs the mod end to end against stub game classes. Each test starts a stub server on a fresh
 * temp world, optionally seeded with uwulan.json, and posts Forge start and stop events. It then
 * opens the LAN screen and works its widgets by list index: 0 starts, 1 cancels, 4 to 6 are the
 * port, player and MOTD boxes, 9 is online mode and 11 is the node button. The mod is built once
 * with user.dir pointing at the stubs folder.
 */
package com.uu.uwulan;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.uu.uwulan.network.UwUFrpBridge;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.main.Main;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class UwULanTest {
    private static final Path GAME = Path.of("stubs").toAbsolutePath();
    private static final Minecraft MC = Minecraft.m_91087_();
    /**
     * A bare screen standing in for the pause menu, so the test can check by identity that cancel
     * returns to it.
     */
    private static final Screen PAUSE = new Screen(null) { };

    /**
     * JUnit injects a temp folder, and start replaces it with a new subfolder each call.
     */
    @TempDir
    Path world;

    @BeforeAll
    static void loadMod() {
        // Must be set before the mod is built, because the mod takes its game folder from this
        // property; the node test changes it and then calls this again to restore it.
        System.setProperty("user.dir", GAME.toString());
        new UwULanForge();
    }

    @AfterEach
    void stopServer() {
        // Runs after every test so published ports and tunnels don't carry over; MC.server may be
        // null or already stopped here.
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(MC.server));
    }

    private IntegratedServer start(final String saved) throws Exception {
        // Stops any previous server first, so its tunnel and config are gone before the new one
        // starts.
        this.stopServer();
        // A new subfolder each time, so two starts in one test never share a uwulan.json.
        this.world = Files.createTempDirectory(this.world, "world");
        if (saved != null) {
            // Written before the starting event so the mod reads it at startup; null writes no
            // file at all, while "" writes an empty one.
            Files.writeString(this.world.resolve("uwulan.json"), saved);
        }
        // Clears the chat stub so that index 0 is this server's first message.
        MC.f_91065_.clear();
        MC.server = new IntegratedServer(this.world);
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(MC.server));
        return MC.server;
    }

    // Once the nodes are in.
    private static UwULanUnit.Config open() throws Exception {
        // The pause screen must be current first, so the opening event has a previous screen for
        // cancel to return to.
        MC.screen = PAUSE;
        MC.m_91152_(new ShareToLanScreen(PAUSE));
        // Polls at most 100 times, 50 ms apart (about five seconds), then reads the config whether
        // or not loading ended.
        for (int i = 0; i < 100 && text(11).endsWith("loading"); i++) {
            Thread.sleep(50);
        }
        return UwULanUnit.getConfig(MC.server);
    }

    private static AbstractWidget widget(final int index) {
        // Index follows the order in which the screen added widgets; each resize clears and
        // refills the list.
        return MC.screen.widgets.get(index);
    }

    private static String text(final int index) {
        return widget(index).toString();
    }

    /**
     * Setting the value runs the box's responder, just as typing would.
     */
    private static void type(final int index, final String text) {
        ((EditBox) widget(index)).m_94144_(text);
    }

    @Test
    void configIsReadOnServerStartAndForgottenOnStop() throws Exception {
        for (final String saved : new String[] {"{port: 30000}", null, "", "{port: "}) {
            final UwULanUnit.Config config = UwULanUnit.getConfig(this.start(saved));
            // Only the first input is valid: "{port: 30000}" has 13 characters, while "" and
            // "{port: " have 0 and 7, so those cases, and the no-file case, expect 25565.
            assertEquals(saved == null || saved.length() < 9 ? 25565 : 30000, config.port);
            // needsDefaults is true exactly when the port fell back to 25565.
            assertEquals(config.port == 25565, config.needsDefaults);
        }
        this.stopServer();
        // Once the server stops, its config is dropped, and getConfig throws instead of returning
        // null.
        assertThrows(NullPointerException.class, () -> UwULanUnit.getConfig(MC.server));
    }

    @Test
    void openToLanShowsTheSeededScreenRendersAndCancelGoesBack() throws Exception {
        // Server settings the screen should copy when nothing was saved.
        this.start(null).allowCommands = true;
        MC.server.defaultGameType = GameType.CREATIVE;
        MC.server.onlineMode = false;
        final UwULanUnit.Config config = open();
        assertEquals(List.of(true, "creative", false, "uwulan.gui.port: " + config.port), List.of(config.AllowCommands, config.GameMode, config.OnlineMode, text(4)));
        // With no saved port, the screen shows a newly picked port, not 25565.
        assertNotEquals(25565, config.port);
        // Two heights on either side of a layout threshold: at 228 the labels sit at y 62 and the
        // otherPlayers label is drawn, while at 227 they move to y 48 and that label is left out.
        for (final int height : new int[] {228, 227}) {
            MC.screen.m_6575_(MC, 400, height);
            MC.screen.m_86412_(null, 0, 0, 0);
        }
        assertEquals("[lanServer.title @200,16, uwulan.gui.port @51,62, uwulan.gui.players @158,62, uwulan.gui.motd @265,62, lanServer.otherPlayers @200,102, "
            + "lanServer.title @200,16, uwulan.gui.port @51,48, uwulan.gui.players @158,48, uwulan.gui.motd @265,48]", MC.screen.drawn.toString());
        // A saved port wins over a picked one, and cancel returns to the pause screen.
        this.start("{port: 30000}");
        open();
        assertEquals("uwulan.gui.port: 30000", text(4));
        widget(1).m_5691_();
        assertSame(PAUSE, MC.screen);
    }

    @Test
    void portBoxAndStartSavePublishTunnelAndApply() throws Exception {
        final IntegratedServer server = this.start(null);
        final int port = open().port;
        for (final int toggle : new int[] {2, 3, 7, 8, 9}) {
            widget(toggle).m_5691_();
        }
        for (final String text : new String[] {"80", "70000", "port", "1024", String.valueOf(port)}) {
            type(4, text);
            // Over these inputs this matches a 1024 to 65535 check: "80" is too short, and "70000"
            // and "port" sort at or after "7", so only "1024" and the picked port enable start.
            assertEquals(text.length() > 3 && text.compareTo("7") < 0, widget(0).f_93623_);
            // Valid text is drawn light grey (0xE0E0E0), invalid text red (0xFF5555).
            assertEquals(widget(0).f_93623_ ? 0xE0E0E0 : 0xFF5555, ((EditBox) widget(4)).textColor);
        }
        // A player count of -2 ends up saved and applied as 0.
        type(5, "-2");
        type(6, "Hi");
        widget(0).m_5691_();
        // Starting closes the screen entirely instead of going back to the pause screen.
        assertNull(MC.screen);
        // Rereads the file, so the checks cover what was written to disk.
        UwULanUnit.readConfig(server);
        final UwULanUnit.Config saved = UwULanUnit.getConfig(server);
        // Besides the saved values, this expects all four converter calls, a spectator publish
        // with commands, a player cap of 0, and the host opped at level 4.
        assertEquals(List.of(port, 0, "Hi", "commands.publish.started " + port, 4, GameType.SPECTATOR, true, 0, false, true, true, true, true, 4),
            List.of(saved.port, saved.maxPlayers, saved.motd, MC.f_91065_.get(0).getString(), server.converted, server.publishedGameType, server.publishedCommands,
                server.playerList.f_11193_, server.onlineMode, server.pvp, server.enforceWhitelist, server.playerList.usingWhiteList,
                server.playerList.cheatsForAll, server.playerList.ops.get(server.host.getId()).level()));
        // Only the published server answers with the MOTD, so "Hi" on port 20001 shows the forward
        // is working.
        assertEquals("Hi", Main.read(20001));

        // Stopping ends the tunnel; a taken port fails; letters keep the count.
        this.start("{maxPlayers: 5, port: " + port + "}");
        assertNull(Main.read(20001));
        open();
        type(5, "many");
        widget(0).m_5691_();
        // A failed publish leaves the saved cap of 5 in place and adds no op.
        assertEquals(List.of("commands.publish.failed", 5, true),
            List.of(MC.f_91065_.get(0).getString(), MC.server.playerList.f_11193_, MC.server.playerList.ops.isEmpty()));
    }

    @Test
    void nodeButtonAndVoiceFollowTheClient() throws Exception {
        this.start("{uwufrpNodeId: 2}");
        final UwULanUnit.Config config = open();
        assertEquals("uwulan.gui.uwufrpNode Node 2", text(11));
        // Two presses go from Node 2 round to Node 1, so the button cycles through the list and
        // wraps.
        widget(11).m_5691_();
        widget(11).m_5691_();
        assertEquals("uwulan.gui.uwufrpNode Node 1", text(11));
        // The press writes straight into the live config, without start being pressed.
        assertEquals(1, config.uwufrpNodeId);

        // A fake client under the world folder: a shell script that prints an empty node list.
        final Path client = Files.createDirectories(this.world.resolve("uwufrp")).resolve("uwufrp");
        Files.writeString(client, "#!/bin/sh\necho []").toFile().setExecutable(true);
        UwUFrpBridge.startVoice(this.world);
        // An empty listing resets the choice to 0 and shows the none label.
        assertEquals(0, open().uwufrpNodeId);
        assertEquals("uwulan.gui.uwufrpNode.none", text(11));
        // The mod loads without a client; with one, voice runs until stopped.
        System.setProperty("user.dir", client.toString());
        new UwULanForge();
        assertEquals(2, open().uwufrpNodeId);
        // With user.dir pointing at a file, the node listing fails and the button shows the error
        // label.
        assertEquals("uwulan.gui.uwufrpNode.error", text(11));
        loadMod();
        // Gives the voice process time to show up among this JVM's children.
        Thread.sleep(500);
        // Matched by a command line ending in "uwufrp voice": the client path .../uwufrp/uwufrp
        // plus the voice argument.
        final ProcessHandle voice = ProcessHandle.current().children().filter(process -> process.info().commandLine().orElse("").endsWith("uwufrp voice")).findAny().orElseThrow();
        UwUFrpBridge.stopVoice();
        // Fails with a timeout unless the process ends within two seconds of stopVoice.
        voice.onExit().get(2, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    void onlineModeButtonAndUuidFixerAtLogin() throws Exception {
        // A random UUID, so a fixed login returns exactly this profile's UUID.
        final GameProfile alex = new GameProfile(UUID.randomUUID(), "Alex");
        for (final int clicks : new int[] {0, 2}) {
            // Saved as offline with the fixer on and Steve forced offline; both names also get
            // cached profiles.
            this.start("{OnlineMode: false, EnableUUIDFixer: true, ForceOfflinePlayers: [Steve]}").profileCache.put("Alex", alex);
            MC.server.profileCache.put("Steve", new GameProfile(UUID.randomUUID(), "Steve"));
            final UwULanUnit.Config config = open();
            // Offline with the fixer on is shown as the FIXUUID choice.
            assertEquals("uwulan.gui.OnlineMode: uwulan.gui.OnlineMode.fixuuid", text(9));
            for (int i = 0; i < clicks; i++) {
                widget(9).m_5691_();
                // The first press selects online without the fixer; the second moves off that
                // choice.
                assertEquals(i == 0, config.OnlineMode && !config.EnableUUIDFixer);
            }
            widget(0).m_5691_();
            final ServerLoginPacketListenerImpl login = new ServerLoginPacketListenerImpl(MC.server);
            // With no presses Alex gets the cached UUID; after two, Alex keeps the offline UUID
            // derived from the name.
            assertEquals(clicks == 0 ? alex.getId() : UUIDUtil.m_235879_("Alex"), login.m_10038_(alex).getId());
            // Steve is forced offline, so he keeps the name-derived UUID even though a cached
            // profile exists.
            assertEquals(UUIDUtil.m_235879_("Steve"), login.m_10038_(new GameProfile(null, "Steve")).getId());
        }
    }
}
