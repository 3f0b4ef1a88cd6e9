// Stand-in for the game's start: does the host's part for the world folder given, as Forge and the game would.
package net.minecraft.client.main;

import com.uu.uwulan.UwULanForge;
import com.uu.uwulan.UwULanUnit;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Scanner;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ShareToLanScreen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

public final class Main {
    public static void main(String[] args) throws Exception {
        new UwULanForge();
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.server = new IntegratedServer(Paths.get(args[0]));
        MinecraftForge.EVENT_BUS.post(new ServerStartingEvent(minecraft.server));
        minecraft.m_91152_(new ShareToLanScreen(null));
        for (int i = 0; i < 100 && minecraft.screen.widgets.get(11).toString().endsWith("loading"); i++) {
            Thread.sleep(50);
        }
        minecraft.screen.widgets.forEach(widget -> System.out.println("screen: " + widget));
        minecraft.screen.widgets.get(0).m_5691_();
        minecraft.f_91065_.chat.forEach(message -> System.out.println("chat: " + message.getString()));
        UwULanUnit.Config config = UwULanUnit.getConfig(minecraft.server);
        System.out.println(Files.readString(config.location));
        System.out.println("node " + config.uwufrpNodeId + " answers: " + read(20000 + config.uwufrpNodeId));
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(minecraft.server));
    }

    // The first line that this machine's port sends, or null while it refuses for two seconds.
    public static String read(int port) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return new Scanner(socket.getInputStream()).nextLine();
            } catch (IOException e) {
                Thread.sleep(50);
            }
        }
        return null;
    }
}
