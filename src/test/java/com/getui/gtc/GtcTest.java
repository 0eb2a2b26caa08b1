package com.getui.gtc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.config.ListenerRegistry;
import com.getui.gtc.crypto.CipherUtils;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.log.GtcLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GtcTest {

    @Test
    public void ciphers() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CipherUtils.md5("abc"));

        byte[] data = "hello gtc".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = CipherUtils.encrypt(data);
        assertEquals(data.length, CipherUtils.decrypt(encrypted).length);
        assertArrayEquals(data, CipherUtils.decrypt(encrypted));
        assertNull(CipherUtils.decrypt(new byte[15]));

        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File source = new File(dir, "plain.bin");
        File encryptedFile = new File(dir, "encrypted.bin");
        File restored = new File(dir, "restored.bin");
        byte[] content = new byte[3000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        Files.write(source.toPath(), content);
        CipherUtils.encryptFile(source, encryptedFile, "key-1");
        CipherUtils.encryptFile(encryptedFile, restored, "key-1");
        assertFalse(Arrays.equals(content, Files.readAllBytes(encryptedFile.toPath())));
        assertArrayEquals(content, Files.readAllBytes(restored.toPath()));
    }

    private static Map<String, String> config(String key, String value) {
        return Collections.singletonMap(key, value);
    }

    @Test
    public void providerStartAppliesCurrentAndLaterDimConfig() {
        ListenerRegistry.onConfigReceived(new HashMap<String, String>(),
                config("sdk.gtc.dim.ram.valid.time", "imei:60,unknown:5,30"));
        Robolectric.setupContentProvider(GtcProvider.class);
        DimManager dim = DimManager.getInstance();
        assertEquals("60000", dim.get("dim-2-2-1-1", "dim-2-1-1-1"));
        assertEquals("60000", dim.get("dim-2-2-1-1", "dim-2-1-1-4"));
        assertEquals("30000", dim.get("dim-2-2-1-1", "dim-2-2-1-1"));

        Map<String, String> later = new HashMap<>();
        later.put("sdk.gtc.dim.storage.valid.time", "mac:10");
        later.put("sdk.gtc.dim.sys.call.enable", "oaid:0,1");
        later.put("sdk.gtc.dim.rom.map.extension", "{\"x\":\"y\"}");
        ListenerRegistry.onConfigReceived(new HashMap<String, String>(), later);
        assertEquals("10000", dim.get("dim-2-2-2-1", "dim-2-1-3-2"));
        assertEquals("0", dim.get("dim-2-2-3-1", "dim-2-1-5-1"));
        assertEquals("1", dim.get("dim-2-2-3-1", "dim-2-2-3-1"));
        assertEquals("{\"x\":\"y\"}", dim.get("dim-2-2-4-1", "dim-2-2-4-1"));

        // a bad entry stops its key, not the others
        later.put("sdk.gtc.dim.storage.valid.time", "imsi:x");
        later.put("sdk.gtc.dim.sys.call.enable", "imsi:1");
        ListenerRegistry.onConfigReceived(new HashMap<String, String>(), later);
        assertNull(dim.get("dim-2-2-2-1", "dim-2-1-2-1"));
        assertEquals("1", dim.get("dim-2-2-3-1", "dim-2-1-2-1"));
    }

    @Test
    public void gtcLogWritesItsFileOnlyWhileThePropertyIsOn() throws Exception {
        Robolectric.setupContentProvider(GtcProvider.class);
        File logFile = GtcLog.LoggerHolder.getInstance().logger.getLogFile();
        logFile.delete();

        GtcLog.debug("before");
        assertFalse(logFile.exists());
        System.setProperty("gtc.fileLog", "true");
        try {
            GtcLog.debug("file-on");
            GtcLog.error(new IllegalStateException("boom"));
            GtcLog.fileLogMessage("file-only");
        } finally {
            System.clearProperty("gtc.fileLog");
        }
        GtcLog.warnMessage("after");

        String text = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        assertTrue(logFile.getName().contains("gtc"));
        assertTrue(text, text.contains("D/gtc [com.getui.gtc.GtcTest.gtcLogWritesItsFileOnlyWhileThePropertyIsOn:"));
        assertTrue(text.contains("file-on") && text.contains("IllegalStateException: boom") && text.contains("file-only"));
        assertFalse(text.contains("before") || text.contains("after"));
        assertTrue(ShadowLog.getLogsForTag("gtc").isEmpty());
    }
}
