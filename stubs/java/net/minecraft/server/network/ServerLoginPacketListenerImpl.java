// Stand-in for the game's login listener, with the mixin woven.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Extends the mixin directly instead of weaving it in.
 */
public class ServerLoginPacketListenerImpl extends com.uu.uwulan.mixin.ServerLoginPacketListenerImplMixin {
    public ServerLoginPacketListenerImpl(MinecraftServer server) { f_10018_ = server; }

    public GameProfile m_10038_(GameProfile original) {
        var info = new CallbackInfoReturnable<>("m_10038_", true, new GameProfile(UUIDUtil.m_235879_(original.getName()), original.getName()));
        fixProfile(original, info);
        return info.getReturnValue();
    }
}
