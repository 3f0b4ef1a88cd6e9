/*
 * Gives code a setter for PlayerList's f_11193_; @Mutable removes final so the write goes through.
 */
package com.uu.uwulan.mixin;

import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(PlayerList.class)
public interface PlayerListAccessor {

    // The field is final.
    @Accessor("f_11193_")
    @Mutable
    void setMaxPlayers(int maxPlayers);
}
