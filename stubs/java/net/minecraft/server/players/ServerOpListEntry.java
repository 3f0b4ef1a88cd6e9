// Stand-in for the game's op entry.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

public record ServerOpListEntry(GameProfile profile, int level, boolean bypassesPlayerLimit) {
}
