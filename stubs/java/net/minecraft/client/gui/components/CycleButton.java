// Stand-in for the game's CycleButton.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Function<T, Component> toText;
    private List<T> values;
    private T value;
    private BiConsumer<CycleButton<T>, T> onValueChange;

    private CycleButton(Function<T, Component> toText) { super(null); this.toText = toText; }
    public static <T> CycleButton<T> m_168894_(Function<T, Component> toText) { return new CycleButton<>(toText); }
    public static CycleButton<Boolean> m_168916_(boolean initial) { return m_168894_((Boolean on) -> Component.m_237115_(on ? "options.on" : "options.off")).m_168961_(true, false).m_168948_(initial); }
    @SafeVarargs public final CycleButton<T> m_168961_(T... values) { this.values = List.of(values); return m_168948_(values[0]); }
    public CycleButton<T> m_168948_(T value) { this.value = value; return this; }
    /**
     * Ignores the tooltip function, which the game's builder stores.
     */
    public CycleButton<T> m_232498_(Function<T, Tooltip> tooltip) { return this; }
    /**
     * Drops position and size, which the game's builder keeps.
     */
    public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, BiConsumer<CycleButton<T>, T> onValueChange) { message = name; this.onValueChange = onValueChange; return this; }
    public String toString() { return super.toString() + ": " + toText.apply(value).getString(); }

    public void m_5691_() {
        value = values.get((values.indexOf(value) + 1) % values.size());
        onValueChange.accept(this, value);
    }
}
