/*
 * Runs the external UwUFrp client as child processes: one voice process, one tunnel per server,
 * and a short-lived node listing parsed from its JSON output. The client path stays relative until
 * startVoice resolves it under a game folder, so later launches use whichever path was set last.
 */
package com.uu.uwulan.network;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.uu.uwulan.UwULanUnit;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;

/**
 * Drives the UwUFrp client; LAN play needs none of it.
 */
public final class UwUFrpBridge {

    /**
     * Weak keys let an entry go once its server is no longer referenced; the synchronized wrapper
     * guards map calls made from several threads.
     */
    private static final Map<MinecraftServer, Process> TUNNELS = Collections.synchronizedMap(new WeakHashMap<>());
    private static String client = "uwufrp/uwufrp";
    private static Process voice;

    private UwUFrpBridge() {
    }

    public static void startVoice(final Path gameFolder) {
        client = gameFolder.resolve("uwufrp/uwufrp").toString();
        // Ends the previous voice process before the field is overwritten.
        stopVoice();
        try {
            // inheritIO sends the client's output to the game's own console.
            voice = new ProcessBuilder(client, "voice").inheritIO().start();
        } catch (final IOException e) {
            UwULanUnit.LOGGER.warn("Unable to start UwUFrp voice", e);
        }
    }

    public static void stopVoice() {
        if (voice != null) {
            voice.destroy();
        }
    }

    public static void loadNodes(final Consumer<List<NodeOption>> onLoaded, final Consumer<Throwable> onError) {
        // The client may be slow, so not on the calling thread.
        new Thread(() -> {
            final List<NodeOption> nodes;
            try {
                final Process process = new ProcessBuilder(client, "nodes").start();
                // Reads to end of stream before waiting, so a large listing cannot fill the pipe
                // and stall the client; expects a JSON array of objects with id and name.
                nodes = new Gson().fromJson(new String(process.getInputStream().readAllBytes()), new TypeToken<List<NodeOption>>() { }.getType());
                // Gson gives null for no output at all.
                if (process.waitFor() != 0 || nodes == null) {
                    // exitValue can be read here because waitFor has returned; an empty listing
                    // with exit 0 reports "failed with 0".
                    throw new IOException("UwUFrp nodes failed with " + process.exitValue());
                }
            } catch (final IOException | InterruptedException | JsonParseException e) {
                // Both callbacks run on this worker thread, so a caller that touches the UI must
                // hand the result over itself.
                onError.accept(e);
                return;
            }
            // Called outside the try, so an exception from onLoaded never reaches onError.
            onLoaded.accept(nodes);
        }, "UwULan-Nodes").start();
    }

    public static void start(final MinecraftServer server, final int port, final int nodeId) {
        // Node 0 is the screen's "none".
        if (nodeId == 0) {
            return;
        }
        try {
            // Runs the client as tcp <nodeId> <port>, for example tcp 2 25565.
            TUNNELS.put(server, new ProcessBuilder(client, "tcp", String.valueOf(nodeId), String.valueOf(port)).inheritIO().start());
        } catch (final IOException e) {
            // A failed launch only logs and stores nothing, so stop later finds no entry.
            UwULanUnit.LOGGER.warn("Unable to start the UwUFrp tunnel", e);
        }
    }

    public static void stop(final MinecraftServer server) {
        // remove takes and forgets the entry in one step, so a second stop does nothing.
        final Process tunnel = TUNNELS.remove(server);
        if (tunnel != null) {
            // Its port is free again once this returns.
            tunnel.destroy();
            // Blocks the caller until the process has ended.
            tunnel.onExit().join();
        }
    }

    /**
     * Gson fills id and name from JSON keys of the same name; a missing key leaves 0 or null.
     */
    public static final class NodeOption {
        private int id;
        private String name;

        public int getId() {
            return this.id;
        }

        public String getDisplayName() {
            return this.name;
        }
    }
}
