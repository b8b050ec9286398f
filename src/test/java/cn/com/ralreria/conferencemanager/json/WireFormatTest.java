package cn.com.ralreria.conferencemanager.json;

import static org.junit.Assert.assertEquals;

import cn.com.ralreria.conferencemanager.helper.AesCipher;
import cn.com.ralreria.conferencemanager.json.req.LoginRequest;
import cn.com.ralreria.conferencemanager.json.resp.QRCode4Scanner;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {

	@Test
	public void requestIsBuiltFromItsAnnotatedFields() throws Exception {
		LoginRequest req = new LoginRequest();
		req.setUsername("Li.Lei@Example.com");
		req.setPassword("pw");
		JSONObject json = req.getReqAsJson();
		assertEquals("li.lei@example.com", json.getString("account"));
		assertEquals(1, json.getInt("clientSysType"));
		assertEquals("", json.getString("yunUserId"));
	}

	@Test
	public void replyIsParsedIntoItsClass() throws Exception {
		QRCode4Scanner qr = (QRCode4Scanner) new JSONParser2().parser2(
				"{\"type\":2,\"roomId\":7,\"time\":\"2026-12-15 10:00:00\"}", QRCode4Scanner.class);
		assertEquals(2, qr.getType());
		assertEquals(7, qr.getRoomID());
		assertEquals("2026-12-15 10:00:00", qr.getQrBuildTime());
	}

	@Test
	public void adTrafficIsPlainAesThatAServerCanRead() throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_AES_KEY_16B".getBytes(), "AES"));
		String sent = AesCipher.encrypt("{\"account\":\"a\"}");
		assertEquals("{\"account\":\"a\"}", new String(cipher.doFinal(java.util.Base64.getMimeDecoder().decode(sent))));
		assertEquals("{\"result\":10200}", AesCipher.decrypt(AesCipher.encrypt("{\"result\":10200}")));
	}
}
