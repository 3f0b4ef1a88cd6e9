// Stand-in for the game's text.
package net.minecraft.network.chat;

public record MutableComponent(String key, Object... args) implements Component {
    /**
     * Joins the key and arguments without translating anything.
     */
    public String getString() {
        StringBuilder text = new StringBuilder(key);
        for (Object arg : args) text.append(' ').append(arg instanceof Component component ? component.getString() : arg);
        return text.toString();
    }
}
