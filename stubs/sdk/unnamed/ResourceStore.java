/*
 * Stand-in for a class of the UnionPay payment plugin host, which no registry serves: reads the app's
 * resources and private files.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ResourceStore {
	private final Context context;

	public ResourceStore(Context context) {
		this.context = context;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public byte[] readResource(int resId) {
		try {
			return readAll(context.getResources().openRawResource(resId));
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] readFile(String path) throws IOException {
		return readAll(new FileInputStream(new File(path)));
	}

	public void writeFile(String path, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		out.write(data);
		out.close();
	}
}
