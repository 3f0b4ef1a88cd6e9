/*
 * Maps the three combinations of online mode and UUID fixing that the LAN screen offers onto named
 * choices, each holding its two flags. Display and tooltip keys are built from the constant's
 * lower-cased name.
 */
package com.uu.uwulan;

import java.util.Locale;

import net.minecraft.network.chat.Component;

public enum OnlineMode {
    ONLINE(true, false),
    OFFLINE(false, false),
    FIXUUID(false, true);

    private final boolean onlineMode;
    private final boolean fixUUID;

    OnlineMode(final boolean onlineMode, final boolean fixUUID) {
        this.onlineMode = onlineMode;
        this.fixUUID = fixUUID;
    }

    /**
     * Online wins over the fix flag: of(true, true) gives ONLINE, so the fix flag only counts when
     * offline.
     */
    public static OnlineMode of(final boolean onlineMode, final boolean fixUUID) {
        if (onlineMode) {
            return ONLINE;
        }
        return fixUUID ? FIXUUID : OFFLINE;
    }

    public Component getDisplayName() {
        // For FIXUUID this gives uwulan.gui.OnlineMode.fixuuid, and the tooltip adds .info;
        // Locale.ROOT keeps the lower-casing the same in every locale.
        return Component.m_237115_("uwulan.gui.OnlineMode." + this.name().toLowerCase(Locale.ROOT));
    }

    public Component gettoolTip() {
        return Component.m_237115_("uwulan.gui.OnlineMode." + this.name().toLowerCase(Locale.ROOT) + ".info");
    }

    public boolean getOnlieMode() {
        return this.onlineMode;
    }

    public boolean getFixUUID() {
        return this.fixUUID;
    }
}
