// Stand-in for the game's HttpUtil.
package net.minecraft.util;

import java.net.ServerSocket;

public final class HttpUtil {
    public static int m_13939_() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (java.io.IOException e) {
            return 25564;
        }
    }
}
