/*
 * Checks how the device, account and configuration models map to and from JSON. Each model is
 * built from a JSONObject and written back with toJson, and the test compares the output keys and
 * values with the input. DeviceInfo also goes through Java object serialization, to show that its
 * array and nested-object fields come back and give the same output. SdkConfiguration and
 * CloudConfig are checked for three things: parsing the environment and vendor names, default
 * settings on an empty object, and refusing an unknown vendor.
 */
package app.device.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.CloudConfig;
import app.config.SdkConfiguration;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

    @Test
    public void deviceInfoReadsAliasKeysAndWritesPrimaryOnes() throws Exception {
        // The input uses alternate spellings (UUID, android version, screenHight, RAMsize) while
        // the asserts read other keys. A pass therefore shows that the constructor accepts these
        // spellings and that toJson writes only the primary names.
        JSONObject in = new JSONObject("{\"UUID\":\"u-1\",\"android version\":\"15\",\"screenHight\":800,"
                + "\"RAMsize\":4096,\"getTotalBytes\":77,\"familyNames\":[\"Roboto\",\"Noto\"],"
                + "\"isSafeMode\":false,\"batteryLevel\":0.5,\"imei\":null}");
        JSONObject out = new DeviceInfo(in).toJson();

        assertEquals("u-1", out.getString("uuid"));
        assertEquals("15", out.getString("androidVersion"));
        assertEquals(800, out.getInt("screenHeight"));
        assertEquals(4096L, out.getLong("ramSize"));
        assertEquals(77L, out.getLong("getTotalBytes"));
        assertEquals("Noto", out.getJSONArray("familyNames").getString(1));
        assertFalse(out.getBoolean("isSafeMode"));
        assertEquals(0.5, out.getDouble("batteryLevel"), 0);
        // imei was given as JSON null and is dropped, not written. A key never given, such as
        // ringtones, is not written either, and UUID does not reappear next to uuid.
        assertFalse(out.has("imei"));
        assertFalse(out.has("UUID"));
        assertFalse(out.has("ringtones"));
    }

    @Test
    public void deviceInfoWithJsonFieldsSurvivesSerialization() throws Exception {
        DeviceInfo info = new DeviceInfo(new JSONObject("{\"SUPPORTED_32_BIT_ABIS\":[\"armeabi-v7a\"],"
                + "\"wifiDeviceInfo\":{\"ssid\":\"home\"},\"fontForName\":{\"Roboto\":1},\"model\":\"Pixel\"}"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(info);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Comparing the toJson strings checks the copy field by field through the same output
        // path. The strings match only if the ABI array, the wifi object and the font map all come
        // back from the object stream.
        assertEquals(info.toJson().toString(), ((DeviceInfo) copy).toJson().toString());
    }

    @Test
    public void accountAndDeviceModelsRoundTrip() throws Exception {
        JSONObject account = new AccountInfo(new JSONObject("{\"account\":\"a@b\",\"contacts\":[\"x\",\"y\"]}")).toJson();
        // The exact string shows that key order and the contacts array are kept. The next line
        // shows that a missing contacts key is left out, not written as an empty array.
        assertEquals("{\"account\":\"a@b\",\"contacts\":[\"x\",\"y\"]}", account.toString());
        assertFalse(new AccountInfo(new JSONObject("{\"account\":\"a@b\"}")).toJson().has("contacts"));

        assertEquals("t", new AccountIdentifier(new JSONObject("{\"title\":\"t\"}")).toJson().getString("title"));
        assertEquals("aa:bb", new BluetoothDevice(new JSONObject("{\"btAddress\":\"aa:bb\"}")).toJson().getString("btAddress"));
        assertEquals("1.0", new AppInfo(new JSONObject("{\"versionName\":\"1.0\"}")).toJson().getString("versionName"));
        assertEquals(true, new LocationInfo(new JSONObject("{\"isMock\":true}")).toJson().getBoolean("isMock"));
        assertEquals(VerificationStatus.VERIFIED,
                new RecognitionResponse(new JSONObject("{\"recognition_response\":\"VERIFIED\"}")).getResult());
        // A recognition_response that names no VerificationStatus constant, such as ok, gives null
        // instead of throwing.
        assertNull(new RecognitionResponse(new JSONObject("{\"recognition_response\":\"ok\"}")).getResult());
    }

    @Test
    public void configurationChecksEnvironmentAndVendorNames() throws Exception {
        SdkConfiguration config = new SdkConfiguration(new JSONObject(
                "{\"environment\":\"DEMO\",\"cloud\":{\"verificationVendor\":\"SCANOVATE\"},\"settings\":{\"enabled\":true}}"));
        assertEquals(app.config.Environment.DEMO, config.getEnvironment());
        assertEquals(true, config.getSettings().isEnabled());
        // An object with no settings key still gives a settings object, but a disabled one, so
        // getSettings is not null here.
        assertFalse(new SdkConfiguration(new JSONObject("{}")).getSettings().isEnabled());

        try {
            new CloudConfig(new JSONObject("{\"verificationVendor\":\"AWS\"}"));
            // This line runs only if the constructor accepts the unknown vendor. The expected
            // IllegalArgumentException skips past it, so the empty catch is the passing path.
            throw new AssertionError("unknown vendor accepted");
        } catch (IllegalArgumentException expected) {
        }
    }
}
