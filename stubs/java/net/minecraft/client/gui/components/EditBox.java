// Stand-in for the game's text box.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    public int textColor;
    private String value = "";
    private Consumer<String> responder = value -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component name) { super(name); }
    /**
     * Ignores the length limit, which the game's box enforces.
     */
    public void m_94199_(int maxLength) { }
    public void m_94151_(Consumer<String> responder) { this.responder = responder; }
    public void m_94202_(int textColor) { this.textColor = textColor; }
    public String m_94155_() { return value; }
    public void m_94144_(String value) { this.value = value; responder.accept(value); }
    public String toString() { return super.toString() + ": " + value; }
}
