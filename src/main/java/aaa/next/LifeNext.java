/*
 * Robot whose core builds a fixed list of components in constructor order: a test component, body,
 * gun and radar controllers, a wave detector, surfing movement fed by the detector's subject, a
 * battery, the melee gun, the radar logic and a colour effect. The battery learns its targets from
 * the melee gun and enemy powers from the wave detector through lambdas that only read those
 * fields when called, which lets it be built before the gun it reads from. ColorSpin recolours the
 * robot on each status event, keeping hue and saturation fixed and varying brightness with energy.
 */
package aaa.next;

import aaa.mega.bot.Bot;
import aaa.mega.bot.NextRobot;
import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.component.ComposedComponent;
import aaa.mega.bot.component.RobotCore;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.util.controllers.BasicBodyController;
import aaa.mega.util.controllers.BasicGunController;
import aaa.mega.util.controllers.BasicRadarController;
import aaa.mega.util.interfaces.Battery;
import aaa.mega.util.interfaces.BodyController;
import aaa.mega.util.interfaces.GunController;
import aaa.mega.util.interfaces.RadarController;
import aaa.mega.util.math.U;
import aaa.next.battery.LifeBattery;
import aaa.next.gun.MeleeGun;
import aaa.next.radar.MeleeRadar;
import aaa.next.surf.MeleeSurf;
import aaa.next.util.components.TestComponent;
import aaa.next.util.detector.wave.WaveDetector;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;

public final class LifeNext extends NextRobot {
	/**
	 * Supplies the robot core; every behaviour is attached to the NextCore built here around the
	 * given bot.
	 */
	@Override
	protected final @NotNull RobotCore createRobotCore(final Bot bot) {
		return new NextCore(bot);
	}

	/**
	 * meleeGun and waveDetector are fields because the battery's lambdas reach them after
	 * construction; the other components stay reachable only through addComponent.
	 */
	static final class NextCore extends ComposedComponent implements RobotCore {
		final MeleeGun meleeGun;
		final WaveDetector waveDetector;

		NextCore(final Bot bot) {
			this.addComponent(new TestComponent());

			final BodyController body;
			// Each controller is kept in a local so later components are wired to the same
			// instance that was registered.
			this.addComponent(body = new BasicBodyController(bot));

			final GunController gun;
			this.addComponent(gun = new BasicGunController(bot));

			final RadarController radar;
			this.addComponent(radar = new BasicRadarController(bot));

			// The detector has to exist before MeleeSurf, which is given the detector's subject.
			this.addComponent(waveDetector = new WaveDetector());
			this.addComponent(new MeleeSurf(body, this.waveDetector.getSubject()));

			// meleeGun is assigned below, so the supplier reads it through a local reference
			final NextCore core = this;

			final Battery battery;
			// meleeGun stays null until MeleeGun is constructed below, so the target supplier must
			// not be called during LifeBattery's own construction; enemy power is looked up by
			// enemy name.
			this.addComponent(battery = new LifeBattery(
				() -> core.meleeGun.getHittables(),
				enemy -> this.waveDetector.getLastEnemyPower(enemy.getName())
			));

			// MeleeGun needs both the gun controller and the battery, so it can only be created
			// after both.
			this.addComponent(this.meleeGun = new MeleeGun(gun, battery));
			this.addComponent(new MeleeRadar(radar));
			this.addComponent(new ColorSpin(bot));
		}

	}

	/**
	 * Sets a constant hue and saturation on every status event and varies only brightness, from 8
	 * to 32 percent, depending on energy.
	 */
	static final class ColorSpin extends BaseComponent {
		final Bot bot;

		ColorSpin(final Bot bot) {
			this.bot = bot;

			this.on(StatusEvent.class, event -> {
				final double ratio, brightness;

				// Energy is scaled so that 100 gives ratio 1. Above that, brightness falls
				// linearly from 16 at energy 100 to 8 at 200 and then stays at 8, e.g. 150 gives
				// limit 0.5 and brightness 12.
				if ((ratio = event.getStatus().getEnergy() / 100) >= 1) {
					final double limit = U.limit(0, ratio - 1, 1);

					brightness = (1 - limit) * 16 + limit * 8;
				} else {
					// Below 100, atan(1/ratio - 1) rises towards π/2 as energy drops: energy 50
					// gives atan(1) = π/4, limit 0.5 and brightness 24, and energy 0 gives 1/0 =
					// Infinity, limit 1 and brightness 32. Both branches give 16 at energy 100.
					final double limit = U.limit(0, Math.atan(1 / ratio - 1) / (Math.PI / 2), 1);

					brightness = (1 - limit) * 16 + limit * 32;
				}

				// Brightness is held as a percentage, so dividing by 100 yields an HSB value
				// between 0.08 and 0.32.
				this.bot.setColor(Color.getHSBColor(0.71944445f, 0.46f, (float) brightness / 100));
			});
		}
	}
}
