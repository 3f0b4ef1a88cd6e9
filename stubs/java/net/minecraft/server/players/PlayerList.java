// Stand-in for the game's PlayerList, with the mixin woven.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import com.uu.uwulan.mixin.PlayerListAccessor;

public class PlayerList implements PlayerListAccessor {
    public final ServerOpList ops = new ServerOpList();
    public int f_11193_ = 8;
    public boolean usingWhiteList, cheatsForAll;

    public void m_6628_(boolean usingWhiteList) { this.usingWhiteList = usingWhiteList; }
    public ServerOpList m_11307_() { return ops; }
    public boolean m_5765_(GameProfile profile) { return false; }
    public void m_11284_(boolean cheatsForAll) { this.cheatsForAll = cheatsForAll; }
    /**
     * Implements the accessor directly, in place of the setter Mixin generates.
     */
    @Override public void setMaxPlayers(int maxPlayers) { f_11193_ = maxPlayers; }
}
