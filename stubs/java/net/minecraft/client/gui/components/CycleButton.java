// Stand-in for the game's CycleButton: a press takes the next value; tooltips are not drawn.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Builder<T> builder;
    private final OnValueChange<T> onValueChange;

    private CycleButton(Builder<T> builder, Component name, OnValueChange<T> onValueChange) { super(name); this.builder = builder; this.onValueChange = onValueChange; }
    public static <T> Builder<T> m_168894_(Function<T, Component> toText) { return new Builder<>(toText); }
    public static Builder<Boolean> m_168916_(boolean initial) { return m_168894_((Boolean on) -> Component.m_237115_(on ? "options.on" : "options.off")).m_168961_(true, false).m_168948_(initial); }
    public String toString() { return super.toString() + ": " + builder.toText.apply(builder.value).getString(); }

    public void m_5691_() {
        builder.value = builder.values.get((builder.values.indexOf(builder.value) + 1) % builder.values.size());
        onValueChange.onValueChange(this, builder.value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> toText;
        private List<T> values;
        private T value;

        private Builder(Function<T, Component> toText) { this.toText = toText; }
        @SafeVarargs public final Builder<T> m_168961_(T... values) { this.values = List.of(values); return m_168948_(values[0]); }
        public Builder<T> m_168948_(T value) { this.value = value; return this; }
        public Builder<T> m_232498_(Function<T, Tooltip> tooltip) { return this; }
        public CycleButton<T> m_168936_(int x, int y, int width, int height, Component name, OnValueChange<T> onValueChange) { return new CycleButton<>(this, name, onValueChange); }
    }
}
