/*
 * Tests device registration with the test server's certificate authority. Start-up through the
 * splash screen stores the device certificate and key, and the issued certificate id then names
 * rights files. register runs RegisterCA directly and collects the codes its handler receives.
 */
package com.quatetix.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quatetix.FileUtils.FileDirectory;
import com.quatetix.info.ContentInfo;
import com.quatetix.view.login.SplashActivity;
import com.rdweiba.host.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterCATest extends AppTestBase {

	/**
	 * Registration counts as stored only when both private files, DeviceCert and DeviceKey, exist.
	 */
	private boolean deviceCertStored() {
		return RuntimeEnvironment.getApplication().getFileStreamPath("DeviceCert").exists()
				&& RuntimeEnvironment.getApplication().getFileStreamPath("DeviceKey").exists();
	}

	@Test
	public void startUpRegistersTheDeviceAndItsCertificateIdNamesRightsObjects() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		waitFor(this::deviceCertStored);
		assertTrue(RuntimeEnvironment.getApplication().getFileStreamPath("PlatformCert.der").exists());
		// The splash screen registers the device exactly once and also saves PlatformCert.der.
		assertEquals(1, server.certAuthority.registered.size());

		String certId = ConfigInfo.getCertificateId();
		assertEquals(server.certAuthority.issued.get(0), certId);
		ContentInfo content = new ContentInfo();
		content.setProductGuid("G1");
		// A rights file name joins the product GUID, an underscore, the certificate id and ".oro".
		assertEquals("G1_" + certId + ".oro", FileDirectory.getRoName(content));
	}

	private List<Integer> register() throws Exception {
		List<Integer> results = new ArrayList<Integer>();
		RegisterCA registerCA = new RegisterCA();
		// The handler runs on the main looper and records each message's what; register returns
		// once the first code arrives.
		registerCA.setMessageHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				results.add(msg.what);
			}
		});
		registerCA.start();
		waitFor(() -> !results.isEmpty());
		return results;
	}

	@Test
	public void aRefusalOrAReplyWithoutRetCodeIsAnError() throws Exception {
		// A refusal code gives SW_SERVER_FAIL; an empty one, standing for a reply without a return
		// code, gives SW_SERVER_NULL and stores no certificate.
		server.certAuthority.refuseWith = "404";
		assertEquals(Integer.valueOf(RegisterCA.SW_SERVER_FAIL), register().get(0));

		server.certAuthority.refuseWith = "";
		assertEquals(Integer.valueOf(RegisterCA.SW_SERVER_NULL), register().get(0));
		assertFalse(deviceCertStored());
	}
}
