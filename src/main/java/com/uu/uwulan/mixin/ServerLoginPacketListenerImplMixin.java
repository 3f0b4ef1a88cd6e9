/*
 * Hooks the return of the login listener's m_10038_, so whatever profile it built passes through
 * UUIDFixer.fixProfile, with the listener's own server, before the caller gets it.
 */
package com.uu.uwulan.mixin;

import com.mojang.authlib.GameProfile;
import com.uu.uwulan.UUIDFixer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerLoginPacketListenerImpl;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerLoginPacketListenerImpl.class)
public abstract class ServerLoginPacketListenerImplMixin {

    @Shadow
    @Final
    protected MinecraftServer f_10018_;

    /**
     * cancellable = true is required before setReturnValue may replace the result.
     */
    @Inject(method = "m_10038_", at = @At("RETURN"), cancellable = true)
    protected void fixProfile(final GameProfile original, final CallbackInfoReturnable<GameProfile> info) {
        // The fixer gets the profile m_10038_ built, read from the callback, not the original
        // argument.
        info.setReturnValue(UUIDFixer.fixProfile(info.getReturnValue(), this.f_10018_));
    }
}
