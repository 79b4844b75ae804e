/*
 * Makes every live iron golem within 32 blocks of a player's bounding box angry at that player for
 * the configured anger duration. TradeEventHandler calls it after a trade involving a Nirvana
 * item.
 */
package com.example.nirvanadealer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.phys.AABB;

public final class GolemReactionHandler {
    private static final double GOLEM_SEARCH_RADIUS = 32.0D;

    public static void angerNearbyGolems(ServerPlayer player) {
        // Entity searches need a ServerLevel, so the client side does nothing.
        if (!(player.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The box grows by 32 on every axis, so the area searched is a cube, not a sphere.
        AABB area = player.m_20191_().m_82400_(GOLEM_SEARCH_RADIUS);
        List<IronGolem> golems = serverLevel.m_6443_(
                IronGolem.class,
                area,
                golem -> golem.m_6084_() && !golem.m_213877_()
        );

        // Read once per call and shared by every golem found.
        int duration = Config.GOLEM_ANGER_DURATION_TICKS.get();
        for (IronGolem golem : golems) {
            golem.m_6925_(player.m_20148_());
            golem.m_7870_(duration);
            golem.m_6710_(player);
        }
    }

    private GolemReactionHandler() {
    }
}
