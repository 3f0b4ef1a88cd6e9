// Stand-in for the game's profile cache.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.Optional;

public class GameProfileCache extends HashMap<String, GameProfile> {
    public Optional<GameProfile> m_10996_(String name) { return Optional.ofNullable(get(name)); }
    public void m_11006_() { }
}
