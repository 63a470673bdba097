/*
 * Stand-in for the native PDF engine behind PDFNativeClass, which can't be had: a Robolectric
 * shadow of the natives that the reader reaches, handing on to Apache PDFBox to open a document,
 * count its pages, size them and render a block of a page into a bitmap (DIB). Reflow lays the
 * page out at the asked width. The rest answers plainly: no links, no annotations, nothing found,
 * no outline. Handles are ints into the tables below, never 0.
 */
package com.rdweiba.host;

import com.Zaltero.Native.PDFNativeClass;
import com.Zaltero.Native.Point;
import com.Zaltero.Native.Rectangle;
import com.Zaltero.Native.Reciever;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every handle (library, document, page, DIB, render context, reflowed page) comes from one shared
 * counter starting at 1 and is kept in static maps, so handles of different kinds never share a
 * value. A DIB's data address is its own handle, so Memset and the array copies find pixels by it;
 * pixels are ARGB ints, white when created, with a stride of width times four. A render draws the
 * page through PDFBox onto an image of the DIB's size, scaled from the page's point size to sizex
 * by sizey, and copies it over the DIB while holding the document's lock. The Continue calls only
 * report success.
 */
@Implements(PDFNativeClass.class)
public class ShadowPDFNativeClass {
	private static final AtomicInteger handles = new AtomicInteger(1);
	private static final Map<Integer, PDDocument> documents = new ConcurrentHashMap<Integer, PDDocument>();
	/** page handle to {document handle, page index, parsed (0/1)} */
	private static final Map<Integer, int[]> pages = new ConcurrentHashMap<Integer, int[]>();
	/** DIB handle to {width, height} and its pixels */
	private static final Map<Integer, int[]> dibSizes = new ConcurrentHashMap<Integer, int[]>();
	private static final Map<Integer, int[]> dibPixels = new ConcurrentHashMap<Integer, int[]>();
	/** reflowed page handle to {page handle, layout width} */
	private static final Map<Integer, int[]> reflowed = new ConcurrentHashMap<Integer, int[]>();

	@Implementation
	protected int InitLibrary(int userheap, Reciever out, boolean needpause) {
		out.mRecieveValue = handles.getAndIncrement();
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int DestoryLibrary(int lib) {
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected void FreeCaches() {
	}

	@Implementation
	protected void SetHalftoneLimit(int limit) {
	}

	@Implementation
	protected int StartLoadDocument(String path, String password, String moddata, Reciever out, boolean needpause) {
		File file = new File(String.valueOf(path));
		if (!file.isFile()) {
			return PDFNativeClass.RESULT_FILE;
		}
		try {
			PDDocument doc = Loader.loadPDF(file, password == null ? "" : password);
			int handle = handles.getAndIncrement();
			documents.put(handle, doc);
			out.mRecieveValue = handle;
			return PDFNativeClass.RESULT_SUCCESS;
		} catch (InvalidPasswordException e) {
			return PDFNativeClass.RESULT_PASSWORD;
		} catch (Exception e) {
			return PDFNativeClass.RESULT_FORMAT;
		}
	}

	@Implementation
	protected int ContinueLoadDocument(int doc, boolean needpause) {
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int GetPageCount(int doc) {
		PDDocument d = documents.get(doc);
		return d == null ? 0 : d.getNumberOfPages();
	}

	@Implementation
	protected int CloseDocument(int doc) {
		PDDocument d = documents.remove(doc);
		try {
			if (d != null) {
				d.close();
			}
		} catch (Exception e) {
			return PDFNativeClass.RESULT_ERROR;
		}
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int LoadPage(int doc, Reciever out, int index) {
		if (!documents.containsKey(doc) || index < 0 || index >= GetPageCount(doc)) {
			return PDFNativeClass.RESULT_PARAM;
		}
		int handle = handles.getAndIncrement();
		pages.put(handle, new int[] { doc, index, 0 });
		out.mRecieveValue = handle;
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int ClosePage(int page) {
		pages.remove(page);
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int StartParsePage(int page, boolean textOnly, boolean needpause) {
		int[] p = pages.get(page);
		if (p == null) {
			return PDFNativeClass.RESULT_PARAM;
		}
		p[2] = 1;
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int ContinueParsePage(int page, boolean needpause) {
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int GetParseProgress(int page) {
		int[] p = pages.get(page);
		return p != null && p[2] == 1 ? 100 : 0;
	}

	/**
	 * The page size in points, turned with the page's rotation. PDFBox reads a document lazily and
	 * is not thread-safe, so this takes the document's lock as a render does.
	 */
	private static float[] size(int page) {
		int[] handle = pages.get(page);
		PDDocument doc = documents.get(handle[0]);
		synchronized (doc) {
			PDPage p = doc.getPage(handle[1]);
			PDRectangle box = p.getCropBox();
			boolean turned = p.getRotation() % 180 != 0;
			return turned ? new float[] { box.getHeight(), box.getWidth() } : new float[] { box.getWidth(), box.getHeight() };
		}
	}

	@Implementation
	protected int GetPageSize(int page, Point point) {
		if (!pages.containsKey(page)) {
			return PDFNativeClass.RESULT_PARAM;
		}
		float[] s = size(page);
		point.x = Math.round(s[0]);
		point.y = Math.round(s[1]);
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int CreateDIB(int width, int height, int alpha, int mask, Reciever out, int userinfo) {
		if (width <= 0 || height <= 0) {
			return PDFNativeClass.RESULT_PARAM;
		}
		int handle = handles.getAndIncrement();
		dibSizes.put(handle, new int[] { width, height });
		int[] pixels = new int[width * height];
		Arrays.fill(pixels, 0xffffffff);
		dibPixels.put(handle, pixels);
		out.mRecieveValue = handle;
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int DestoryDIB(int dib) {
		dibSizes.remove(dib);
		dibPixels.remove(dib);
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int GetDIBWidth(int dib) {
		return dibSizes.containsKey(dib) ? dibSizes.get(dib)[0] : 0;
	}

	@Implementation
	protected int GetDIBHeight(int dib) {
		return dibSizes.containsKey(dib) ? dibSizes.get(dib)[1] : 0;
	}

	@Implementation
	protected int GetDIBStride(int dib) {
		return GetDIBWidth(dib) * 4;
	}

	@Implementation
	protected int GetDibData(int dib) {
		return dib;
	}

	@Implementation
	protected int Memset(int address, int data, int size) {
		int[] pixels = dibPixels.get(address);
		if (pixels == null) {
			return PDFNativeClass.RESULT_PARAM;
		}
		Arrays.fill(pixels, 0, Math.min(pixels.length, size / 4), data);
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int GetDibDataAsArray(int dib, int[] dst, int offset, int length) {
		int[] pixels = dibPixels.get(dib);
		if (pixels == null) {
			return PDFNativeClass.RESULT_PARAM;
		}
		int n = length < 0 ? pixels.length - offset : length;
		System.arraycopy(pixels, offset, dst, 0, Math.min(n, dst.length));
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int GetDibPartDataAsArray(int dib, int[] dst, int startx, int starty, int sizex, int sizey) {
		int[] pixels = dibPixels.get(dib);
		if (pixels == null) {
			return PDFNativeClass.RESULT_PARAM;
		}
		int width = dibSizes.get(dib)[0];
		int height = dibSizes.get(dib)[1];
		for (int y = 0; y < sizey; y++) {
			for (int x = 0; x < sizex; x++) {
				int sx = startx + x;
				int sy = starty + y;
				dst[y * sizex + x] = sx >= 0 && sy >= 0 && sx < width && sy < height ? pixels[sy * width + sx] : 0xffffffff;
			}
		}
		return PDFNativeClass.RESULT_SUCCESS;
	}

	/** Renders the page scaled to sizex by sizey, its origin at (startx, starty) of the DIB. */
	private static int render(int page, int dib, int startx, int starty, int sizex, int sizey) {
		int[] pixels = dibPixels.get(dib);
		if (pixels == null || !pages.containsKey(page)) {
			return PDFNativeClass.RESULT_PARAM;
		}
		int width = dibSizes.get(dib)[0];
		int height = dibSizes.get(dib)[1];
		int[] p = pages.get(page);
		PDDocument doc = documents.get(p[0]);
		float[] s = size(page);
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.setBackground(java.awt.Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.translate(startx, starty);
		g.scale(sizex / s[0], sizey / s[1]);
		try {
			synchronized (doc) {
				new PDFRenderer(doc).renderPageToGraphics(p[1], g);
			}
		} catch (Exception e) {
			return PDFNativeClass.RESULT_ERROR;
		} finally {
			g.dispose();
		}
		int[] rendered = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
		System.arraycopy(rendered, 0, pixels, 0, Math.min(rendered.length, pixels.length));
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int StartRenderPage(int page, int dib, int startx, int starty, int sizex, int sizey, int rotate, int flags,
			Rectangle clip, boolean needpause, int colormode) {
		return render(page, dib, startx, starty, sizex, sizey);
	}

	@Implementation
	protected int ContinueRenderPage(int page, boolean needpause, int additionalflag) {
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int GetRenderProgress(int page) {
		return 100;
	}

	@Implementation
	protected int CreateRenderContext(int page, Reciever out) {
		out.mRecieveValue = handles.getAndIncrement();
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int DestoryRenderContext(int page, int context) {
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int PageToDevicePoint(int page, int startx, int starty, int sizex, int sizey, int rotate, Point point) {
		float[] s = size(page);
		point.x = Math.round(startx + point.x * sizex / s[0]);
		point.y = Math.round(starty + (s[1] - point.y) * sizey / s[1]);
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int LinkGetCount(int page, Reciever out, int mode) {
		out.mRecieveValue = 0;
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int AnnotGetCount(int page, Reciever out) {
		out.mRecieveValue = 0;
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int AnnotRTStartRender(int page, int dib, int startx, int starty, int sizex, int sizey, int transparent,
			boolean needpause) {
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int QuickSearch(int doc, int pageindex, String text, boolean matchcase) {
		return PDFNativeClass.RESULT_NOTFOUND;
	}

	@Implementation
	protected int BookMarkGetFirstChild(int doc, int bookmark, Reciever out) {
		out.mRecieveValue = 0;
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int AllocReflowedPage() {
		int handle = handles.getAndIncrement();
		reflowed.put(handle, new int[] { 0, 0 });
		return handle;
	}

	@Implementation
	protected void DestroyReflowedPage(int rf) {
		reflowed.remove(rf);
	}

	@Implementation
	protected int RFStartParse(int rf, int page, float adjustwidth, float fitpagewidth, boolean normalParagraphBreak, int parser) {
		int[] r = reflowed.get(rf);
		if (r == null || !pages.containsKey(page)) {
			return PDFNativeClass.RESULT_AndrError;
		}
		r[0] = page;
		r[1] = Math.round(adjustwidth);
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int RFContinueParse(int rf) {
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int GetRFPageSize(int rf, Point point) {
		int[] r = reflowed.get(rf);
		if (r == null || r[0] == 0) {
			return PDFNativeClass.RESULT_PARAM;
		}
		float[] s = size(r[0]);
		point.x = r[1];
		point.y = Math.round(r[1] * s[1] / s[0]);
		return PDFNativeClass.RESULT_SUCCESS;
	}

	@Implementation
	protected int RFStartRender(int dib, int rf, int startx, int starty, int sizex, int sizey, int rotate, boolean needpause) {
		int[] r = reflowed.get(rf);
		if (r == null || r[0] == 0) {
			return PDFNativeClass.RESULT_PARAM;
		}
		return render(r[0], dib, startx, starty, sizex, sizey);
	}

	@Implementation
	protected int RFContinueRender(int rf) {
		return PDFNativeClass.RESULT_SUCCESS;
	}
}
