// Stand-in for the game's overlay and chat.
package net.minecraft.client.gui;

import java.util.ArrayList;
import net.minecraft.network.chat.Component;

public class Gui {
    public final Chat chat = new Chat();

    public Chat m_93076_() { return chat; }

    public static class Chat extends ArrayList<Component> {
        public void m_93785_(Component message) { add(message); }
    }
}
