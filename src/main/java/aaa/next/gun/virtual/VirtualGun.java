/*
 * Contract for anything that turns a wave into a non-null prediction of where to aim.
 */
package aaa.next.gun.virtual;

import aaa.mega.util.interfaces.Prediction;
import aaa.mega.util.interfaces.Wave;

import org.jetbrains.annotations.NotNull;

public interface VirtualGun<TWave extends Wave, TPrediction extends Prediction> {
	@NotNull
	TPrediction aim(@NotNull TWave w);
}
