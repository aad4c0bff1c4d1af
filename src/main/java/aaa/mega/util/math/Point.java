package aaa.mega.util.math;

public interface Point {
    double getX();

    double getY();
}
