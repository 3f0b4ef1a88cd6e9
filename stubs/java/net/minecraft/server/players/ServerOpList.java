// Stand-in for the game's op list.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.HashMap;
import java.util.UUID;

public class ServerOpList extends HashMap<UUID, ServerOpListEntry> {
    public void m_11381_(ServerOpListEntry entry) { put(entry.profile().getId(), entry); }
    public void m_11393_(GameProfile profile) { remove(profile.getId()); }
}
