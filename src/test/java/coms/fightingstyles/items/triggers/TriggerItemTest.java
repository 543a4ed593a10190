/*
 * Fires the Asteroid trigger item from a server player placed in a newly built level, then checks
 * what the shot left there. After useFromAbility reports success, the level's entities are
 * narrowed to TrionBulletProjectile instances. The test requires exactly four of them, each owned
 * by the firing player.
 */
package coms.fightingstyles.items.triggers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import coms.fightingstyles.entities.projectiles.TrionBulletProjectile;

import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class TriggerItemTest {

    @Test
    void asteroidFiresItsVolleyOfBulletsIntoTheLevel() {
        Main.get(); // the start loads the mod once per process: its entity types get registered
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, 3L);
        ServerPlayer player = new ServerPlayer(server, level, "Gunner");
        level.m_7967_(player);

        // The call must return true, and the bullets are looked for only after it returns.
        assertTrue(new TriggerItem(TriggerItem.Type.ASTEROID).useFromAbility(level, player));

        // Neither aiming nor sprinting: assault fire, the Asteroid's four rounds.
        List<TrionBulletProjectile> bullets = level.getAllEntities().stream()
                .filter(TrionBulletProjectile.class::isInstance)
                .map(TrionBulletProjectile.class::cast)
                .toList();
        assertEquals(4, bullets.size());
        for (TrionBulletProjectile bullet : bullets) {
            // assertSame checks identity: each owner must be this same player object, not an equal
            // one.
            assertSame(player, bullet.getOwner());
        }
    }
}
