// Stand-in for the game's login listener: m_10038_ runs the mod's injector at its return, as the woven game does.
package net.minecraft.server.network;

import com.mojang.authlib.GameProfile;
import com.uu.uwulan.mixin.ServerLoginPacketListenerImplMixin;
import net.minecraft.core.UUIDUtil;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class ServerLoginPacketListenerImpl {
    final MinecraftServer f_10018_;

    public ServerLoginPacketListenerImpl(MinecraftServer server) { f_10018_ = server; }

    public GameProfile m_10038_(GameProfile original) throws ReflectiveOperationException {
        var info = new CallbackInfoReturnable<>("m_10038_", true, new GameProfile(UUIDUtil.m_235879_(original.getName()), original.getName()));
        var woven = new ServerLoginPacketListenerImplMixin();
        var server = woven.getClass().getDeclaredField("f_10018_");
        var injector = woven.getClass().getDeclaredMethod("fixProfile", GameProfile.class, CallbackInfoReturnable.class);
        server.setAccessible(true);
        injector.setAccessible(true);
        server.set(woven, f_10018_);
        injector.invoke(woven, original, info);
        return info.getReturnValue();
    }
}
