// Stand-in for the game's start, for one world folder.
package net.minecraft.client.main;

import com.uu.uwulan.UwULanForge;
import com.uu.uwulan.UwULanUnit;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ShareToLanScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class Main {
    /**
     * Instead of launching the game, opens the world folder given as the first argument, waits for
     * nodes, presses the first widget and prints the results.
     */
    public static void main(String[] args) throws Exception {
        new UwULanForge();
        Minecraft game = Minecraft.m_91087_();
        game.server = new IntegratedServer(Files.createDirectories(Path.of(args[0])));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(game.server));
        game.m_91152_(new ShareToLanScreen(null));
        while (game.screen.widgets.get(11).toString().endsWith("loading")) Thread.sleep(50);
        game.screen.widgets.forEach(widget -> System.out.println("screen: " + widget));
        game.screen.widgets.get(0).m_5691_();
        UwULanUnit.Config config = UwULanUnit.getConfig(game.server);
        System.out.println("chat: " + game.f_91065_.get(0).getString() + "\n" + Files.readString(config.location)
            + "\nnode answers: " + read(20000 + config.uwufrpNodeId));
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(game.server));
    }

    // The port's first line within two seconds, or null.
    public static String read(int port) throws InterruptedException {
        for (int i = 0; i < 40; i++, Thread.sleep(50)) {
            try (Scanner answer = new Scanner(new Socket("localhost", port).getInputStream())) {
                if (answer.hasNextLine()) return answer.nextLine();
            } catch (java.io.IOException e) {
                // Not listening yet.
            }
        }
        return null;
    }
}
