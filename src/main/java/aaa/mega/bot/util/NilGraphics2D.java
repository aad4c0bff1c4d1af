/*
 * Supplies one shared Graphics2D whose drawing, state and transform calls all return at once
 * without effect; any method that returns a value yields null, false or the instance itself.
 */
package aaa.mega.bot.util;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

/**
 * A Graphics2D that discards every call; painting goes here outside a paint pass. Getters answer
 * null or false.
 */
public final class NilGraphics2D extends Graphics2D {
    /**
     * Created once when the class loads; since no method stores anything, one instance can be
     * shared by all callers.
     */
    private static final NilGraphics2D INSTANCE = new NilGraphics2D();

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private NilGraphics2D() {
    }

    public static NilGraphics2D getInstance() {
        return INSTANCE;
    }

    /**
     * Shape, string and glyph drawing return without touching their arguments, so null arguments
     * pass without error.
     */
    @Override public void draw(Shape a0) { }
    /**
     * False is what drawImage reports while an image is not fully drawn; the ImageObserver passed
     * in is never called.
     */
    @Override public boolean drawImage(Image a0, AffineTransform a1, ImageObserver a2) { return false; }
    @Override public void drawImage(BufferedImage a0, BufferedImageOp a1, int a2, int a3) { }
    @Override public void drawRenderedImage(RenderedImage a0, AffineTransform a1) { }
    @Override public void drawRenderableImage(RenderableImage a0, AffineTransform a1) { }
    @Override public void drawString(String a0, int a1, int a2) { }
    @Override public void drawString(String a0, float a1, float a2) { }
    @Override public void drawString(AttributedCharacterIterator a0, int a1, int a2) { }
    @Override public void drawString(AttributedCharacterIterator a0, float a1, float a2) { }
    @Override public void drawGlyphVector(GlyphVector a0, float a1, float a2) { }
    @Override public void fill(Shape a0) { }
    /**
     * Reports that no shape hits the rectangle, so hit-testing through this object finds nothing.
     */
    @Override public boolean hit(Rectangle a0, Shape a1, boolean a2) { return false; }
    /**
     * Null here, so callers that read device or rendering state from this object must check for
     * null before using it.
     */
    @Override public GraphicsConfiguration getDeviceConfiguration() { return null; }
    @Override public void setComposite(Composite a0) { }
    @Override public void setPaint(Paint a0) { }
    @Override public void setStroke(Stroke a0) { }
    /**
     * Hints are dropped, and getRenderingHint answers null even right after a set.
     */
    @Override public void setRenderingHint(RenderingHints.Key a0, Object a1) { }
    @Override public Object getRenderingHint(RenderingHints.Key a0) { return null; }
    @Override public void setRenderingHints(Map<?, ?> a0) { }
    @Override public void addRenderingHints(Map<?, ?> a0) { }
    @Override public RenderingHints getRenderingHints() { return null; }
    /**
     * Transforms are ignored, so getTransform answers null rather than an accumulated transform.
     */
    @Override public void translate(int a0, int a1) { }
    @Override public void translate(double a0, double a1) { }
    @Override public void rotate(double a0) { }
    @Override public void rotate(double a0, double a1, double a2) { }
    @Override public void scale(double a0, double a1) { }
    @Override public void shear(double a0, double a1) { }
    @Override public void transform(AffineTransform a0) { }
    @Override public void setTransform(AffineTransform a0) { }
    @Override public AffineTransform getTransform() { return null; }
    @Override public Paint getPaint() { return null; }
    @Override public Composite getComposite() { return null; }
    @Override public void setBackground(Color a0) { }
    @Override public Color getBackground() { return null; }
    @Override public Stroke getStroke() { return null; }
    /**
     * Clipping is ignored as well; getClip and getClipBounds answer null, which in Graphics means
     * no clip is set.
     */
    @Override public void clip(Shape a0) { }
    @Override public FontRenderContext getFontRenderContext() { return null; }
    /**
     * Returns this instead of a copy, so a derived context is the same no-op object and disposing
     * it changes nothing.
     */
    @Override public Graphics create() { return this; }
    /**
     * The color and font setters keep nothing, so their getters answer null even after a set.
     */
    @Override public Color getColor() { return null; }
    @Override public void setColor(Color a0) { }
    /**
     * Switching between paint mode and XOR mode has no effect on any later call.
     */
    @Override public void setPaintMode() { }
    @Override public void setXORMode(Color a0) { }
    @Override public Font getFont() { return null; }
    @Override public void setFont(Font a0) { }
    /**
     * No metrics are given: text measured through here yields null, so layout code must not rely
     * on it.
     */
    @Override public FontMetrics getFontMetrics(Font a0) { return null; }
    @Override public Rectangle getClipBounds() { return null; }
    @Override public void clipRect(int a0, int a1, int a2, int a3) { }
    @Override public void setClip(int a0, int a1, int a2, int a3) { }
    @Override public Shape getClip() { return null; }
    @Override public void setClip(Shape a0) { }
    /**
     * copyArea and clearRect change nothing, since there is no surface behind this object.
     */
    @Override public void copyArea(int a0, int a1, int a2, int a3, int a4, int a5) { }
    @Override public void drawLine(int a0, int a1, int a2, int a3) { }
    @Override public void fillRect(int a0, int a1, int a2, int a3) { }
    @Override public void clearRect(int a0, int a1, int a2, int a3) { }
    @Override public void drawRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) { }
    @Override public void fillRoundRect(int a0, int a1, int a2, int a3, int a4, int a5) { }
    @Override public void drawOval(int a0, int a1, int a2, int a3) { }
    @Override public void fillOval(int a0, int a1, int a2, int a3) { }
    @Override public void drawArc(int a0, int a1, int a2, int a3, int a4, int a5) { }
    @Override public void fillArc(int a0, int a1, int a2, int a3, int a4, int a5) { }
    @Override public void drawPolyline(int[] a0, int[] a1, int a2) { }
    @Override public void drawPolygon(int[] a0, int[] a1, int a2) { }
    @Override public void fillPolygon(int[] a0, int[] a1, int a2) { }
    /**
     * Every drawImage overload answers false and ignores its observer and background color.
     */
    @Override public boolean drawImage(Image a0, int a1, int a2, ImageObserver a3) { return false; }
    @Override public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, ImageObserver a5) { return false; }
    @Override public boolean drawImage(Image a0, int a1, int a2, Color a3, ImageObserver a4) { return false; }
    @Override public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, Color a5, ImageObserver a6) { return false; }
    @Override public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, ImageObserver a9) { return false; }
    @Override public boolean drawImage(Image a0, int a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, Color a9, ImageObserver a10) { return false; }
    /**
     * Dispose keeps the shared instance usable, since it holds no resources to release.
     */
    @Override public void dispose() { }
}
