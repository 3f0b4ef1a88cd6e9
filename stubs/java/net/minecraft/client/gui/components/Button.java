// Stand-in for the game's Button.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final Consumer<Button> onPress;

    private Button(Component message, Consumer<Button> onPress) { super(message); this.onPress = onPress; }
    public static Button m_253074_(Component message, Consumer<Button> onPress) { return new Button(message, onPress); }
    /**
     * Ignores position and size, which the game's builder keeps.
     */
    public Button m_252987_(int x, int y, int width, int height) { return this; }
    public Button m_253136_() { return this; }
    public void m_5691_() { onPress.accept(this); }
}
