package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** Stand-in for the game's player on the server, so that the mod's code runs without the game. */
public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, BlockPos pos) {
        super(level, pos);
    }
}
