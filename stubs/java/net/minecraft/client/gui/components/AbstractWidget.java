// Stand-in for the game's widget; m_5691_ presses.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public Component message;
    public boolean f_93623_ = true;

    protected AbstractWidget(Component message) { this.message = message; }
    public void m_5691_() { }
    public void m_93666_(Component message) { this.message = message; }
    public void m_257544_(Tooltip tooltip) { }
    /**
     * The game's widget does not print its text like this.
     */
    public String toString() { return message.getString(); }
}
