// Stand-in for the game's UUIDUtil.
package net.minecraft.core;

import java.util.UUID;

public final class UUIDUtil {
    public static UUID m_235879_(String name) { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
}
