/*
 * A body whose heading, speed and position can be read and steered.
 */
package aaa.mega.util;

import aaa.mega.util.math.Point;

public interface VirtualBody {

	double getBodyHeading();

	double getVelocity();

	void setTurnBody(double radians);

	void setMove(double ahead);

	Point getPos();

}
