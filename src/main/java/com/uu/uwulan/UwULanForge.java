/*
 * Registers this object's handlers on the Forge event bus and starts the voice bridge as soon as
 * the mod is constructed. A JVM shutdown hook stops the bridge again. Server start loads that
 * server's UwULanUnit config and server stop discards it. Any opening of the vanilla share-to-LAN
 * screen is swapped for UwULanScreen.
 */
package com.uu.uwulan;

import com.uu.uwulan.network.UwUFrpBridge;

import java.nio.file.Paths;

import net.minecraft.client.gui.screens.ShareToLanScreen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("uwulan")
public final class UwULanForge {

    public UwULanForge() {
        MinecraftForge.EVENT_BUS.register(this);
        // The bridge gets the process working directory as an absolute, normalized path, so
        // relative segments such as ".." are already resolved.
        UwUFrpBridge.startVoice(Paths.get(System.getProperty("user.dir")).toAbsolutePath().normalize());
        // Runs even when the game exits without a server stopping event, so the voice bridge is
        // stopped on every normal JVM exit.
        Runtime.getRuntime().addShutdownHook(new Thread(UwUFrpBridge::stopVoice, "UwULan-Stop-Voice"));
    }

    @SubscribeEvent
    public void onServerStarting(final ServerStartingEvent event) {
        // Fills the config map so later getConfig calls for this server find an entry instead of
        // throwing.
        UwULanUnit.readConfig(event.getServer());
    }

    @SubscribeEvent
    public void onServerStopping(final ServerStoppingEvent event) {
        UwULanUnit.close(event.getServer());
    }

    @SubscribeEvent
    public void onScreenOpening(final ScreenEvent.Opening event) {
        // UwULanScreen takes the place of Open to LAN, with the same parent.
        if (event.getNewScreen() instanceof ShareToLanScreen) {
            event.setNewScreen(new UwULanScreen(event.getCurrentScreen()));
        }
    }
}
