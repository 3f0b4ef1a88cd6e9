// Stand-in for the game's client.
package net.minecraft.client;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Gui f_91065_ = new Gui();
    public IntegratedServer server;
    public Screen screen;

    public static Minecraft m_91087_() { return INSTANCE; }
    public IntegratedServer m_91092_() { return server; }
    public void m_91341_() { }
    /**
     * Runs the task at once on any thread, whereas the game queues calls from other threads.
     */
    public void execute(Runnable task) { task.run(); }

    public void m_91152_(Screen next) {
        ScreenEvent.Opening event = new ScreenEvent.Opening(screen, next);
        MinecraftForge.EVENT_BUS.post(event);
        screen = event.getNewScreen();
        if (screen != null) screen.m_6575_(this, 427, 240);
    }
}
