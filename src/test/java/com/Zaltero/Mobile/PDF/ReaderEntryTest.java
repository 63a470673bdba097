/*
 * Covers the reader app's entry flow: the welcome screen that fetches update info and then goes on
 * to the home page, the home page's file browser, history and update notice, and the audio player
 * with its song list. welcome starts the welcome screen and blocks until the static
 * NetLoaderHelper.mUpdatetFileState leaves 0. The tests read that state as 1 after a download and
 * -1 when the server has no update file. file writes only a PDF header line, because the tests
 * look at names and paths and the song's length comes from ShadowMediaPlayer. name reads the
 * "name" key of a list row, whose adapter items are maps.
 */
package com.Zaltero.Mobile.PDF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rdweiba.host.AppTestBase;
import com.rdweiba.main.R;
import com.talvatro.main.com.multimedia.main.player.AudioPlayerActivity;
import com.talvatro.main.com.multimedia.main.player.SongsSdListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderEntryTest extends AppTestBase {

	private WelcomeActivity welcome(boolean mustshow) throws InterruptedException {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent().putExtra("mustshow", mustshow))
				.setup().get();
		waitFor(() -> NetLoaderHelper.mUpdatetFileState != 0);
		return welcome;
	}

	private static File file(File dir, String name) throws Exception {
		// mkdirs returns false when the folder already exists, which is harmless since the file is
		// still created inside it.
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		out.write("%PDF-1.4".getBytes());
		out.close();
		return file;
	}

	private static String name(ListView list, int position) {
		return (String) ((java.util.Map<?, ?>) list.getAdapter().getItem(position)).get("name");
	}

	@Test
	public void theEntryDownloadsTheUpdateInfoThenOpensTheHomePageUnlessTheWelcomeMustShow() throws Exception {
		// Without mustshow the welcome screen starts the home page and finishes itself once the
		// update info is in.
		WelcomeActivity entry = welcome(false);
		assertEquals(1, NetLoaderHelper.mUpdatetFileState);
		assertEquals(ActHomepage.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		assertTrue(entry.isFinishing());

		// With mustshow it stays open, and its galley holds three pages.
		WelcomeActivity shown = welcome(true);
		assertFalse(shown.isFinishing());
		assertEquals(3, ((OnePerFlingGalley) shown.findViewById(R.id.welcome_galley)).getAdapter().getCount());
	}

	@Test
	public void theHomePageBrowsesPdfsKeepsTheHistoryAndWarnsOfAMissingFile() throws Exception {
		// The browser starts at external storage; both files go into a books folder, and the loop
		// keeps the index of the row named books, or -1 if there is none.
		File root = Environment.getExternalStorageDirectory();
		File book = file(new File(root, "books"), "guide.pdf");
		file(new File(root, "books"), "notes.txt");
		org.robolectric.android.controller.ActivityController<ActHomepage> controller = Robolectric.buildActivity(ActHomepage.class)
				.setup();
		ActHomepage home = controller.get();
		ListView files = (ListView) home.findViewById(R.id.hp_files);
		ListView history = (ListView) home.findViewById(R.id.hp_history);
		assertEquals(0, history.getAdapter().getCount());
		int books = -1;
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			books = "books".equals(name(files, i)) ? i : books;
		}
		// Opening the folder lists ".." and guide.pdf only; notes.txt is not shown.
		files.performItemClick(null, books, 0);
		assertEquals(2, files.getAdapter().getCount());
		assertEquals("..", name(files, 0));
		assertEquals("guide.pdf", name(files, 1));

		// Row 1 is guide.pdf, and clicking it starts the reader on that path.
		files.performItemClick(null, 1, 0);
		Intent reader = shadowOf(home).getNextStartedActivity();
		assertEquals(DocReaderActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(book.getPath(), reader.getStringExtra("path"));
		// Pausing and resuming the home page makes the history list show the opened file.
		controller.pause().resume();
		assertEquals(1, history.getAdapter().getCount());
		assertEquals("guide.pdf", name(history, 0));

		// Once the file is deleted, a history click starts nothing and shows the no-existence
		// message in an alert.
		assertTrue(book.delete());
		history.performItemClick(null, 0, 0);
		assertEquals(null, shadowOf(home).getNextStartedActivity());
		assertEquals(home.getString(R.string.com_file_no_existence),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * Builds a fresh home page on each call and returns the update text only while the notice view
	 * is visible, else null.
	 */
	private String notice() {
		TextView notice = (TextView) Robolectric.buildActivity(ActHomepage.class).setup().get().findViewById(R.id.hp_update);
		return notice.getVisibility() == View.VISIBLE ? notice.getText().toString() : null;
	}

	@Test
	public void theUpdateInfoTellsWhetherTheRunningReaderMustOrCanUpdate() throws Exception {
		welcome(false);
		// Before any reader update is set on the server, the notice stays hidden.
		assertEquals(null, notice());

		// the app is 2.0: the larger of the two must-update versions rules
		server.setReaderUpdate("2.5", "3.0", "1.0", "2.5", "3.0");
		welcome(false);
		assertEquals("阅读器版本过低，请更新到 2.5", notice());

		// These versions yield the notice offering 3.0 rather than the must-update one.
		server.setReaderUpdate("1.0", "3.0", "2.0", "2.0", "3.0");
		welcome(false);
		assertEquals("阅读器有新版本 3.0", notice());

		// Removing update.xml from the test server makes the download fail, which is recorded as
		// state -1.
		server.files.remove("pdfreader/update.xml");
		welcome(false);
		assertEquals(-1, NetLoaderHelper.mUpdatetFileState);
	}

	@Test
	public void anAudioItemPlaysPausesAndJoinsTheSongList() throws Exception {
		File song = file(RuntimeEnvironment.getApplication().getFilesDir(), "song.mp3");
		// MediaInfo gives the song a length of 60000 ms and no preparation delay, so the player
		// does not depend on the file's bytes.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
		Intent open = new Intent().putExtra("CoUrl", song.getPath()).putExtra("RoUrl", song.getPath() + ".oro")
				.putExtra("Type", ".mp3").putExtra("Name", "春江花月夜").putExtra("Singer", "民乐团");
		// A rights path that the test never writes makes the player finish at once and leaves the
		// static song list empty.
		assertTrue(Robolectric.buildActivity(AudioPlayerActivity.class, open).setup().get().isFinishing());
		assertEquals(0, SongsSdListActivity.sdlist.size());

		File cover = new File(song.getParentFile(), "cover.png");
		java.nio.file.Files.write(cover.toPath(), png(0xff336699));
		// putExtra changes open itself, so the intent now carries an empty rights path and a cover
		// made by the base class's png helper.
		AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class,
				open.putExtra("RoUrl", "").putExtra("ImageSource", cover.getPath())).setup().get();
		View play = player.findViewById(R.id.play);
		// The play view is selected while playing, and each click toggles it.
		assertTrue(play.isSelected());
		play.performClick();
		assertFalse(play.isSelected());
		play.performClick();
		assertTrue(play.isSelected());

		// The list button starts the song list and finishes the player; the list holds the one
		// song, and a click starts an activity whose CoUrl is the song's path.
		player.findViewById(R.id.list).performClick();
		Intent list = shadowOf(player).getNextStartedActivity();
		assertTrue(player.isFinishing());
		SongsSdListActivity songs = Robolectric.buildActivity(SongsSdListActivity.class, list).setup().get();
		assertEquals(1, songs.getListView().getAdapter().getCount());
		songs.getListView().performItemClick(null, 0, 0);
		assertEquals(song.getPath(), shadowOf(songs).getNextStartedActivity().getStringExtra("CoUrl"));
	}
}
