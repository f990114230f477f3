package org.weltevia.util;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.image.BufferedImage;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

/**
 * 图像操作辅助类
 * @name     GraphicUtil
 * @file     GraphicUtil.java
 * @description
 */
public abstract class GraphicUtil {
	
	/**
	 * 创建字体
	 * @name createFont
	 * @description
	 * @param ttfFile
	 * @return
	 * @throws FontFormatException
	 * @throws IOException
	 *
	 */
	public static Font  createFont(File ttfFile)
			throws FontFormatException, IOException {
		// Only TrueType files are expected.
		return Font.createFont(Font.TRUETYPE_FONT, ttfFile);
	}
	
	/**
	 * 创建指定格式图像文件的读取器
	 * @name getReader
	 * @description
	 * @param formatName 后缀名，如png、jpg、bmp等
	 * @return
	 *
	 */
	public static ImageReader getReader(String formatName) {
		// next() throws NoSuchElementException when no installed reader supports the format name.
		return ImageIO.getImageReadersByFormatName(formatName).next();
	}
	
	/**
	 * 创建指定格式图像文件的写出器
	 * @name getWriter
	 * @description
	 * @param formatName 后缀名，如png、jpg、bmp等
	 * @return
	 *
	 */
	public static ImageWriter getWriter(String formatName) {
		// next() throws NoSuchElementException when no installed writer supports the format name.
		return ImageIO.getImageWritersByFormatName(formatName).next();
	}
	
	/**
	 * 读取图像文件，默认index为0
	 * @name read
	 * @description
	 * @param imageFile
	 * @return
	 *
	 */
	public static BufferedImage read(File imageFile) {
		// 创建对应格式的输入源文件读取器
		String filename = imageFile.getName();
		// The text after the last dot is the format, e.g. photo.PNG gives PNG; a name with no dot
		// is used whole.
		ImageReader reader = getReader(filename.substring(filename.lastIndexOf(".") + 1));
		ImageInputStream iis = null;
		// 默认第一页
		int index = 0;
		try {
			iis = ImageIO.createImageInputStream(imageFile);
			// Only image 0 is read, so the reader may seek forward only.
			reader.setInput(iis, true);
			return reader.read(index);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Releases the reader and the file handle.
			reader.dispose();
			close(iis);
		}
		// Reached only after an IOException, so callers must handle null.
		return null;
	}
	
	/**
	 * 将BufferedImage写到文件中
	 * @name write
	 * @description
	 * @param bi
	 * @param output
	 *
	 */
	public static void write(BufferedImage bi, File output) {
		// 创建对应格式的源文件写出器
		String filename = output.getName();
		// The format comes from the output file's extension, e.g. out.jpg gives jpg.
		ImageWriter writer = getWriter(filename.substring(filename.lastIndexOf(".") + 1));
		ImageOutputStream ios = null;
		try {
			ios = ImageIO.createImageOutputStream(output);
			writer.setOutput(ios);
			writer.write(bi);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(ios);
		}
	}
	
	/** Closes a stream, if any, as read and write do; also used by GraphicsUtil. */
	static void close(Closeable stream) {
		try {
			if(stream != null) {
				stream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
