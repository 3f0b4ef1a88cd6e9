// Stand-in for the game's Screen.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {
    public final List<AbstractWidget> widgets = new ArrayList<>();
    public final List<String> drawn = new ArrayList<>();
    protected final Component f_96539_;
    protected final Font f_96547_ = new Font();
    protected Minecraft f_96541_;
    protected int f_96543_, f_96544_;

    protected Screen(Component title) { f_96539_ = title; }
    protected void m_7856_() { }
    /**
     * Draws nothing, whereas the game's screen renders its widgets here.
     */
    public void m_86412_(PoseStack pose, int mouseX, int mouseY, float partialTick) { }
    public void m_7333_(PoseStack pose) { }
    protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }
    /**
     * Records text and position instead of drawing anything.
     */
    public void m_93243_(PoseStack pose, Font font, Component text, int x, int y, int colour) { drawn.add(text.getString() + " @" + x + "," + y); }
    public void m_93215_(PoseStack pose, Font font, Component text, int x, int y, int colour) { m_93243_(pose, font, text, x, y, colour); }
    public void m_6575_(Minecraft minecraft, int width, int height) { f_96541_ = minecraft; f_96543_ = width; f_96544_ = height; widgets.clear(); m_7856_(); }
}
