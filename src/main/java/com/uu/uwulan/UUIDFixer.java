/*
 * Swaps an offline login profile for the profile cached under the same name, so a cracked login
 * keeps the cached UUID; two static switches decide whether this happens.
 */
package com.uu.uwulan;

import com.mojang.authlib.GameProfile;

import java.util.Collections;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public final class UUIDFixer {

    public static boolean EnableUUIDFixer;
    public static List<String> ForceOfflinePlayers = Collections.emptyList();

    private UUIDFixer() {
    }

    public static GameProfile fixProfile(final GameProfile offlineProfile, final MinecraftServer server) {
        // The names list is matched by exact, case-sensitive name.
        if (!EnableUUIDFixer || ForceOfflinePlayers.contains(offlineProfile.getName())) {
            return offlineProfile;
        }
        // A name with no cached entry keeps the offline profile.
        return server.m_129927_().m_10996_(offlineProfile.getName()).orElse(offlineProfile);
    }
}
