/*
 * Aims the gun at as many living enemies as possible on each components update. An EnemyManager
 * tracks GunEnemy instances, and each alive enemy is executed for the next tick. SwarmTargeting
 * then picks a single bearing from the predictions in the virtual-gun bundle. The enemies that
 * bearing covers are kept until the next aim and are exposed through getHittables, and each new
 * round clears them.
 */
package aaa.next.gun;

import aaa.mega.bot.component.ComposedComponent;
import aaa.mega.bot.events.basic.InitRoundEvent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.bot.events.composing.ComponentsUpdatedEvent;
import aaa.mega.util.enemy.BaseEnemy;
import aaa.mega.util.enemy.EnemyManager;
import aaa.mega.util.interfaces.Battery;
import aaa.mega.util.interfaces.GunController;
import aaa.mega.util.math.Point;
import aaa.next.gun.enemy.GunEnemy;
import aaa.next.gun.enemy.GunWave;
import aaa.next.gun.pif.PifVirtualGun;
import aaa.next.gun.predict.GunPrediction;
import aaa.next.gun.predict.SwarmAim;
import aaa.next.gun.predict.SwarmTargeting;
import aaa.next.gun.virtual.VirtualGunBundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MeleeGun extends ComposedComponent {
	
	final GunController gun;
	final Battery battery;
	final EnemyManager<GunEnemy> enemies;
	final VirtualGunBundle<GunWave, GunPrediction> meleeVGuns = new VirtualGunBundle<>();
	
	List<GunEnemy> lastCovered = new ArrayList<>();
	
	public MeleeGun(GunController gun, Battery battery) {
		this.gun = gun;
		this.battery = battery;
		// Both the enemy manager and the PifVirtualGun are registered with addComponent, and the
		// PifVirtualGun is also put in the bundle that aimAtEveryone reads.
		addComponent(enemies = new EnemyManager<>(GunEnemy::new));
		PifVirtualGun pifGun;
		addComponent(pifGun = new PifVirtualGun());
		meleeVGuns.addVirtualGun(pifGun);
		
		on(InitRoundEvent.class, event -> {
			lastCovered = Collections.emptyList();
		});
		
		on(StatusEvent.class, event -> {
		});
		
		on(ComponentsUpdatedEvent.class, event -> {
			Point aimSource = this.gun.getAimSource();
			// Predictions target the tick after the current one, so a round time of 30 gives 31.
			long time = event.getTime().getRoundTime() + 1;
			
			double bulletPower = battery.getBulletPower();
			// With zero bullet power or no enemy alive, nothing is aimed and lastCovered keeps the
			// enemies from the previous aim.
			if (bulletPower > 0 && enemies.countAlive() > 0) {
				// Every alive enemy is executed with the same time, aim source and power before
				// aimAtEveryone reads them.
				for (GunEnemy enemy : enemies.getAliveEnemies()) {
					enemy.execute(time, aimSource, bulletPower);
				}
				SwarmAim aim = SwarmTargeting.aimAtEveryone(meleeVGuns, enemies.getAliveEnemies());
				this.gun.setAim(aim.getAbsBearing(), bulletPower);
				lastCovered = aim.getCovered();
			}
		});
	}
	
	@NotNull
	public final Collection<? extends BaseEnemy> getHittables() {
		// Returns the stored list itself, which is the empty list from the round reset until the
		// first aim of a round.
		return lastCovered;
	}
	
}
