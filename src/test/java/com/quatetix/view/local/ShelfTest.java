/*
 * Exercises the local bookshelf with a logged-in account and mounted external storage. item()
 * writes ContentInfo rows straight into DBHelper. download() passes a row to DownloadService2 and
 * polls the database until its status reaches the wanted end state. The tests then drive the
 * shelf, folder, search, delete, purchase-list and open-file screens against those rows, with
 * waitFor letting background work finish before each check. Files are placed under FileDirectory's
 * CO and thumb paths so that deletes, resumed downloads and refused covers can be checked on disk.
 */
package com.quatetix.view.local;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.quatetix.Db.DBHelper;
import com.quatetix.FileUtils.local.DownloadListInfoUtils;
import com.quatetix.info.ContentInfo;
import com.quatetix.service.DownloadService2;
import com.quatetix.utils.StartAndEnd;
import com.quatetix.utils.Utils;
import com.quatetix.view.login.LoginActivity;
import com.rdweiba.host.AppTestBase;
import com.rdweiba.host.BackendServer.Account;
import com.rdweiba.main.R;
import com.talvatro.main.IbookActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest extends AppTestBase {
	private Account me;
	private DBHelper db;

	@Before
	public void loggedIn() {
		// Storage is marked mounted and given 100000 total, free and available blocks before
		// login, so code that writes under external storage finds room.
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		me = registeredAndLoggedIn();
		db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Puts an item on the shelf the way the purchase list does. */
	private ContentInfo item(String guid, String name, String path, String source, int category, int status) {
		ContentInfo c = new ContentInfo();
		c.setProductGuid(guid);
		// ProductName is set to the path, not the display name: rows sharing a path (G2 and G3
		// under 宋词) form one folder row, and delete() matches rows by this field.
		c.setProductName(path);
		c.setProductPath(path);
		c.setContentName(name);
		c.setContentSource(source);
		c.setCategoryId(category);
		c.setStatus(status);
		c.setOriginFileType(".pdf");
		// File and cover addresses point at the test server as guid.pdf and guid.png; the download
		// item id is "D" plus the guid, the key later checked in server.shelf.taskStates.
		c.setCoUrl(server.fileUrl(guid + ".pdf"));
		c.setThumbUrl(server.fileUrl(guid + ".png"));
		c.setDownloadItemId("D" + guid);
		c.setDownloadTime(System.currentTimeMillis());
		db.insertContentRecord(c);
		return c;
	}

	/** Adds the item to the download service as the store page does, and waits for it to end. */
	private ContentInfo download(ContentInfo c, int endStatus) throws Exception {
		// The service gets tag 5 and the ContentInfo as extras; startCommand(0, 1) runs one start
		// with start id 1.
		Intent intent = new Intent().putExtra("tag", 5).putExtra("ContentInfo", c);
		Robolectric.buildService(DownloadService2.class, intent).create().startCommand(0, 1);
		// Polls the first stored row for the guid; if the status never reaches endStatus
		// (DOWN_DONE, or DOWN_FAIL for a refused item), waitFor does not succeed.
		waitFor(() -> db.getContentRecordByGuid(c.getProductGuid()).get(0).getStatus() == endStatus);
		// The row is read again so the caller sees what the service stored rather than the object
		// it passed in.
		return db.getContentRecordByGuid(c.getProductGuid()).get(0);
	}

	@Test
	public void theShelfListsItemsAndFoldersSearchesAndDeletes() throws Exception {
		item("G1", "唐诗", "唐诗", "6", 1, ContentInfo.DOWN_DONE);
		item("G2", "宋词上", "宋词", "6", 1, ContentInfo.DOWN_DONE);
		item("G3", "宋词下", "宋词", "6", 1, ContentInfo.DOWN_DONE);
		BookShelfActivity shelf = Robolectric.buildActivity(BookShelfActivity.class).setup().get();
		ListView list = (ListView) shelf.findViewById(R.id.listview);
		// Three items make two rows: 唐诗 on its own and the 宋词 folder holding G2 and G3.
		waitFor(() -> rows(list) == 2);

		Intent folder = new Intent().putExtra("FolderName", "宋词");
		ListView volumes = (ListView) Robolectric.buildActivity(DuoBenActivity.class, folder).setup().get()
				.findViewById(R.id.listview);
		waitFor(() -> rows(volumes) == 2);

		LocalSearchActivity search = Robolectric.buildActivity(LocalSearchActivity.class).setup().get();
		((EditText) search.findViewById(R.id.search_edittext)).setText("宋");
		// Searching 宋 starts the result screen, and its intent is fed into
		// LocalSearchResultActivity, which must list both 宋词 volumes as separate rows.
		search.findViewById(R.id.search_imagebutton).performClick();
		Intent results = shadowOf(search).getNextStartedActivity();
		ListView found = (ListView) Robolectric.buildActivity(LocalSearchResultActivity.class, results).setup().get()
				.findViewById(R.id.listview);
		waitFor(() -> rows(found) == 2);

		// DELETE3 removes a single item: its database row goes and the shelf drops from two rows
		// to one.
		delete(shelf, list, BookShelfActivity.DELETE3, "唐诗");
		waitFor(() -> db.getContentRecordByGuid("G1").isEmpty());
		waitFor(() -> rows(list) == 1);

		// a folder goes with the files of its items
		java.io.File volume = new java.io.File(com.quatetix.FileUtils.FileDirectory.getCOPath() + "G2.pdf");
		// A real G2.pdf is created so that the folder delete can be shown to remove item files
		// from disk, not only the rows.
		volume.getParentFile().mkdirs();
		volume.createNewFile();
		// DELETE4 deletes the whole folder; afterwards the list is empty and G2.pdf no longer
		// exists.
		delete(shelf, list, BookShelfActivity.DELETE4, "宋词");
		waitFor(() -> rows(list) == 0);
		assertFalse(volume.exists());
	}

	/** Deletes the shelf row of that name through its context menu and confirms. */
	private void delete(BookShelfActivity shelf, ListView list, int menuId, String name) {
		// If no name matches, row stays -1 and the position becomes 0; if several names match, the
		// last one wins.
		int row = -1;
		for (int i = 0; i < rows(list); i++) {
			// Adapter positions are shifted by the header view count, while i counts data rows
			// only.
			if (name.equals(((ContentInfo) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).getProductName())) {
				row = i;
			}
		}
		// The position put in the menu info is the data index plus one, sent as an
		// AdapterContextMenuInfo with a null view and id 0.
		final int position = row + 1;
		shelf.onContextItemSelected(new RoboMenuItem(menuId) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, position, 0);
			}
		});
		// Each delete asks for confirmation, and clicking the positive button of the latest dialog
		// carries it out.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void anItemDownloadsItsCoverAndFileAndReportsIt() throws Exception {
		server.files.put("G5.pdf", "%PDF-1.4 content".getBytes());
		server.files.put("G5.png", new byte[] { 1, 2, 3 });
		ContentInfo c = item("G5", "论语", "论语", "6", 1, ContentInfo.DOWN_WAIT);
		download(c, ContentInfo.DOWN_DONE);
		// Task state "1" must be recorded on the server for DG5, showing that the finished
		// download is reported back.
		waitFor(() -> "1".equals(server.shelf.taskStates.get("DG5")));
		assertTrue(new java.io.File(com.quatetix.FileUtils.FileDirectory.getCOPath() + "G5.pdf").length() > 0);

		// a paused download resumes from its breakpoint
		byte[] whole = "%PDF-1.4 the whole book".getBytes();
		// The server holds the whole book while the local file already has its first 10 bytes; the
		// finished file must equal whole, so the rest must follow those 10 bytes with nothing
		// repeated.
		server.files.put("G6.pdf", whole);
		java.io.FileOutputStream part = new java.io.FileOutputStream(com.quatetix.FileUtils.FileDirectory.getCOPath() + "G6.pdf");
		part.write(whole, 0, 10);
		part.close();
		ContentInfo paused = item("G6", "孟子", "孟子", "6", 1, ContentInfo.DOWN_PAUSE);
		// Size and breakpoint are set after item() has stored the row, so they reach the service
		// only through the intent's ContentInfo extra.
		paused.setContentSize(whole.length);
		paused.setBreakPoint(10);
		download(paused, ContentInfo.DOWN_DONE);
		assertArrayEquals(whole, java.nio.file.Files.readAllBytes(new java.io.File(com.quatetix.FileUtils.FileDirectory.getCOPath() + "G6.pdf").toPath()));
	}

	@Test
	public void thePurchaseListComesOntoTheShelfAfterLogin() throws Exception {
		// The purchase exists only on the server; calling onLoginOK from a login screen pulls the
		// list into the database.
		server.shelf.purchase("reader01", "G7", "孟子", "6", "1", server.fileUrl("G7.pdf"), server.fileUrl("G7.png"));
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		new StartAndEnd().onLoginOK(activity);
		waitFor(() -> !db.getContentRecordByGuid("G7").isEmpty());
		assertEquals("孟子", db.getContentRecordByGuid("G7").get(0).getContentName());
		assertEquals(".pdf", db.getContentRecordByGuid("G7").get(0).getOriginFileType());
		// Fetching the list again must not add a duplicate record.
		ArrayList<ContentInfo> again = DownloadListInfoUtils.getDownloadList(activity);
		assertEquals(1, again.size());

		// an item whose file failed takes the address the list gives now
		db.updateContentRecord("G7", "Status", ContentInfo.DOWN_ERROR_RES);
		// With the record marked DOWN_ERROR_RES, a refreshed list whose coUrl now names G7b.pdf
		// must replace the stored address.
		server.shelf.purchases.get("reader01").get(0).put("coUrl", server.fileUrl("G7b.pdf"));
		DownloadListInfoUtils.getDownloadList(activity);
		assertEquals(server.fileUrl("G7b.pdf"), db.getContentRecordByGuid("G7").get(0).getCoUrl());

		// a cover cut off on the way is not kept as if it had arrived, so a later list fetches it again
		try (java.net.ServerSocket cut = new java.net.ServerSocket(0)) {
			// A one-shot local socket on a free port reads the request and answers with a chunked
			// 200 carrying a single 4-byte chunk and no closing zero chunk, so the body ends early
			// when the socket closes.
			new Thread(() -> {
				try (java.net.Socket s = cut.accept()) {
					s.getInputStream().read(new byte[8192]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nPNG!\r\n".getBytes());
				} catch (java.io.IOException e) {
				}
			}).start();
			server.shelf.purchases.get("reader01").get(0).put("thumbUrl", "http://127.0.0.1:" + cut.getLocalPort() + "/G7c.png");
			DownloadListInfoUtils.getDownloadList(activity);
		}
		// The cut-off cover must not be left at the thumb path under its file name.
		assertFalse(new java.io.File(com.quatetix.FileUtils.FileDirectory.getThumbPath() + "G7c.png").exists());
	}

	@Test
	public void anItemThatNeedsARightsObjectIsRefusedByTheLicenceServer() throws Exception {
		server.files.put("G8.pdf", "%PDF-1.4 content".getBytes());
		// Unlike the other downloaded items, this one has content source "1"; its download must
		// end in DOWN_FAIL after exactly two requests in server.shelf.roRequests, leaving no PDF.
		ContentInfo c = item("G8", "庄子", "庄子", "1", 1, ContentInfo.DOWN_WAIT);
		download(c, ContentInfo.DOWN_FAIL);
		assertEquals(2, server.shelf.roRequests.size());
		assertFalse(new java.io.File(com.quatetix.FileUtils.FileDirectory.getCOPath() + "G8.pdf").exists());
	}

	@Test
	public void anItemOpensInItsScreen() throws Exception {
		// Category 8000 sends openFile to GoodsShowActivity; the summary's two entries show as
		// "优惠券号码:A123" in the goods number field and one list row.
		ContentInfo coupon = item("G9", "优惠券", "优惠券", "1", 8000, ContentInfo.DOWN_DONE);
		coupon.setContSumm("{'优惠券号码':'A123','面值':'10元'}");
		Activity host = Robolectric.buildActivity(LoginActivity.class).setup().get();
		new Utils().openFile(host, coupon);
		Intent show = shadowOf(host).getNextStartedActivity();
		assertEquals(GoodsShowActivity.class.getName(), show.getComponent().getClassName());
		GoodsShowActivity goods = Robolectric.buildActivity(GoodsShowActivity.class, show).setup().get();
		assertEquals("优惠券号码:A123", ((android.widget.TextView) goods.findViewById(R.id.goodsnum)).getText().toString());
		assertEquals(1, ((android.widget.ListView) goods.findViewById(R.id.listview)).getAdapter().getCount());

		// An ordinary category 1 book opens IbookActivity with a RoUrl ending in .oro; the reader
		// built from that intent finishes during setup and starts no other screen.
		ContentInfo book = item("G10", "大学", "大学", "1", 1, ContentInfo.DOWN_DONE);
		new Utils().openFile(host, book);
		Intent reader = shadowOf(host).getNextStartedActivity();
		assertEquals(IbookActivity.class.getName(), reader.getComponent().getClassName());
		assertTrue(reader.getStringExtra("RoUrl").endsWith(".oro"));
		IbookActivity ibook = Robolectric.buildActivity(IbookActivity.class, reader).setup().get();
		assertTrue(ibook.isFinishing());
		assertFalse(shadowOf(ibook).getNextStartedActivity() != null);
	}
}
