/*
 * Reads and writes image files through ImageIO and overlays one image on another. For read and
 * write, the format comes from the file name's extension, and the first reader or writer
 * registered for that format is used. Stream closing goes through GraphicUtil.close. combine draws
 * directly onto the background image it is given, so the caller's image changes, and then writes
 * that image out through write. main runs combine on two sample files.
 */
package org.weltevia.util;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

public abstract class GraphicsUtil {
	
	public static Font createFont(File ttfFile) throws FontFormatException, IOException {
		return Font.createFont(Font.TRUETYPE_FONT, ttfFile);
	}
	
	public static ImageReader getReader(String formatName) {
		// Calling next() throws NoSuchElementException when no reader is registered for the format
		// name; getWriter behaves the same way for writers.
		return ImageIO.getImageReadersByFormatName(formatName).next();
	}
	
	public static ImageWriter getWriter(String formatName) {
		return ImageIO.getImageWritersByFormatName(formatName).next();
	}
	
	public static BufferedImage read(File imageFile) {
		// 创建对应格式的输入源文件读取器
		String filename = imageFile.getName();
		// The format is the text after the last dot, e.g. "icon.PNG" gives "PNG"; a name with no
		// dot gives the whole name, because lastIndexOf returns -1.
		ImageReader reader = getReader(filename.substring(filename.lastIndexOf(".") + 1));
		ImageInputStream iis = null;
		// 默认第一页
		int index = 0;
		try {
			iis = ImageIO.createImageInputStream(imageFile);
			// Passing true marks the input as seek-forward-only, which is enough to read image 0.
			reader.setInput(iis, true);
			return reader.read(index);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Releases the reader and the file handle.
			reader.dispose();
			GraphicUtil.close(iis);
		}
		// This is reached only after an IOException has been printed, so callers get null for an
		// unreadable file.
		return null;
	}
	
	public static void write(BufferedImage bi, File output) {
		// 创建对应格式的源文件写出器
		String filename = output.getName();
		ImageWriter writer = getWriter(filename.substring(filename.lastIndexOf(".") + 1));
		ImageOutputStream ios = null;
		try {
			ios = ImageIO.createImageOutputStream(output);
			writer.setOutput(ios);
			writer.write(bi);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			GraphicUtil.close(ios);
		}
	}
	
	/**
	 * The foreground's top-left corner goes at half the background width and half the foreground
	 * height, e.g. a 200x100 background with a 40x40 foreground gives (100, 20).
	 */
	public static void combine(String outputFilepath, BufferedImage backgroundImage, BufferedImage forgroundImage) {
		Graphics2D g2d = (Graphics2D) backgroundImage.getGraphics();
		int x = backgroundImage.getWidth() / 2;
		int y = forgroundImage.getHeight() / 2;
		// 绘制另一个图片
		g2d.drawImage(forgroundImage, x, y, null);
		write(backgroundImage, new File(outputFilepath));
	}
	
	public static void main(String[] args) {
		// These relative paths resolve against the working directory.
		BufferedImage bi1 = read(new File("input/My Computer.png"));
		BufferedImage bi2 = read(new File("input/XTRD-arrow.png"));
		combine("output/My Computer3.png", bi1, bi2);
	}
}
