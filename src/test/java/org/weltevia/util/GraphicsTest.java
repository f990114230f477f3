/*
 * Tests two image utility classes, GraphicUtil and GraphicsUtil. Each test loads a TrueType font
 * from a fixed system path, writes PNG images into a JUnit temporary folder, reads them back, and
 * checks sizes and pixel colors. Each test also checks that no file descriptor still points at the
 * written file. That check reads /proc/self/fd, so these tests depend on a Linux-style procfs and
 * on that font file being present.
 */
package org.weltevia.util;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraphicsTest {
	
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	
	/**
	 * Sets every pixel to one color; TYPE_INT_RGB has no alpha, so after a PNG round trip the
	 * exact RGB values can be compared.
	 */
	private static BufferedImage image(int width, int height, Color color) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for(int x = 0; x < width; x++) {
			for(int y = 0; y < height; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		return image;
	}
	
	/**
	 * Each entry under /proc/self/fd is a symbolic link to what that descriptor refers to, so a
	 * link equal to the absolute path means the process still holds the file open.
	 */
	private static boolean isOpen(File file) throws IOException {
		for(File fd : new File("/proc/self/fd").listFiles()) {
			if(Files.isSymbolicLink(fd.toPath()) && Files.readSymbolicLink(fd.toPath()).equals(file.toPath().toAbsolutePath())) {
				return true;
			}
		}
		return false;
	}
	
	@Test
	public void graphicUtilLoadsFontAndRoundTripsByExtension() throws Exception {
		Font font = GraphicUtil.createFont(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
		assertEquals("DejaVu Sans", font.getFamily());
		File file = new File(folder.getRoot(), "a.png");
		GraphicUtil.write(image(3, 2, Color.RED), file);
		BufferedImage read = GraphicUtil.read(file);
		assertEquals(3, read.getWidth());
		// Checked after read, so both the write and the read must have closed their streams.
		assertFalse(isOpen(file));
		assertEquals(Color.RED.getRGB(), read.getRGB(2, 1));
	}
	
	@Test
	public void graphicsUtilCombineDrawsForegroundAtHalfWidthAndHalfItsHeight() throws Exception {
		assertNotNull(GraphicsUtil.createFont(new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf")));
		File bg = new File(folder.getRoot(), "bg.png");
		File fg = new File(folder.getRoot(), "fg.png");
		GraphicsUtil.write(image(40, 20, Color.RED), bg);
		GraphicsUtil.write(image(4, 6, Color.BLUE), fg);
		File out = new File(folder.getRoot(), "out.png");
		GraphicsUtil.combine(out.getPath(), GraphicsUtil.read(bg), GraphicsUtil.read(fg));
		BufferedImage result = GraphicsUtil.read(out);
		assertEquals(40, result.getWidth());
		assertFalse(isOpen(out));
		// With a 40x20 background and a 4x6 foreground, the foreground's top-left lands at (40/2,
		// 6/2) = (20, 3), covering x 20..23 and y 3..8; the red probes sit one pixel outside the
		// left, top and bottom-right edges.
		assertEquals(Color.BLUE.getRGB(), result.getRGB(20, 3));
		assertEquals(Color.BLUE.getRGB(), result.getRGB(23, 8));
		assertEquals(Color.RED.getRGB(), result.getRGB(19, 3));
		assertEquals(Color.RED.getRGB(), result.getRGB(20, 2));
		assertEquals(Color.RED.getRGB(), result.getRGB(24, 9));
	}
	
}
