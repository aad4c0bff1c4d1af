/*
 * Forwards body turn and move orders unchanged to the bot it was built with.
 */
package aaa.mega.util.controllers;

import aaa.mega.bot.Bot;
import aaa.mega.bot.component.BaseComponent;
import aaa.mega.bot.events.basic.StatusEvent;
import aaa.mega.util.interfaces.BodyController;

public final class BasicBodyController extends BaseComponent implements BodyController {
	private final Bot bot;

	public BasicBodyController(Bot bot) {
		this.bot = bot;
		on(StatusEvent.class, event -> {
		});
	}

	@Override
	public final void setTurnBody(double radians) {
		// Radians are passed on as given, with no normalisation or clamping here.
		bot.setTurnBody(radians);
	}

	@Override
	public final void setMove(double ahead) {
		bot.setMove(ahead);
	}
}
