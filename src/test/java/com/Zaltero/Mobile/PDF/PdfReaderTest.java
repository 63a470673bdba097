/*
 * Drives the document reader, and the shelf activity that opens it, under Robolectric using small
 * PDFs that PDFBox writes into the app's files directory. The pdf helper draws each page's number
 * at a different horizontal place. That lets the dark helper tell which page is on screen by
 * looking for ink in a band of the page width. shown reads the bitmap out of the page view and is
 * null until one is there, so tests poll with the base class's waitFor before reading pixels.
 * reader starts a fully set-up activity from path and password extras.
 */
package com.Zaltero.Mobile.PDF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zaltero.common.CommonStatic;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.main.R;
import com.talvatro.main.IbookActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReaderTest extends AppTestBase {

	/** A PDF of the given pages, each with its number in black on white at its own place, saved with PDFBox. */
	private static File pdf(String name, int pages, String password) throws Exception {
		// Each test passes its own file name, so tests do not overwrite each other's PDFs.
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		PDDocument doc = new PDDocument();
		for (int i = 0; i < pages; i++) {
			PDPage page = new PDPage(PDRectangle.A6);
			doc.addPage(page);
			// Every page gets its own content stream, closed before the next page is added; PDFBox
			// needs the streams closed before the document is saved.
			PDPageContentStream content = new PDPageContentStream(doc, page);
			content.beginText();
			content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 60);
			// Text starts 100 points further right on each page. On an A6 page, about 298 points
			// wide, 60-point bold Helvetica "P1" spans roughly x 20 to 93, inside the left third.
			// "P2" spans roughly 120 to 193, about 0.40 to 0.65 of the width, which is the middle
			// band the tests probe.
			content.newLineAtOffset(20 + 100 * i, 200);
			content.showText("P" + (i + 1));
			content.endText();
			content.close();
		}
		if (password != null) {
			// The same string serves as owner and user password, so opening the file needs it; a
			// default AccessPermission grants every right.
			doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
		}
		doc.save(file);
		doc.close();
		return file;
	}

	/**
	 * setup runs the activity through create, start, resume and visible; a null password is still
	 * put as an extra.
	 */
	private static ActivityController<DocReaderActivity> reader(File file, String password) {
		Intent intent = new Intent().putExtra("path", file.getPath()).putExtra("password", password);
		return Robolectric.buildActivity(DocReaderActivity.class, intent).setup();
	}

	/**
	 * Null until the page view holds a BitmapDrawable, which the tests take as the page having
	 * been drawn.
	 */
	private static Bitmap shown(DocReaderActivity reader) {
		ImageView view = (ImageView) reader.findViewById(R.id.page_view);
		return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
	}

	/** Whether the shown page has dark pixels between the two fractions of its width. */
	private static boolean dark(DocReaderActivity reader, float from, float to) {
		Bitmap bitmap = shown(reader);
		// Bands are fractions of the page width the application reports, not of the bitmap width,
		// so with fractions up to 1 no column past that width is counted.
		int width = ((ZalteroApplication) reader.getApplication()).getCurrentPageSizeX();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			int x = i % bitmap.getWidth();
			// Masking with 0xff keeps the blue channel of the ARGB pixel: black text gives near 0
			// and the white page 0xff, so below 0x80 marks ink. For example, from 0.4 to 0.7 with
			// a width of 1000 checks columns 400 to 699.
			if (x >= from * width && x < to * width && (pixels[i] & 0xff) < 0x80) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void theShelfHandsAPlainPdfToTheReaderAndRefusesWhatItCannotOpen() throws Exception {
		// A plain PDF with an empty rights extra is routed to the reader with its path as the path
		// extra.
		File book = pdf("book.pdf", 1, null);
		Intent plain = new Intent().putExtra("CoUrl", book.getPath()).putExtra("RoUrl", "").putExtra("Type", ".pdf");
		IbookActivity shelf = Robolectric.buildActivity(IbookActivity.class, plain).setup().get();
		Intent opened = shadowOf(shelf).getNextStartedActivity();
		assertEquals(DocReaderActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(book.getPath(), opened.getStringExtra("path"));

		// The copied intent names a rights file that the test never writes, so the shelf starts
		// nothing and finishes itself.
		Intent noRights = new Intent(plain).putExtra("RoUrl", book.getPath() + ".oro");
		IbookActivity refused = Robolectric.buildActivity(IbookActivity.class, noRights).setup().get();
		assertNull(shadowOf(refused).getNextStartedActivity());
		assertTrue(refused.isFinishing());

		// A type other than .pdf starts no activity either.
		Intent epub = new Intent(plain).putExtra("Type", ".epub");
		assertNull(shadowOf(Robolectric.buildActivity(IbookActivity.class, epub).setup().get()).getNextStartedActivity());
	}

	@Test
	public void aDocumentIsReadPageByPageAndZoomed() throws Exception {
		DocReaderActivity reader = reader(pdf("two.pdf", 2, null), null).get();
		TextView info = (TextView) reader.findViewById(R.id.page_info);
		// The page counter is already set when setup returns, before any bitmap exists, so it is
		// checked without waiting.
		assertEquals("1/2", info.getText().toString());
		waitFor(() -> shown(reader) != null);
		// Page one's ink lies in the left third and none lies in the middle band, matching the
		// offsets in pdf.
		assertTrue(dark(reader, 0, 0.33f));
		assertFalse(dark(reader, 0.4f, 0.7f));

		// The counter follows the click at once, while the new picture is awaited by polling for
		// ink in the middle band, where only page two draws.
		reader.findViewById(R.id.next_page).performClick();
		assertEquals("2/2", info.getText().toString());
		waitFor(() -> dark(reader, 0.4f, 0.7f));
		assertFalse(dark(reader, 0, 0.33f));

		int width = reader.getApplication() instanceof ZalteroApplication ? ((ZalteroApplication) reader.getApplication()).getCurrentPageSizeX() : 0;
		reader.findViewById(R.id.zoom_in).performClick();
		// Zoom in scales the reported page width by 1.5 with rounding, so a width of 720 becomes
		// 1080.
		assertEquals(Math.round(width * 1.5f), ((ZalteroApplication) reader.getApplication()).getCurrentPageSizeX());
	}

	@Test
	public void aWrongPasswordOrABrokenFileShowsTheEnginesError() throws Exception {
		File locked = pdf("locked.pdf", 1, "secret");
		// With a wrong password the page info shows the engine's fixed password error text instead
		// of a count; the right password on the same file gives "1/1".
		TextView info = (TextView) reader(locked, "wrong").get().findViewById(R.id.page_info);
		assertEquals("密码错误，无法打开文档", info.getText().toString());
		assertEquals("1/1", ((TextView) reader(locked, "secret").get().findViewById(R.id.page_info)).getText().toString());

		// Bytes of plain text rather than PDF make the page info show the engine's format error
		// text.
		File broken = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.pdf");
		FileOutputStream out = new FileOutputStream(broken);
		out.write("not a pdf".getBytes());
		out.close();
		assertEquals("文档格式错误，无法打开", ((TextView) reader(broken, null).get().findViewById(R.id.page_info)).getText().toString());
	}

	@Test
	public void reflowLinkModeAndPowerSavingFollowTheOptions() throws Exception {
		// The options are committed to the option manager's preferences before the reader is
		// built, so its setup sees them; the test then expects both g_HandleLink and
		// g_shallWeCacheOtherPageHelper to be false.
		RuntimeEnvironment.getApplication().getSharedPreferences(CommonStatic.OPTION_MANAGER_TAG, Context.MODE_PRIVATE).edit()
				.putInt("linkState", 0).putBoolean("powerSavingMode", true).commit();
		DocReaderActivity reader = reader(pdf("options.pdf", 1, null), null).get();
		ZalteroApplication app = (ZalteroApplication) reader.getApplication();
		assertFalse(app.g_HandleLink);
		assertFalse(app.g_shallWeCacheOtherPageHelper);

		waitFor(() -> shown(reader) != null);
		// Reflow is toggled only after the first bitmap appears; with reflow on, the wait lasts
		// until the shown bitmap is as wide as mScreenWidth, and the second click turns reflow off
		// again.
		reader.findViewById(R.id.reflow).performClick();
		assertTrue(app.getReflowState());
		waitFor(() -> shown(reader) != null && shown(reader).getWidth() == DocReaderActivity.mScreenWidth);
		reader.findViewById(R.id.reflow).performClick();
		assertFalse(app.getReflowState());
	}

	@Test
	public void oneReaderAtATimeAndLeavingClosesTheDocument() throws Exception {
		File file = pdf("one.pdf", 1, null);
		// Starting a second reader on the file finishes the first, and destroying the survivor
		// leaves the application holding no document.
		ActivityController<DocReaderActivity> first = reader(file, null);
		ActivityController<DocReaderActivity> second = reader(file, null);
		assertTrue(first.get().isFinishing());
		assertFalse(second.get().isFinishing());
		ZalteroApplication app = (ZalteroApplication) second.get().getApplication();
		second.pause().stop().destroy();
		assertNull(app.getZalteroDocument());
	}
}
