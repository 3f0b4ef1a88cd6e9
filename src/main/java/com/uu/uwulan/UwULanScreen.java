/*
 * Shows a LAN-hosting form in place of the vanilla screen and edits the per-world Config held by
 * UwULanUnit. The constructor reloads that config from disk and, when no readable file existed,
 * seeds it from the running integrated server. Cycle buttons write into the config as soon as they
 * change. The three text boxes are copied in only when Start is pressed, which then saves and
 * publishes. The node list arrives asynchronously from UwUFrpBridge and is applied on the client
 * thread.
 */
package com.uu.uwulan;

import com.mojang.blaze3d.vertex.PoseStack;
import com.uu.uwulan.network.UwUFrpBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.HttpUtil;
import net.minecraft.world.level.GameType;

public class UwULanScreen extends Screen {
    private final UwULanUnit.Config config;
    private final Screen previousScreen;
    private final List<UwUFrpBridge.NodeOption> nodes = new ArrayList<>();
    private Button startButton;
    private Button nodeButton;
    private EditBox portEdit;
    private EditBox motdEdit;
    private EditBox playersEdit;

    public UwULanScreen(Screen parent) {
        super(Component.m_237115_("lanServer.title"));
        this.previousScreen = parent;
        // readConfig must come first because getConfig throws when no entry exists. Re-reading on
        // every opening also discards any unsaved changes left in memory from an earlier visit.
        UwULanUnit.readConfig(Minecraft.m_91087_().m_91092_());
        this.config = UwULanUnit.getConfig(Minecraft.m_91087_().m_91092_());
        // needsDefaults is only set when the file was missing or unparsable. Defaults then come
        // from the running world: a port from HttpUtil, its command setting, game mode and online
        // mode. If the player cancels, the next opening reads the file again and seeds once more.
        if (this.config.needsDefaults) {
            this.config.port = HttpUtil.m_13939_();
            this.config.AllowCommands = Minecraft.m_91087_().m_91092_().m_129910_().m_5468_();
            this.config.GameMode = Minecraft.m_91087_().m_91092_().m_130008_().m_46405_();
            this.config.OnlineMode = Minecraft.m_91087_().m_91092_().m_129797_();
            this.config.ForceOfflinePlayers = Collections.emptyList();
            this.config.needsDefaults = false;
        }
    }

    @Override
    protected void m_7856_() {
        // The compact layout is used for heights below 228. Compact gives rows at 24, 60, 88 and
        // 136; otherwise they sit at 36, 74, 112 and 160. Two 150-wide columns with a 10-pixel gap
        // span 310 pixels centred on x.
        int x = this.f_96543_ / 2 - 155;
        boolean compact = this.f_96544_ < 228;
        int topY = compact ? 24 : 36;
        int row1Y = topY + (compact ? 36 : 38);
        int row2Y = row1Y + (compact ? 28 : 38);
        int row3Y = row2Y + 48;
        // The order matters: saveEdits copies the text boxes into config before it is written and
        // published, and the screen closes only afterwards.
        this.startButton = this.m_142416_(Button.m_253074_(Component.m_237115_("lanServer.start"), button -> {
            this.saveEdits();
            UwULanUnit.saveConfig(this.config);
            UwULanUnit.openToLan(this.config);
            this.f_96541_.m_91341_();
            this.f_96541_.m_91152_(null);
        }).m_252987_(x, this.f_96544_ - 32, 150, 20).m_253136_());
        // Cancel writes nothing to disk, but cycle-button changes have already altered the
        // in-memory config until the next readConfig replaces it.
        this.m_142416_(Button.m_253074_(CommonComponents.f_130656_, button -> this.f_96541_.m_91152_(this.previousScreen))
                .m_252987_(x + 160, this.f_96544_ - 32, 150, 20).m_253136_());

        // The config keeps the game mode as a name string, so it is parsed into a GameType for the
        // initial value and written back by name on change.
        this.m_142416_(CycleButton.m_168894_(GameType::m_151500_).m_168961_(GameType.SURVIVAL, GameType.SPECTATOR, GameType.CREATIVE, GameType.ADVENTURE).m_168948_(GameType.m_46400_(this.config.GameMode)).m_168936_(x, topY, 150, 20, Component.m_237115_("selectWorld.gameMode"), (button, gameMode) -> this.config.GameMode = gameMode.m_46405_()));
        this.m_142416_(CycleButton.m_168916_(this.config.AllowCommands).m_168936_(x + 160, topY, 150, 20, Component.m_237115_("selectWorld.allowCommands"), (button, allowed) -> this.config.AllowCommands = allowed));
        portEdit = new EditBox(this.f_96547_, x, row1Y, 96, 20, Component.m_237115_("uwulan.gui.port"));
        portEdit.m_94144_(String.valueOf(this.config.port));
        // Five characters are enough for the largest allowed port, 65535.
        portEdit.m_94199_(5);
        portEdit.m_257544_(Tooltip.m_257550_(Component.m_237115_("uwulan.gui.port.info")));
        // The responder is attached after the initial text is set, so it runs only on user edits.
        // It needs startButton, which is created above.
        portEdit.m_94151_(this::validatePort);
        this.m_142416_(portEdit);


        // This box has no length cap or live check; bad input is dealt with in saveEdits.
        playersEdit = new EditBox(this.f_96547_, x + 107, row1Y, 96, 20, Component.m_237115_("uwulan.gui.players"));
        playersEdit.m_94144_(String.valueOf(this.config.maxPlayers));
        playersEdit.m_257544_(Tooltip.m_257550_(Component.m_237115_("uwulan.gui.players.info")));
        this.m_142416_(playersEdit);

        motdEdit = new EditBox(this.f_96547_, x + 214, row1Y, 96, 20, Component.m_237115_("uwulan.gui.motd"));
        motdEdit.m_94144_(this.config.motd);
        motdEdit.m_94199_(32);
        motdEdit.m_257544_(Tooltip.m_257550_(Component.m_237115_("uwulan.gui.motd.info")));
        this.m_142416_(motdEdit);

        this.m_142416_(CycleButton.m_168916_(this.config.AllPlayersCheats).m_168936_(x, row2Y, 150, 20, Component.m_237115_("uwulan.gui.AllPlayersCheats"), (button, enabled) -> this.config.AllPlayersCheats = enabled));
        this.m_142416_(CycleButton.m_168916_(this.config.Whitelist).m_168936_(x + 160, row2Y, 150, 20, Component.m_237115_("uwulan.gui.Whitelist"), (button, enabled) ->  this.config.Whitelist = enabled));
        // One cycle button drives two config flags: each option maps to an online-mode and
        // UUID-fixer pair, and OnlineMode.of picks the option for the saved pair.
        this.m_142416_(CycleButton.m_168894_(OnlineMode::getDisplayName).m_168961_(OnlineMode.values()).m_168948_(OnlineMode.of(this.config.OnlineMode,this.config.EnableUUIDFixer)).m_232498_(item -> Tooltip.m_257550_(item.gettoolTip())).m_168936_(x, row2Y + 24, 150, 20, Component.m_237115_("uwulan.gui.OnlineMode"), (button, mode) ->  {
            this.config.OnlineMode = mode.getOnlieMode();
            this.config.EnableUUIDFixer = mode.getFixUUID();
        }));
        this.m_142416_(CycleButton.m_168916_(this.config.PvP).m_168936_(x + 160, row2Y + 24, 150, 20, Component.m_237115_("uwulan.gui.PvP"), (button, enabled) ->  this.config.PvP = enabled));
        // The label stays at "loading" until loadNodes answers; clicking cycles through the loaded
        // nodes.
        nodeButton = this.m_142416_(Button.m_253074_(Component.m_237115_("uwulan.gui.uwufrpNode.loading"), button -> this.selectNextNode())
                .m_252987_(x, row3Y, 310, 20).m_253136_());
        nodeButton.m_257544_(Tooltip.m_257550_(Component.m_237115_("uwulan.gui.uwufrpNode.info")));
        // Called last, because both callbacks write to nodeButton.
        this.loadNodes();
    }

    /**
     * Disables Start and turns the text red unless the text is a whole number from 1024 to 65535.
     * For example, "80", "70000", "" and "abc" all disable Start; "25565" enables it.
     */
    private void validatePort(String value) {
        try {
            int port = Integer.parseInt(value);
            boolean ok = port >= 1024 && port <= 65535;
            startButton.f_93623_ = ok;
            portEdit.m_94202_(ok ? 0xE0E0E0 : 0xFF5555);
        } catch (NumberFormatException e) {
            startButton.f_93623_ = false;
            portEdit.m_94202_(0xFF5555);
        }
    }

    private void saveEdits() {
        // This parse is not caught. It relies on validatePort having disabled Start for
        // non-numeric text, and the initial text is always a number.
        this.config.port = Integer.parseInt(portEdit.m_94155_());
        try {
            // Negative counts are clamped to 0 ("-3" becomes 0). Non-numeric text leaves the
            // previous maxPlayers in place.
            this.config.maxPlayers = Math.max(0, Integer.parseInt(playersEdit.m_94155_()));
        } catch (NumberFormatException ignored) {
        }
        this.config.motd = motdEdit.m_94155_();
    }

    private void loadNodes() {
        // The callbacks may run off the client thread, so their work is posted through execute. An
        // empty result resets the node id to 0. A saved id that is missing from the list falls
        // back to the first node. The error path only changes the label, leaving the list and the
        // id untouched.
        UwUFrpBridge.loadNodes(options -> this.f_96541_.execute(() -> {
            this.nodes.clear();
            this.nodes.addAll(options);
            if (this.nodes.isEmpty()) {
                this.config.uwufrpNodeId = 0;
                this.nodeButton.m_93666_(Component.m_237115_("uwulan.gui.uwufrpNode.none"));
                return;
            }
            boolean found = this.nodes.stream().anyMatch(node -> node.getId() == this.config.uwufrpNodeId);
            if (!found) {
                this.config.uwufrpNodeId = this.nodes.get(0).getId();
            }
            this.updateNodeButton();
        }), error -> this.f_96541_.execute(() -> this.nodeButton.m_93666_(Component.m_237115_("uwulan.gui.uwufrpNode.error"))));
    }

    /**
     * Advances to the node after the current id, wrapping at the end; with three nodes and the
     * current one at index 2, (2+1)%3 gives index 0. An id not in the list leaves index at 0, so
     * the first node is chosen.
     */
    private void selectNextNode() {
        if (this.nodes.isEmpty()) {
            return;
        }
        int index = 0;
        for (int i = 0; i < this.nodes.size(); i++) {
            if (this.nodes.get(i).getId() == this.config.uwufrpNodeId) {
                index = (i + 1) % this.nodes.size();
                break;
            }
        }
        this.config.uwufrpNodeId = this.nodes.get(index).getId();
        this.updateNodeButton();
    }

    /**
     * If no node matches the id, the label is left as it was.
     */
    private void updateNodeButton() {
        for (UwUFrpBridge.NodeOption node : this.nodes) {
            if (node.getId() == this.config.uwufrpNodeId) {
                this.nodeButton.m_93666_(Component.m_237110_("uwulan.gui.uwufrpNode", node.getDisplayName()));
                return;
            }
        }
    }

    @Override
    public void m_86412_(PoseStack poseStack, int mouseX, int mouseY, float partialTick) {
        this.m_7333_(poseStack);
        this.m_93215_(poseStack, this.f_96547_, this.f_96539_, this.f_96543_ / 2, 16, 16777215);
        // Recomputes the layout from init so the labels sit 12 pixels above the first-row boxes.
        // The offsets -149, -42 and +65 from centre place each label 6 pixels inside its box.
        boolean compact = this.f_96544_ < 228;
        int row1Y = (compact ? 24 : 36) + (compact ? 36 : 38);
        int labelY = row1Y - 12;
        this.m_93243_(poseStack, this.f_96547_, Component.m_237115_("uwulan.gui.port"), this.f_96543_ / 2 - 149, labelY, 16777215);
        this.m_93243_(poseStack, this.f_96547_, Component.m_237115_("uwulan.gui.players"), this.f_96543_ / 2 - 42, labelY, 16777215);
        this.m_93243_(poseStack, this.f_96547_, Component.m_237115_("uwulan.gui.motd"), this.f_96543_ / 2 + 65, labelY, 16777215);
        if (!compact) {
            this.m_93215_(poseStack, this.f_96547_, Component.m_237115_("lanServer.otherPlayers"), this.f_96543_ / 2, row1Y + 28, 16777215);
        }
        // Called last so the widgets paint over the labels and background.
        super.m_86412_(poseStack, mouseX, mouseY, partialTick);
    }
}
