// Stand-in for the game's Open to LAN screen.
package net.minecraft.client.gui.screens;

public class ShareToLanScreen extends Screen {
    public ShareToLanScreen(Screen lastScreen) { super(null); }
}
