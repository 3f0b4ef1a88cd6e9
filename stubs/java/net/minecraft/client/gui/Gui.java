// Stand-in for the game's overlay, its own chat.
package net.minecraft.client.gui;

import java.util.ArrayList;
import net.minecraft.network.chat.Component;

public class Gui extends ArrayList<Component> {
    public Gui m_93076_() { return this; }
    public void m_93785_(Component message) { add(message); }
}
